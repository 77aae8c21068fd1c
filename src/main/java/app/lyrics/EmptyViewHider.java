/*
 * Runs on the main looper after PathLoader posts it, and calls showLoading on the host fragment's
 * empty view when that view exists.
 */
package app.lyrics;

import com.dorrirel.gomusicdownload.ui.widget.ContentEmptyview;

public class EmptyViewHider implements Runnable {
    public final PathLoader loader;

    public EmptyViewHider(PathLoader pathLoader) {
        loader = pathLoader;
    }

    @Override
    public void run() {
        ContentEmptyview emptyView = loader.host.emptyView;
        if (emptyView != null) {
            emptyView.showLoading();
        }
    }
}
