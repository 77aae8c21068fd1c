// Stand-in for the thread library's helpers: a background pool, the main thread, delayed posts,
// and a worker thread with its own Handler (getWorker().handler).
package common.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ThreadUtils worker;

    private final HandlerThread thread = new HandlerThread("worker");
    public final Handler handler;

    private ThreadUtils() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized ThreadUtils getWorker() {
        // A test host may quit the worker's looper between runs; a new one is started then.
        if (worker == null || !worker.thread.isAlive()) {
            worker = new ThreadUtils();
        }
        return worker;
    }

    public static void runInBackground(Runnable r) {
        POOL.execute(r);
    }

    public static void runOnUiThread(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    public static <T> void execute(final BackgroundTask<T> task) {
        task.cancelled = false;
        task.future = POOL.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.doInBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!task.cancelled) {
                                task.onResult(result);
                            }
                        }
                    });
                } catch (final Throwable t) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!task.cancelled) {
                                task.onError(t);
                            }
                        }
                    });
                }
            }
        });
    }

    public static void cancel(final BackgroundTask<?> task) {
        task.cancelled = true;
        if (task.future != null) {
            task.future.cancel(true);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                task.onCancel();
            }
        });
    }
}
