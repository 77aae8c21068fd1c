/*
 * Hosts the search screen: a tab pager of result tabs, or a single fallback tab when
 * PlaybackSettings.isAnyEnabled is false, plus a list of past searches. recordSearch saves the
 * keyword into the history table on a worker thread, hides the history and runs the search.
 * onViewCreated builds the pager, reopens the last selected tab, wires the history list and its
 * clear footer, and starts HistoryObserver to fill it. It also registers with EventBus, and
 * onDestroy unregisters.
 */
package app.search.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.AppUtils;

import com.dorrirel.gomusicdownload.App;
import com.google.android.material.tabs.TabLayout;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

import app.adapter.HistoryAdapter;
import app.adapter.TabAdapter;
import app.api.PlaybackSettings;
import app.downloads.db.HistoryTable;
import app.downloads.event.SearchHistoryEvent;
import app.lyrics.TokenHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import com.afollestad.materialdialogs.MaterialDialog;
import common.util.thread.BackgroundTask;
import common.util.thread.ThreadUtils;

public class SearchFragment extends ui.support.SupportFragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabAdapter tabAdapter;
    public RecyclerView historyList;
    /**
     * Backing list of HistoryAdapter; HistoryObserver refills it and ClearHistoryConfirmListener
     * empties it.
     */
    public ArrayList<TokenHolder> history = new ArrayList<>();
    public BackgroundTask<ArrayList<TokenHolder>> historyObserver;
    /**
     * Created only when no playback setting is enabled; otherwise it stays null and the pager
     * handles searches.
     */
    public SongListFragment fallbackTab;

    public void recordSearch(final String keyword) {
        // Null or empty keywords are neither saved nor searched.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        ThreadUtils.getWorker().handler.post(new Runnable() {
            @Override
            public void run() {
                // Looks for a row with this exact name, so a repeated search only refreshes its
                // time instead of adding a duplicate.
                Cursor cursor = App.context.getContentResolver().query(HistoryTable.CONTENT_URI, null,
                        "name = ?", new String[]{keyword}, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        ContentValues values = new ContentValues(1);
                        values.put("time", System.currentTimeMillis());
                        App.context.getContentResolver().update(HistoryTable.CONTENT_URI, values,
                                "name = ?",
                                new String[]{keyword});
                    } else {
                        ContentValues values = new ContentValues(2);
                        values.put("time", System.currentTimeMillis());
                        values.put("name", keyword);
                        App.context.getContentResolver().insert(HistoryTable.CONTENT_URI, values);
                    }
                    cursor.close();
                }
            }
        });
        // The history write is only posted, so the search below starts without waiting for it.
        if (PlaybackSettings.isAnyEnabled()) {
            // Updating Tabs to display results
            historyList.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            // Performing search
            SongListFragment fragment = tabAdapter.tabs.get(viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.search(keyword);
            }
        } else {
            // Updating dedicated fragment to display results
            historyList.setVisibility(View.GONE);
            if (fallbackTab != null) {
                fallbackTab.search(keyword);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tabAdapter != null) {
            // The selected tab index is saved under "sechengin" and read back in onViewCreated to
            // reopen the same tab.
            App.preferences.edit().putInt("sechengin", viewPager.getCurrentItem()).apply();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void updateSearchHistory(SearchHistoryEvent event) {
        // Runs on an EventBus background thread, so the history is read off the UI thread; only
        // the view change is posted back.
        final ArrayList<TokenHolder> history = AppUtils.loadSearchHistory();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This handler only hides the list when the history is empty; it does not refresh
                // a non-empty list.
                if (history == null || history.size() == 0) {
                    if (historyList != null) {
                        historyList.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.viewPager = view.findViewById(R.id.view_pager);
        this.tabLayout = view.findViewById(R.id.tab_layout);
        this.tabAdapter = new TabAdapter(this.getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);

        this.viewPager.setAdapter(tabAdapter);
        // Every page is kept alive offscreen, so each tab fragment and its paging state survive
        // tab switches.
        this.viewPager.setOffscreenPageLimit(tabAdapter.getCount());

        this.tabLayout.setupWithViewPager(this.viewPager);

        // Any error while restoring the saved tab is ignored, and the pager keeps its default
        // page.
        try {
            this.viewPager.setCurrentItem(App.preferences.getInt("sechengin", 0));
        } catch (Throwable ignored) {
        }
        // Without an enabled playback setting, a ShuffledSearchTab is added to the search
        // container and recordSearch sends searches to it.
        if (!PlaybackSettings.isAnyEnabled()) {
            fallbackTab = SongListFragment.createFragment(ShuffledSearchTab.class);
            androidx.fragment.app.FragmentTransaction trans = this.getChildFragmentManager().beginTransaction();
            trans.add(R.id.search_coniver, fallbackTab, null);
            trans.commit();
        }

        historyList = view.findViewById(R.id.history_recyclerview);
        historyList.setLayoutManager(new LinearLayoutManager(App.context));
        historyList.setHasFixedSize(true);
        HistoryAdapter adapter = new HistoryAdapter(supportActivity, R.layout.search_history_item, history, historyList);
        adapter.itemClickListener = new HistoryItemClickListener(this);
        // The wrapper lets HistoryObserver add the clear-history footer once history has loaded.
        app.recycler.wrapper.HeaderFooterAdapter wrapped = new app.recycler.wrapper.HeaderFooterAdapter<>(adapter);
        View accessory = LayoutInflater.from(supportActivity).inflate(R.layout.search_history_foolter_item, historyList, false);
        accessory.setOnClickListener(new ClearHistoryClickListener(this));
        historyList.setAdapter(wrapped);
        historyObserver = new HistoryObserver(this, wrapped, accessory);
        ThreadUtils.execute(historyObserver);

        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    public static void showClearHistoryDialog(SearchFragment fragment) {
        // The positive button clears the history through ClearHistoryConfirmListener; the negative
        // button only closes the dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.supportActivity);
        builder.content(R.string.delte_history_content);
        builder.title(R.string.delete);
        builder.positiveText(R.string.ok);
        builder.negativeText(com.mopub.common.R.string.cancel);
        builder.autoDismiss(true);
        builder.onPositive(new ClearHistoryConfirmListener(fragment));
        builder.onNegative(new ClearHistoryCancelListener(fragment));
        builder.build().show();
    }
}
