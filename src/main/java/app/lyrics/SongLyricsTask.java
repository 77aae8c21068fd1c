/*
 * Finds lyrics from a title and an artist. It reads the cache under title_artist first. On a miss
 * it searches songs with SongSearchApi, takes the first whose name equals the title and whose
 * artist contains the given artist, fetches that song's lyric by id, and caches non-empty text.
 * The main-thread callbacks hide the weakly held empty view, then either load the lyric into the
 * LrcView or show the no-lyrics label.
 */
package app.lyrics;

import android.text.TextUtils;
import android.view.View;

import app.api.SongSearchApi;

import com.dorrirel.gomusicdownload.App;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import common.util.thread.BackgroundTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import me.wcy.lrcview.LrcView;

public final class SongLyricsTask extends BackgroundTask {
    public final String title, artist;
    public final WeakReference lrcViewRef, emptyViewRef;

    public SongLyricsTask(String title, String artist,
                   WeakReference lrcViewRef,
                   WeakReference emptyViewRef) {
        this.title = title;
        this.artist = artist;

        this.lrcViewRef = lrcViewRef;
        this.emptyViewRef = emptyViewRef;
    }

    @Override
    public void onResult(Object data) {
        String result = (String) data;
        // Hidden before the lyric branch, whatever the result.
        if (emptyViewRef.get() != null) {
            ((View) emptyViewRef.get())
                    .setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(result)) {
            if (lrcViewRef.get() != null) {
                ((LrcView) lrcViewRef.get())
                        .setLabel(
                                App.context.getString(R.string.no_lyrics_found));

            }
        } else {
            // A collected LrcView ends the callback; the empty view was already hidden above.
            if (lrcViewRef.get() == null) {
                return;
            }
            // Unlike the other lyric tasks, this one falls back to the no-lyrics label when
            // loadLrc fails.
            try {
                ((LrcView) lrcViewRef.get()).loadLrc(result);
            } catch (Throwable t) {
                ((LrcView) lrcViewRef.get()).setLabel(App.context.getString(R.string.no_lyrics_found));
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
        // The key joins with an underscore, so title A with artist B_C and title A_B with artist C
        // share the file A_B_C.lrc.
        String result = LyricsCache.
                readLyric(title + "_" + artist);

        if (TextUtils.isEmpty(result)) {
            ArrayList<SongInfo> list =
                    SongSearchApi.
                            searchSongList(title, 1);
            // Reset so an empty cached string is not kept when no song matches; a null result then
            // shows the no-lyrics label.
            result = null;
            if (list != null) {
                // Only the first matching song is tried. The loop breaks even when that song's
                // lyric comes back empty.
                for (SongInfo song : list) {
                    // make sure that information is correct
                    if (song.getSongName().equals(title)
                            && song.getArtist().contains(artist)) {
                        result = LyricsCache.
                                fetchQqLyric(song.getSongId());

                        if (!TextUtils.isEmpty(result)) {
                            LyricsCache.
                                    saveLyric(result, title
                                            + "_" + artist);
                        }

                        break;
                    }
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
