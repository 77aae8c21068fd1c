// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the progress ticker. While started it posts the updater d to the main thread once a second.
package c.l.a.o;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class c_2 {
    public final Handler a = new Handler(Looper.getMainLooper());
    public final ScheduledExecutorService b = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "progress");
        t.setDaemon(true);
        return t;
    });
    public Runnable d;
    private ScheduledFuture<?> future;

    public synchronized void b() {
        c();
        if (!b.isShutdown()) {
            future = b.scheduleAtFixedRate(() -> a.post(d), 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void c() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }
}
