package app.lyrics;

import android.content.Context;

/**
 * Keeps the last delivered result in data, so a restarted loader can hand it back without loading
 * again.
 */
public abstract class BaseLoader<T> extends androidx.loader.content.AsyncTaskLoader<T> {
    public T data;

    public BaseLoader(Context context) {
        super(context);
    }


    @Override
    public void deliverResult(T t) {
        this.data = t;
        if (isStarted()) {
            super.deliverResult(t);
        }
    }

    @Override
    public void onReset() {
        super.onReset();

        onStopLoading();

        if (data != null) {
            data = null;
        }
    }

    @Override
    public void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }

        // The flag is read once, cleared by takeContentChanged, so a second start without a new
        // change does not reload.
        boolean changed = takeContentChanged();

        // A fresh load runs only when nothing is cached or the flag read above was set.
        if (changed || data == null) {
            forceLoad();
        }
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
    }

}
