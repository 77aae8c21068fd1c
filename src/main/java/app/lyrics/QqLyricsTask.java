/*
 * Loads lyrics for a song id into an LrcView, checking the cache first and then
 * LyricsCache.fetchQqLyric. Non-empty fetched text is saved under the same id. The views are held
 * weakly and checked in each callback. The empty view is hidden on every outcome. Non-empty text
 * goes to loadLrc; anything else shows the no-lyrics label.
 */
package app.lyrics;

import android.text.TextUtils;
import android.view.View;

import com.dorrirel.gomusicdownload.App;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import common.util.thread.BackgroundTask;

import java.lang.ref.WeakReference;

import me.wcy.lrcview.LrcView;

public final class QqLyricsTask extends BackgroundTask {
    public final String key;
    public final WeakReference lrcViewRef, emptyViewRef;

    public QqLyricsTask(String key, WeakReference lrcViewRef,
                 WeakReference emptyViewRef) {
        this.key = key;
        this.lrcViewRef = lrcViewRef;
        this.emptyViewRef = emptyViewRef;
    }

    @Override
    public void onResult(Object data) {
        String result = (String) data;
        // Hidden first, so the empty view goes away even when loadLrc throws.
        if (emptyViewRef.get() != null) {
            ((View) emptyViewRef.get())
                    .setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(result)) {
            // A loadLrc failure is swallowed and sets no label.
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
        // The song id is used as the cache file name.
        String result = LyricsCache.readLyric(key);
        if (TextUtils.isEmpty(result)) {
            // fetchQqLyric returns an empty string instead of throwing, so a network failure ends
            // in onResult with the no-lyrics label, not in onError.
            result = LyricsCache.
                    fetchQqLyric(key);

            // Empty text is not cached, so a later run tries the fetch again.
            if (!TextUtils.isEmpty(result)) {
                LyricsCache.saveLyric(result, key);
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
