/*
 * Adds keyword search on top of BaseLoader, using state held by the host fragment.
 * loadInBackground runs on a worker thread. When a refresh is pending it posts EmptyViewHider to
 * the main looper, copies the pending flag into SearchState.newSearch, and passes host.keyword to
 * the subclass's load.
 */
package app.lyrics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.search.fragment.SearchState;
import app.search.fragment.SongListFragment;

public abstract class PathLoader<T> extends BaseLoader<T> {
    public SongListFragment host;

    public PathLoader(Context context, SongListFragment mainFragment) {
        super(context);
        this.host = mainFragment;
    }

    /**
     * Subclasses turn a keyword into a result; the host fragment is kept for UI updates.
     */
    public abstract T load(String keyword);

    @Override
    public T loadInBackground() {
        if (host.refreshPending) {
            // Views must be touched on the main thread, so the loading state is posted rather than
            // set from this worker thread.
            new Handler(Looper.getMainLooper()).post(new EmptyViewHider(this));
        }
        SearchState.newSearch = host.refreshPending;
        return load(host.keyword);
    }
}
