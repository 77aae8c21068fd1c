// Stand-in for the thread library's background task: work off the main thread, then success,
// failure or cancel on the main thread (run through c.p.a.f_2).
package c.p.a;

import java.util.concurrent.Future;

public abstract class e_2<T> {
    volatile boolean cancelled;
    volatile Future<?> future;

    // The work, run on a pool thread.
    public abstract T a() throws Throwable;

    // Success, on the main thread.
    public abstract void a(T result);

    // Failure, on the main thread.
    public void a(Throwable error) {
    }

    // Cancelled, on the main thread.
    public void b() {
    }
}
