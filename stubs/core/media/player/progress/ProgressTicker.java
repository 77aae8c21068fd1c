// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the progress ticker. While started it posts the updater d to the main thread once a second.
package core.media.player.progress;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ProgressTicker {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "progress");
        t.setDaemon(true);
        return t;
    });
    public Runnable updater;
    private ScheduledFuture<?> future;

    public synchronized void start() {
        stop();
        if (!executor.isShutdown()) {
            future = executor.scheduleAtFixedRate(() -> handler.post(updater), 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stop() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }
}
