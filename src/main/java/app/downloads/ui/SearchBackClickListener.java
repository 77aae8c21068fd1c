/*
 * Click listener that closes the SearchActivity it was given, used for the search screen's back
 * control.
 */
package app.downloads.ui;

import android.view.View;

import com.dorrirel.gomusicdownload.ui.SearchActivity;

public class SearchBackClickListener implements View.OnClickListener {

    public final SearchActivity activity;

    public SearchBackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
