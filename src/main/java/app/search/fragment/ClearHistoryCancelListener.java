/*
 * Negative-button handler for the clear-history dialog; it only closes the dialog, leaving the
 * history untouched, and ignores the fragment it is given.
 */
package app.search.fragment;

public class ClearHistoryCancelListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    public ClearHistoryCancelListener(SearchFragment fragment) {
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        dialog.dismiss();
    }

}
