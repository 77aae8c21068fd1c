/*
 * Base class for search result tabs. loadData copies the SearchActivity query into keyword and
 * calls search, which sets refreshPending and starts the tab's loader through initLoader.
 * onLoadFinished either replaces the list, after a new search, or appends a page. In both cases it
 * adds an ad view at the start of a batch of more than four songs, then turns scroll paging on or
 * off according to hasMoreData. A Paginate onLoadMore sets loadingMore and runs initLoader again.
 * Subclasses supply the loader id, the loader, the paging rule and onSearchStart.
 */
package app.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.StringDecoder;
import app.adapter.SongListAdapter;
import app.adapter.WrapperAdapter;
import app.downloads.ui.SongDownloadFragment;
import app.lyrics.BaseLoader;

import com.dorrirel.gomusicdownload.ui.SearchActivity;
import com.dorrirel.gomusicdownload.ui.widget.ContentEmptyview;
import com.facebook.adds.BannerAds;
import com.facebook.adds.NativeAds;
import com.facebook.ads.NativeAd;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

import org.greenrobot.eventbus.EventBus;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class SongListFragment extends LazyLoadFragment implements LoaderManager.LoaderCallbacks<List<SongInfo>> {

    public static final String ARG_KEY = StringDecoder.decode("");

    public ContentEmptyview emptyView;
    public RecyclerView listView;
    public String keyword;
    /**
     * This list is passed to SongListAdapter in onViewCreated, and onLoadFinished clears or
     * appends to this same list object.
     */
    public ArrayList<SongInfo> songs = new ArrayList<>();

    public WrapperAdapter wrapperAdapter;
    public SongListAdapter songAdapter;
    public SearchActivity activity;
    /**
     * True from onLoadMore until onLoadFinished handles the result; Paginate's isLoading reads it.
     */
    public boolean loadingMore;
    public boolean allLoaded;
    /**
     * When true, the next loader result replaces the list instead of being appended. search and
     * onViewCreated set it, and onLoadFinished clears it.
     */
    public volatile boolean refreshPending = false;
    public Paginate scrollLoader;


    public Paginate.Callbacks scrollCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {

            StringDecoder.decode("");
            StringDecoder.decode("");

            loadingMore = true;
            // Running the same loader again fetches the next page. hasMoreData and the loader
            // decide what that page contains.
            initLoader();

        }

        @Override
        public boolean hasLoadedAllItems() {
            return allLoaded;
        }

        @Override
        public boolean isLoading() {
            return loadingMore;
        }
    };

    public abstract boolean hasMoreData();

    public abstract int getLoaderId();

    public abstract BaseLoader createSongLoader();

    public abstract void onSearchStart();

    @Override
    public void loadData() {
        // Only a non-empty query that differs from the current keyword starts a search, so showing
        // the tab again with the same query does not reload it.
        if (!TextUtils.isEmpty(activity.getQuery()) &&
                !activity.getQuery().equals(keyword)) {
            //search the new keyword
            keyword =  activity.getQuery() ;
            search(keyword);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        try {
            // unregister is wrapped in a try/catch, so an exception from it, such as one for a
            // fragment that was never registered, is printed and ignored.
            EventBus.getDefault().unregister(this);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    public final void initLoader() {
        FragmentActivity activity = this.activity;
        // activity is assigned in onAttach, so before that this does nothing.
        if (activity == null) {
            return;
        }
        LoaderManager mgr = activity.getSupportLoaderManager();
        final int loaderId = getLoaderId();
            Loader runningLoader = mgr.getLoader(loaderId);
            // An existing loader is reloaded only if this fragment is its host. Otherwise
            // restartLoader replaces it with one from createSongLoader, which reports to this
            // fragment.
            if (runningLoader != null && ((app.lyrics.PathLoader) runningLoader).host == this)
                runningLoader.forceLoad();
            else {
                mgr.restartLoader(loaderId, null, this); // ids from hidden strings are shared by the tabs

            }

    }

    @Override
    public Loader<List<SongInfo>> onCreateLoader(int id, Bundle args) {
        return createSongLoader();
    }

    @Override
    public void onLoaderReset(Loader<List<SongInfo>> loader) {
    }

    //search now
    public void search(String keyword) {

        try {
            // An empty keyword is ignored and keeps the current keyword and results.
            if (TextUtils.isEmpty(keyword)) {
                return;
            }

            this.keyword =   keyword;
            // When the fragment is not added, only keyword is stored. onViewCreated starts the
            // loader later if keyword is non-empty.
            if (isAdded()) {
                onSearchStart();

                // Set before initLoader so that the result replaces the old list.
                refreshPending = true;

                String key = StringDecoder.decode("");
                final String suffix = StringDecoder.decode("");

                key += (this.keyword + suffix + getLoaderId());

                initLoader();
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The Paginate is bound to the destroyed RecyclerView. Setting it to null makes
        // onLoadFinished build a new one for the next view.
        if (scrollLoader != null) {
            scrollLoader.unbind();
            scrollLoader = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listView = null;
    }

    @Override
    public void onLoadFinished(Loader<List<SongInfo>> loader, List<SongInfo> songInfoList) {
        // Results that arrive after the fragment is detached are ignored.
        if (isAdded()) {
            if (emptyView != null)
                emptyView.hideAll();
            if (listView != null)
                listView.setVisibility(View.VISIBLE);
            if (songInfoList != null && songInfoList.size() > 0) {
                // For example, a first result of 10 songs with an ad available puts the ad at
                // position 2, and songs then holds exactly those 10.
                if (refreshPending) {
                    refreshPending = false;

                    //clear ads when refreshed
                    wrapperAdapter.adItems.clear();

                    //start adding new item
                    NativeAd ad = NativeAds.getNativeAd();
                    if (ad != null && songInfoList.size() > 4) {
                        wrapperAdapter.adItems.put(2, new WrapperAdapter.AdItem(NativeAds.createAdView(getActivity(), ad), 2));
                    } else if (songInfoList.size() > 4) {
                        View adView = BannerAds.getAdView();
                        if (adView != null) {
                            wrapperAdapter.adItems.put(2, new WrapperAdapter.AdItem(adView, 2));
                        }
                    }

                    songs.clear();
                    songs.addAll(songInfoList);
                    wrapperAdapter.notifyDataSetChanged();
                } else {
                    // This count includes earlier ads, so the new ad's key is 2 + originalSize.
                    // For example, 10 songs plus 1 ad gives 11, so a page of 10 puts its ad at 13
                    // and inserts 11 items starting at 11.
                    int originalSize = wrapperAdapter.getItemCount();
                    int newSize = songInfoList.size();
                    //add ad
                    NativeAd ad = NativeAds.getNativeAd();
                    if (ad != null && songInfoList.size() > 4) {
                        wrapperAdapter.adItems.put(2 + originalSize, new WrapperAdapter.AdItem(NativeAds.createAdView(getActivity(), ad), 2 + originalSize));
                        newSize += 1;
                    } else if (songInfoList.size() > 4) {
                        View adView = BannerAds.getAdView();
                        if (adView != null) {
                            wrapperAdapter.adItems.put(2 + originalSize, new WrapperAdapter.AdItem(adView, 2 + originalSize));
                            newSize += 1;
                        }
                    }


                    songs.addAll(songInfoList);
                    wrapperAdapter.notifyItemRangeInserted(originalSize, newSize);
                }
            } else if (refreshPending) {
                refreshPending = false;
                //empty, show empty
                emptyView.showError(supportActivity.getString(R.string.text_empty));
            }

            //if has more data
            if (hasMoreData()) {
                // Paginate is created once per view, with onLoadMore triggered within two items of
                // the end.
                if (scrollLoader == null && listView != null) {
                    RecyclerPaginate.Builder builder =
                            Paginate.with(listView, scrollCallback);
                    builder.setLoadingTriggerThreshold(2);
                    scrollLoader = builder.build();
                }
                scrollLoader.setHasMoreDataToLoad(true);
                loadingMore = false;
                allLoaded = false;
            } else {
                // If no Paginate was ever created there is nothing to stop, and the two flags are
                // left unchanged.
                if (scrollLoader != null) {
                    scrollLoader.setHasMoreDataToLoad(false);
                    loadingMore = false;
                    allLoaded = true;
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_sear_fragment, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is cast to SearchActivity, so any other host makes onAttach throw.
        activity = (SearchActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        emptyView = view.findViewById(R.id.loading_view);

        // The keyword is restored after the fragment is recreated, so the check below can load
        // results again.
        if (savedInstanceState != null) {
            keyword = savedInstanceState.getString(StringDecoder.decode(""));
        }

        songAdapter = new SongListAdapter(supportActivity, R.layout.song_list_item, songs);
        songAdapter.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SongInfo songInfo = (SongInfo) view.getTag();
                    SongDownloadFragment.newInstance(
                            (ArrayList<SongInfo>) songAdapter.items, songInfo, 0).show(supportActivity.getSupportFragmentManager());
                } catch (Throwable e) {
                }

            }
        };
        wrapperAdapter = new WrapperAdapter(songAdapter);

        listView = view.findViewById(R.id.list_recyclerview);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    // Touching the list clears the search field's focus. Returning false lets the
                    // touch still scroll the list.
                    activity.clearSearchFocus();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        listView.setAdapter(wrapperAdapter);

        String key = StringDecoder.decode("");
        final String suffix = StringDecoder.decode("");

        key += (getLoaderId() + suffix + keyword);
        // A loader starts here only when a keyword is already known, such as one restored from
        // saved state or stored by search before the view existed.
        if (!TextUtils.isEmpty(keyword)) {
            refreshPending = true;
            initLoader();
        }

    }

    /**
     * Matches the given class by name against the known tabs and returns a new instance of it. A
     * class that is not listed gives null.
     */
    public static SongListFragment createFragment(Class clazz) {
        if (clazz.getName().equals(AllSearchTab.class.getName())) {
            return new AllSearchTab();
        } else if (clazz.getName().equals(ShuffledSearchTab.class.getName())) {
            return new ShuffledSearchTab();
        } else if (clazz.getName().equals(CursorSearchTab.class.getName())) {
            return new CursorSearchTab();
        } else if (clazz.getName().equals(BatchSearchTab.class.getName())) {
            return new BatchSearchTab();
        } else if (clazz.getName().equals(PagedSongTab.class.getName())) {
            return new PagedSongTab();
        } else if (clazz.getName().equals(DefaultSongListFragment.class.getName())) {
            return new DefaultSongListFragment();
        } else if (clazz.getName().equals(ListSearchTab.class.getName())) {
            return new ListSearchTab();
        } else if (clazz.getName().equals(CountedSearchTab.class.getName())) {
            return new CountedSearchTab();
        } else if (clazz.getName().equals(CursorSearchTabAlt.class.getName())) {
            return new CursorSearchTabAlt();
        }
        return null;
    }
}
