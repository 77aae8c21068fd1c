/*
 * Delays loadData until the fragment is visible (through setUserVisibleHint) and its activity is
 * created. The first time both are true, needsLoad is cleared. After that, each time the fragment
 * becomes visible while added it loads again, and hiding it calls onInvisible.
 */
package app.search.fragment;

import android.os.Bundle;

import ui.support.SupportFragment;

public abstract class LazyLoadFragment extends SupportFragment {

    public boolean visibleToUser;
    public boolean viewCreated;
    public boolean needsLoad = true;

    public abstract void loadData();

    public void tryLoad() {
        // This first branch runs only once, because needsLoad is cleared. Later visible calls go
        // to the else branch, which also covers an added fragment whose activity is not yet
        // created.
        if (viewCreated && visibleToUser && needsLoad) {
            loadData();
            needsLoad = false;
        } else if (visibleToUser && isAdded()) {
           loadData();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint is read back after super has stored the new value, so the flag
        // matches the fragment's own state.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            tryLoad();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    public void onInvisible() {}
}
