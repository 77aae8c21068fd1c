/*
 * Positive-button handler for the clear-history dialog. It empties the in-memory history and hides
 * its list at once, then deletes every row of the history table on a background thread.
 */
package app.search.fragment;

import android.view.View;

import com.dorrirel.gomusicdownload.App;
import common.util.thread.ThreadUtils;

import app.downloads.db.HistoryTable;

public class ClearHistoryConfirmListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    public final SearchFragment fragment;

    public ClearHistoryConfirmListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        dialog.dismiss();
        fragment.history.clear();
        fragment.historyList.getAdapter().notifyDataSetChanged();
        fragment.historyList.setVisibility(View.GONE);
        // The content-provider delete runs off the calling thread; the list is already cleared, so
        // the views do not wait for it.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                App.context.getContentResolver().delete(HistoryTable.CONTENT_URI, null, null);
            }
        });
    }

}
