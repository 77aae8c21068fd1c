// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the player control. It plays the queue through android.media.MediaPlayer, keeps a
// PlaybackStateCompat state and tells the listeners. Every song start runs the interceptor chain.
package c.l.a.h;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;

import com.lzx.starrysky.provider.SongInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c_2 implements b_2 {
    public final c.l.a.g.c_2 a;
    public final c.l.a.m.b_2 b = new c.l.a.m.b_2();
    public c.l.a.l.c.c_2 c_4;
    public final CopyOnWriteArrayList<a_2> d_4 = new CopyOnWriteArrayList<>();

    private final c.l.a.i.b_2 chain;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int index = -1;
    private int state = PlaybackStateCompat.STATE_NONE;
    private SongInfo current, pending;
    private boolean pauseWhenPrepared;
    private long seekWhenPrepared = -1;

    public c_2(List<c.l.a.i.c_2> interceptors) {
        chain = new c.l.a.i.b_2(interceptors, this);
        a = new c.l.a.g.c_2(this);
    }

    /** Plays the queue entry at index; an invalid index does nothing. */
    public void a(int i) {
        onMain(() -> play(i));
    }

    /** Plays the queued song with this id; an unknown id does nothing. */
    public void a(String id) {
        onMain(() -> play(b.b(id)));
    }

    /** Replaces the queue with a copy of the list and plays index i (-1 plays nothing). */
    public void a(List<SongInfo> list, int i) {
        onMain(() -> {
            b.a(list);
            index = current == null ? -1 : b.b(current.getSongId());
            play(i);
        });
    }

    public void a(a_2 listener) {
        d_4.addIfAbsent(listener);
    }

    public void b(a_2 listener) {
        d_4.remove(listener);
    }

    /** Duration in ms, 0 until prepared. */
    public long a() {
        return c_4 == null ? 0 : ((c.l.a.l.c.a_2) c_4).duration();
    }

    public SongInfo b() {
        return current;
    }

    public int c() {
        return state;
    }

    /** Whether the queue has a song after the current one. */
    public boolean d() {
        return index < b.b() - 1;
    }

    public boolean hasPrevious() {
        return index > 0;
    }

    public long position() {
        return c_4 == null ? 0 : ((c.l.a.l.c.a_2) c_4).b();
    }

    // Transport controls.

    public void play() {
        onMain(() -> {
            if (state == PlaybackStateCompat.STATE_PAUSED) {
                c.l.a.l.c.a_2 engine = (c.l.a.l.c.a_2) c_4;
                if (engine != null && engine.prepared) {
                    engine.player.start();
                    state = PlaybackStateCompat.STATE_PLAYING;
                    for (a_2 l : d_4) l.c();
                } else {
                    pauseWhenPrepared = false;
                    state = PlaybackStateCompat.STATE_BUFFERING;
                }
            } else if (current != null && (state == PlaybackStateCompat.STATE_NONE
                    || state == PlaybackStateCompat.STATE_STOPPED || state == PlaybackStateCompat.STATE_ERROR)) {
                int i = b.b(current.getSongId());
                play(i >= 0 ? i : index);
            }
        });
    }

    public void pause() {
        onMain(() -> {
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                ((c.l.a.l.c.a_2) c_4).player.pause();
            } else if (state == PlaybackStateCompat.STATE_BUFFERING) {
                pauseWhenPrepared = true;
            } else {
                return;
            }
            state = PlaybackStateCompat.STATE_PAUSED;
            for (a_2 l : d_4) l.b();
        });
    }

    public void stop() {
        onMain(() -> {
            release();
            state = PlaybackStateCompat.STATE_STOPPED;
            for (a_2 l : d_4) l.e();
        });
    }

    public void seekTo(long ms) {
        onMain(() -> {
            c.l.a.l.c.a_2 engine = (c.l.a.l.c.a_2) c_4;
            if (engine != null && engine.prepared) {
                engine.player.seekTo((int) ms);
            } else {
                seekWhenPrepared = ms;
            }
        });
    }

    public void next() {
        onMain(() -> {
            if (d()) {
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
        SongInfo song = b.a(i);
        if (song == null) {
            return;
        }
        index = i;
        pending = song;
        pauseWhenPrepared = false;
        seekWhenPrepared = -1;
        chain.c_4 = 0;
        chain.a(song);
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
            for (a_2 l : d_4) l.b(song);
            state = PlaybackStateCompat.STATE_BUFFERING;
            for (a_2 l : d_4) l.a();
            c.l.a.l.c.a_2 engine = new c.l.a.l.c.a_2();
            c_4 = engine;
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
                for (a_2 l : d_4) l.c();
            });
            engine.player.setOnCompletionListener(mp -> {
                for (a_2 l : d_4) l.a(song);
                if (d()) {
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
        for (a_2 l : d_4) l.a(code, message);
    }

    private void release() {
        if (c_4 != null) {
            ((c.l.a.l.c.a_2) c_4).release();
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
