/*
 * Background task that loads the saved search history in doInBackground, then in onResult copies
 * it into the fragment's history list and refreshes the list adapter.
 */
package app.search.fragment;

import android.view.View;

import app.AppUtils;

import app.lyrics.TokenHolder;
import common.util.thread.BackgroundTask;

import java.util.ArrayList;

public class HistoryObserver extends BackgroundTask {

    public final SearchFragment fragment;
    public final app.recycler.wrapper.HeaderFooterAdapter adapter;
    public final View footerView;

    public HistoryObserver(SearchFragment fragment, app.recycler.wrapper.HeaderFooterAdapter adapter,
                           View footerView) {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
        this.footerView = footerView;
    }

    @Override
    public void onResult(Object result) {
        ArrayList<TokenHolder> tokens = (ArrayList<TokenHolder>) result;
        // Results that arrive after the activity has started finishing are dropped.
        if (!fragment.supportActivity.isFinishing()) {
            if (tokens != null) {
                fragment.history.clear();
                fragment.history.addAll(tokens);
                // The clear-history footer is added only when there is history and no footer
                // exists yet. Its key is the footer count plus 200000, so the first footer gets
                // 200000.
                if (fragment.history.size() > 0 && adapter.getFooterCount() == 0) {
                    // Register the footer under the next footer view type
                    androidx.collection.SparseArrayCompat footers = adapter.footerViews;
                    footers.put(footers.size() + 200000, footerView);
                }
                fragment.historyList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public Object doInBackground() throws InterruptedException {
        return AppUtils.loadSearchHistory();
    }

}
