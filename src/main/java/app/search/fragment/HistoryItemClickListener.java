/*
 * Click handler for a search-history row. It reads the TokenHolder stored as the view's tag and
 * puts its token into the activity's search view, submitting it at once.
 */
package app.search.fragment;

import android.view.View;

import com.dorrirel.gomusicdownload.ui.SearchActivity;

import app.lyrics.TokenHolder;

public class HistoryItemClickListener implements View.OnClickListener {

    public final SearchFragment fragment;

    public HistoryItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        final TokenHolder token = (TokenHolder) view.getTag();
        if (fragment.supportActivity != null) {
            ui.support.SupportActivity activity = fragment.supportActivity;
            // The host activity is cast to SearchActivity; if its search view is null, the click
            // does nothing.
            if (((SearchActivity) activity).searchView != null) {
                ((SearchActivity) activity).searchView.setQuery(token.token, true);
            }
        }
    }

}
