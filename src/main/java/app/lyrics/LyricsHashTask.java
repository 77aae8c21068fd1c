/*
 * Loads lyrics for a text key into an LrcView with the cache-then-fetch flow used by the other
 * lyric tasks. The cache file is named after key.hashCode() rather than the key itself, and on a
 * miss the text comes from SongListApi.fetchText. Non-empty fetched text is saved under the same
 * hashed name. The callbacks hide the weakly held empty view, then either load the lyric or show
 * the no-lyrics label.
 */
package app.lyrics;

import android.text.TextUtils;
import android.view.View;

import app.api.SongListApi;

import com.dorrirel.gomusicdownload.App;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import common.util.thread.BackgroundTask;

import java.lang.ref.WeakReference;

import me.wcy.lrcview.LrcView;

public final class LyricsHashTask extends BackgroundTask {
    public final String key;
    public final WeakReference lrcViewRef, emptyViewRef;

    public LyricsHashTask(String key, WeakReference lrcViewRef,
                   WeakReference emptyViewRef) {
        this.key = key;
        this.lrcViewRef = lrcViewRef;
        this.emptyViewRef = emptyViewRef;
    }

    @Override
    public void onResult(Object data) {
        String result = (String) data;
        // The empty view is hidden first, whatever the result.
        if (emptyViewRef.get() != null) {
            ((View) emptyViewRef.get())
                    .setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(result)) {
            // A loadLrc failure is ignored and sets no label.
            try {
                if (lrcViewRef.get() != null) {
                    ((LrcView) lrcViewRef.get()).loadLrc(result);
                }
            } catch (Throwable t) {
            }
        } else {
            if (lrcViewRef.get() != null) {
                ((LrcView) lrcViewRef.get())
                        .setLabel(
                                App.context.getString(R.string.no_lyrics_found));
            }
        }
    }

    @Override
    public void onCancel() {
        if (lrcViewRef.get() != null) {
            ((LrcView) lrcViewRef.get())
                    .setLabel(
                            App.context.getString(R.string.no_lyrics_found));
        }

        if (emptyViewRef.get() != null) {
            ((View) emptyViewRef.get())
                    .setVisibility(View.GONE);
        }
    }

    @Override
    public Object doInBackground()
            throws InterruptedException {
        // Stays empty for a null or empty key, so onResult shows the no-lyrics label without any
        // cache read or fetch.
        String result = "";

        if (!TextUtils.isEmpty(key)) {
            // The file name is the decimal hash. A key whose hashCode is -42, for example, reads
            // -42.lrc, and different keys with the same hash share one file.
            result = LyricsCache.
                    readLyric(key.hashCode() + "");

            if (TextUtils.isEmpty(result)) {
                result = SongListApi.fetchText(key);

                if (!TextUtils.isEmpty(result)) {
                    // Saved under the same hashed name so the next readLyric for this key finds
                    // it.
                    LyricsCache.saveLyric(result,
                            key.hashCode() + "");
                }
            }
        }

        return result;
    }

    @Override
    public void onError(Throwable error) {
        if (lrcViewRef.get() != null) {
            ((LrcView) lrcViewRef.get())
                    .setLabel(
                            App.context.getString(R.string.no_lyrics_found));
        }
        if (emptyViewRef.get() != null) {
            ((View) emptyViewRef.get())
                    .setVisibility(View.GONE);
        }
    }
}
