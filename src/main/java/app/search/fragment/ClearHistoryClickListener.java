/*
 * Click handler for the history footer view that opens the clear-history confirmation dialog for
 * its fragment.
 */
package app.search.fragment;

import android.view.View;

public class ClearHistoryClickListener implements View.OnClickListener {

    public final SearchFragment fragment;

    public ClearHistoryClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        SearchFragment.showClearHistoryDialog(fragment);
    }

}
