/*
 * Loads lyrics for a key into an LrcView. It reads the cache first, falls back to a signed remote
 * fetch, and saves any non-empty fetched text back to the cache. doInBackground runs off the main
 * thread, then onResult, onCancel or onError updates the views. Both views are held weakly, so
 * each callback checks them again and skips any view that has been collected. Every outcome hides
 * the empty view. Only non-empty text reaches loadLrc; empty results, cancel and error show the
 * no-lyrics label.
 */
package app.lyrics;

import android.text.TextUtils;
import android.view.View;

import app.api.SignedSongApi;

import com.dorrirel.gomusicdownload.App;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import common.util.thread.BackgroundTask;

import java.lang.ref.WeakReference;

import me.wcy.lrcview.LrcView;

public final class LyricsFetchTask extends BackgroundTask {
    public final String key;
    /**
     * Raw references: the callbacks cast the first to LrcView and the second to View.
     */
    public final WeakReference lrcViewRef, emptyViewRef;

    public LyricsFetchTask(String key, WeakReference lrcViewRef,
                    WeakReference emptyViewRef) {
        this.key = key;
        this.lrcViewRef = lrcViewRef;
        this.emptyViewRef = emptyViewRef;
    }

    @Override
    public void onResult(Object data) {
        String result = (String) data;
        // The empty view is hidden before the lyric branch, so it goes away even when loadLrc
        // throws.
        if (emptyViewRef.get() != null) {
            ((View) emptyViewRef.get())
                    .setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(result)) {
            // A loadLrc failure is swallowed and sets no label, so the view keeps whatever it
            // showed before.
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
        // An empty cached string counts as a miss, the same as null.
        String result = LyricsCache.readLyric(key);
        if (TextUtils.isEmpty(result)) {
            result = SignedSongApi.fetchSignedString(key);
            if (!TextUtils.isEmpty(result)) {
                // Only non-empty text is saved, so a failed fetch is tried again next time instead
                // of being cached.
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
