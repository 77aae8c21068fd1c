// Stand-in for the thread library's background task: work off the main thread, then success,
// failure or cancel on the main thread (run through ThreadUtils).
package common.util.thread;

import java.util.concurrent.Future;

public abstract class BackgroundTask<T> {
    volatile boolean cancelled;
    volatile Future<?> future;

    // The work, run on a pool thread.
    public abstract T doInBackground() throws Throwable;

    // Success, on the main thread.
    public abstract void onResult(T result);

    // Failure, on the main thread.
    public void onError(Throwable error) {
    }

    // Cancelled, on the main thread.
    public void onCancel() {
    }
}
