// Stand-in for the thread library's helpers: a background pool, the main thread, delayed posts,
// and a worker thread with its own Handler (a().b).
package c.p.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class f_2 {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static f_2 worker;

    private final HandlerThread thread = new HandlerThread("worker");
    public final Handler b;

    private f_2() {
        thread.start();
        b = new Handler(thread.getLooper());
    }

    public static synchronized f_2 a() {
        // A test host may quit the worker's looper between runs; a new one is started then.
        if (worker == null || !worker.thread.isAlive()) {
            worker = new f_2();
        }
        return worker;
    }

    public static void a(Runnable r) {
        POOL.execute(r);
    }

    public static void b(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    public static <T> void b(final e_2<T> task) {
        task.cancelled = false;
        task.future = POOL.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.a();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!task.cancelled) {
                                task.a(result);
                            }
                        }
                    });
                } catch (final Throwable t) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!task.cancelled) {
                                task.a(t);
                            }
                        }
                    });
                }
            }
        });
    }

    public static void a(final e_2<?> task) {
        task.cancelled = true;
        if (task.future != null) {
            task.future.cancel(true);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                task.b();
            }
        });
    }
}
