// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the player control. It plays the queue through android.media.MediaPlayer, keeps a
// PlaybackStateCompat state and tells the listeners. Every song start runs the interceptor chain.
package core.media.player.control;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;

import com.lzx.starrysky.provider.SongInfo;
import core.media.player.intercept.InterceptorChain;
import core.media.player.intercept.PlayInterceptor;
import core.media.player.playback.engine.BasePlayer;
import core.media.player.playback.engine.LocalPlayer;
import core.media.player.queue.MediaQueue;
import core.media.player.session.MediaSessionClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaPlayerImpl implements PlayerControl {
    public final MediaSessionClient connection;
    public final MediaQueue songList = new MediaQueue();
    public BasePlayer currentPlayer;
    public final CopyOnWriteArrayList<PlaybackListener> listeners = new CopyOnWriteArrayList<>();

    private final InterceptorChain chain;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int index = -1;
    private int state = PlaybackStateCompat.STATE_NONE;
    private SongInfo current, pending;
    private boolean pauseWhenPrepared;
    private long seekWhenPrepared = -1;

    public MediaPlayerImpl(List<PlayInterceptor> interceptors) {
        chain = new InterceptorChain(interceptors, this);
        connection = new MediaSessionClient(this);
    }

    /** Plays the queue entry at index; an invalid index does nothing. */
    public void playByIndex(int i) {
        onMain(() -> play(i));
    }

    /** Plays the queued song with this id; an unknown id does nothing. */
    public void playById(String id) {
        onMain(() -> play(songList.indexOf(id)));
    }

    /** Replaces the queue with a copy of the list and plays index i (-1 plays nothing). */
    public void playMusic(List<SongInfo> list, int i) {
        onMain(() -> {
            songList.setPlayList(list);
            index = current == null ? -1 : songList.indexOf(current.getSongId());
            play(i);
        });
    }

    public void addListener(PlaybackListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    /** Duration in ms, 0 until prepared. */
    public long getDuration() {
        return currentPlayer == null ? 0 : ((LocalPlayer) currentPlayer).duration();
    }

    public SongInfo getCurrentSong() {
        return current;
    }

    public int getState() {
        return state;
    }

    /** Whether the queue has a song after the current one. */
    public boolean hasNext() {
        return index < songList.size() - 1;
    }

    public boolean hasPrevious() {
        return index > 0;
    }

    public long position() {
        return currentPlayer == null ? 0 : ((LocalPlayer) currentPlayer).getPosition();
    }

    // Transport controls.

    public void play() {
        onMain(() -> {
            if (state == PlaybackStateCompat.STATE_PAUSED) {
                LocalPlayer engine = (LocalPlayer) currentPlayer;
                if (engine != null && engine.prepared) {
                    engine.player.start();
                    state = PlaybackStateCompat.STATE_PLAYING;
                    for (PlaybackListener l : listeners) l.onPlayerStart();
                } else {
                    pauseWhenPrepared = false;
                    state = PlaybackStateCompat.STATE_BUFFERING;
                }
            } else if (current != null && (state == PlaybackStateCompat.STATE_NONE
                    || state == PlaybackStateCompat.STATE_STOPPED || state == PlaybackStateCompat.STATE_ERROR)) {
                int i = songList.indexOf(current.getSongId());
                play(i >= 0 ? i : index);
            }
        });
    }

    public void pause() {
        onMain(() -> {
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                ((LocalPlayer) currentPlayer).player.pause();
            } else if (state == PlaybackStateCompat.STATE_BUFFERING) {
                pauseWhenPrepared = true;
            } else {
                return;
            }
            state = PlaybackStateCompat.STATE_PAUSED;
            for (PlaybackListener l : listeners) l.onPlayerPause();
        });
    }

    public void stop() {
        onMain(() -> {
            release();
            state = PlaybackStateCompat.STATE_STOPPED;
            for (PlaybackListener l : listeners) l.onPlayerStop();
        });
    }

    public void seekTo(long ms) {
        onMain(() -> {
            LocalPlayer engine = (LocalPlayer) currentPlayer;
            if (engine != null && engine.prepared) {
                engine.player.seekTo((int) ms);
            } else {
                seekWhenPrepared = ms;
            }
        });
    }

    public void next() {
        onMain(() -> {
            if (hasNext()) {
                play(index + 1);
            }
        });
    }

    public void previous() {
        onMain(() -> {
            if (hasPrevious()) {
                play(index - 1);
            }
        });
    }

    /** Runs the interceptor chain for the song at i; its end calls start(song). */
    private void play(int i) {
        SongInfo song = songList.getSong(i);
        if (song == null) {
            return;
        }
        index = i;
        pending = song;
        pauseWhenPrepared = false;
        seekWhenPrepared = -1;
        chain.index = 0;
        chain.proceed(song);
    }

    /** The end of the interceptor chain: plays the song unless another one was asked for since. */
    public void start(SongInfo song) {
        main.post(() -> {
            if (song != pending) {
                return;
            }
            pending = null;
            release();
            current = song;
            for (PlaybackListener l : listeners) l.onMusicSwitch(song);
            state = PlaybackStateCompat.STATE_BUFFERING;
            for (PlaybackListener l : listeners) l.onBuffering();
            LocalPlayer engine = new LocalPlayer();
            currentPlayer = engine;
            engine.player.setOnPreparedListener(mp -> {
                engine.prepared = true;
                if (seekWhenPrepared >= 0) {
                    mp.seekTo((int) seekWhenPrepared);
                    seekWhenPrepared = -1;
                }
                if (pauseWhenPrepared) {
                    pauseWhenPrepared = false;
                    return;
                }
                mp.start();
                state = PlaybackStateCompat.STATE_PLAYING;
                for (PlaybackListener l : listeners) l.onPlayerStart();
            });
            engine.player.setOnCompletionListener(mp -> {
                for (PlaybackListener l : listeners) l.onPlayCompletion(song);
                if (hasNext()) {
                    play(index + 1);
                } else {
                    release();
                    state = PlaybackStateCompat.STATE_NONE;
                }
            });
            engine.player.setOnErrorListener((mp, what, extra) -> {
                error(what, "MediaPlayer error " + what + "/" + extra);
                return true;
            });
            try {
                engine.player.setDataSource(song.getSongUrl());
                engine.player.prepareAsync();
            } catch (Exception e) {
                error(-1, String.valueOf(e.getMessage()));
            }
        });
    }

    private void error(int code, String message) {
        release();
        state = PlaybackStateCompat.STATE_ERROR;
        for (PlaybackListener l : listeners) l.onError(code, message);
    }

    private void release() {
        if (currentPlayer != null) {
            ((LocalPlayer) currentPlayer).release();
        }
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
