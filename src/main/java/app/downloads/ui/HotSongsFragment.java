/*
 * Shows a scrolling list of songs. loadSongs runs fetchSongs on a background thread, then on the
 * result callback appends the songs and puts an ad view at adapter position 2 when more than four
 * songs arrive. When a playback setting allows it, fetchSongs reads the "New & hot" kiosk. An
 * empty MusicSearch.sessionToken selects the initial page, and a non-empty one selects the page it
 * names. Each success stores the next page URL, or null, back into that token. If the kiosk gives
 * nothing, the chain falls back to the "popsongs" disk cache, then a recommendation fetch, then
 * the bundled song.json asset, and finally returns null.
 */
package app.downloads.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import app.StringDecoder;
import app.adapter.WrapperAdapter;
import app.api.MusicSearch;
import app.api.PlaybackSettings;
import app.api.RecommendFetcher;
import app.ui.fragment.SongListFragment;

import cache.DiskCache;

import com.dorrirel.gomusicdownload.App;
import com.facebook.adds.BannerAds;
import com.facebook.adds.NativeAds;
import com.facebook.ads.NativeAd;
import com.lzx.starrysky.provider.SongInfo;

import extractor.ListExtractor;
import extractor.Page;
import extractor.kiosk.KioskExtractor;
import extractor.kiosk.KioskInfo;
import extractor.kiosk.KioskList;
import extractor.stream.StreamItem;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import common.util.thread.BackgroundTask;
import common.util.thread.ThreadUtils;

import streaming.services.MusicServices;


import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HotSongsFragment extends SongListFragment {

    /**
     * True while a background fetch is running, so Paginate's isLoading blocks a second
     * onLoadMore. It is cleared only in onResult, after the songs have been appended.
     */
    public boolean loading;
    /**
     * Built once, lazily, in onResult the first time a session token exists. After that it is only
     * switched between having more data and not.
     */
    public Paginate scrollLoader;
    /**
     * Set true once MusicSearch reports no session token, which makes hasLoadedAllItems end the
     * scroll paging.
     */
    public boolean allLoaded;

    /**
     * Connects Paginate to this fragment: reaching the end of the list calls loadSongs again, and
     * the two flags below gate when that may happen.
     */
    public Paginate.Callbacks scrollCallback =
            new Paginate.Callbacks() {
                @Override
                public void onLoadMore() {
                    loadSongs();
                }

                @Override
                public boolean hasLoadedAllItems() {
                    return allLoaded;
                }

                @Override
                public boolean isLoading() {
                    return loading;
                }
            };


    @Override
    public void loadSongs() {
        // Set before the task starts so that isLoading already reports true if Paginate checks
        // again during the fetch.
        loading = true;
        ThreadUtils.execute(new BackgroundTask() {
            @Override
            public Object doInBackground() throws InterruptedException {
                // fetchSongs does network, disk and asset reads, so it runs here and not on the
                // main thread.
                return fetchSongs(App.context);
            }

            @Override
            public void onResult(Object result) {
                // fetchSongs returns either an ArrayList of songs or null, so this cast matches
                // every result it can produce.
                ArrayList<SongInfo> songInfos = (ArrayList<SongInfo>) result;
                // The progress bar is hidden even when the result is null, so a failed load does
                // not leave the spinner showing.
                progressBar.setVisibility(View.GONE);
                if (songInfos == null) {
                    return;
                }
                // If the fragment was detached while the fetch ran, the result is dropped without
                // touching the views.
                if (isAdded()) {
                    // Read before the append and before any ad is added, so the inserted range
                    // starts at the old end of the list.
                    int originalSize = recyclerView.getAdapter().getItemCount();
                    int newSize = songInfos.size();
                    // Records whether slot 2 already held an ad before this batch, so that ad is
                    // counted only once. For example, a first batch of 10 with no ad gives newSize
                    // 11, and a later batch of 10 with the ad in place stays at 10.
                    boolean adShown = wrapperAdapter.adItems.get(2) != null;

                    //Inject native ad

                    NativeAd ad = NativeAds.getNativeAd();
                    // A native ad is preferred. clear() drops every other ad slot, so position 2
                    // is the only ad and any earlier ad there is replaced.
                    if (ad != null && songInfos.size() > 4) {
                        wrapperAdapter.adItems.clear();
                        wrapperAdapter.adItems.put(2, new WrapperAdapter.AdItem(NativeAds.createAdView(getActivity(), ad), 2));
                        newSize += adShown ? 0 : 1;
                    } else if (songInfos.size() > 4) {
                        View adView = BannerAds.getAdView();
                        if (adView != null) {
                            wrapperAdapter.adItems.put(2, new WrapperAdapter.AdItem(adView, 2));
                            newSize += adShown ? 0 : 1;
                        }
                    }

                    songs.addAll(songInfos);
                    recyclerView.getAdapter().notifyItemRangeInserted(originalSize, newSize);

                    // Scroll paging stays active only while a token for a next page exists.
                    // fetchSongs sets that token to null after the last kiosk page.
                    if (MusicSearch.hasSessionToken()) {
                        if (scrollLoader == null && recyclerView != null) {
                            RecyclerPaginate.Builder builder =
                                    Paginate.with(recyclerView, scrollCallback);
                            // Paginate calls onLoadMore when the list is scrolled to within two
                            // items of its end.
                            builder.setLoadingTriggerThreshold(2);
                            scrollLoader = builder.build();
                        }
                        scrollLoader.setHasMoreDataToLoad(true);
                        loading = false;
                        allLoaded = false;
                    } else {
                        // With no token left, paging is switched off and allLoaded tells Paginate
                        // that nothing more will come.
                        if (scrollLoader != null) {
                            scrollLoader.setHasMoreDataToLoad(false);
                        }
                        loading = false;
                        allLoaded = true;
                    }


                }
            }
        });
    }

    @Override
    public ArrayList<SongInfo> fetchSongs(Context context) {

        // The kiosk path runs only when one of these two settings is enabled. Otherwise the method
        // goes straight to the cache and fallback chain below.
        if (PlaybackSettings.isSecondEnabled() || PlaybackSettings.isAllEnabled()) {
            Pair<List<SongInfo>, Object> newPage = null;
            // A non-empty token means an earlier page was read, so the next page is fetched. An
            // empty token, such as the one set in onViewCreated, or a null one leads to the
            // initial-page branch.
            if (!TextUtils.isEmpty(MusicSearch.sessionToken)) {
                if (TextUtils.isEmpty(MusicSearch.sessionToken) ||
                        TextUtils.isEmpty(MusicSearch.currentQuery)) {
                    newPage = null;
                } else {
                    //fetch the next page of the current session
                    try {
                        // The extractor is looked up by the kiosk name "New & hot" on the service
                        // registered under id 1.
                        KioskList kioskList = MusicServices.Registry.getService(1).getKioskList();
                        KioskExtractor srh =
                                kioskList.getExtractorById("New & hot", null);
                        // The Page is built from the stored token URL alone.
                        ListExtractor.ItemsPage res = srh.getPage(
                                new Page(MusicSearch.sessionToken, null, null, null));
                        List<StreamItem> newSongs = res.items;
                        // A null or empty item list leaves newPage null, so the method falls
                        // through to the cache chain.
                        if (newSongs != null && newSongs.size() > 0) {
                            ArrayList<SongInfo> songInfos = new ArrayList<>();
                            StreamItem songData;
                            for (int i = 0; i < newSongs.size(); i++) {
                                songData = newSongs.get(i);
                                SongInfo opSong = new SongInfo();
                                // The stream URL is used as both the song id and its page.
                                opSong.setSongId(songData.getUrl());
                                opSong.setType(StringDecoder.decode(""));
                                opSong.setSongName(songData.getName());
                                opSong.setSongCover(songData.getThumbnailUrl());
                                opSong.setPage(songData.getUrl());
                                opSong.setDuration(songData.getDuration());
                                songInfos.add(opSong);
                            }
                            // Advancing the token here is what lets the next loadSongs call get
                            // the following page. A null token makes loadSongs stop scroll paging.
                            MusicSearch.sessionToken = res.nextPage == null ? null : res.nextPage.getUrl();
                            // Only newPage.first is read below; the second value is not used.
                            newPage =
                                    new Pair<List<SongInfo>, Object>(songInfos, Page.isValid(res.nextPage));
                        }
                    } catch (Throwable ex) {
                        // Any failure leaves newPage null, which sends the call on to the fallback
                        // sources.
                        ex.printStackTrace();
                    }
                }


            } else {
                try {
                    // currentQuery is filled with the kiosk URL on the first load because the
                    // next-page branch above needs it to be non-empty.
                    if (TextUtils.isEmpty(MusicSearch.currentQuery)) {
                        try {
                            KioskList kioskList = MusicServices.Registry.getService(1).getKioskList();
                            MusicSearch.currentQuery =
                                    kioskList.kioskMap.get("New & hot").handlerFactory.fromId("New & hot").getUrl();
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                    KioskList kioskList = MusicServices.Registry.getService(1).getKioskList();

                    KioskExtractor search =
                            kioskList.getExtractorById("New & hot", null);

                    // fetchPage is called before the KioskInfo is built from the extractor's name
                    // and before the initial page is read.
                    search.fetchPage();
                    KioskInfo result = new KioskInfo(search.getServiceId(), search.linkHandler,
                            search.getName());
                    ListExtractor.ItemsPage res = null;
                    // A failed initial page is recorded on result and replaced by ItemsPage.EMPTY.
                    // Its empty item list then leads to the fallbacks.
                    try {
                        res = search.getInitialPage();
                        result.addAllErrors(res.errors);
                    } catch (Exception e) {
                        result.addError(e);
                        res = ListExtractor.ItemsPage.EMPTY;
                    }

                    result.setRelatedItems(res.items);
                    result.setNextPage(res.nextPage);
                    List<StreamItem> opLists = result.getRelatedItems();
                    if (opLists != null && opLists.size() > 0) {
                        ArrayList<SongInfo> songInfos = new ArrayList<>();
                        StreamItem songData;
                        for (int i = 0; i < opLists.size(); i++) {
                            songData = opLists.get(i);
                            SongInfo opSong = new SongInfo();
                            opSong.setSongId(songData.getUrl());
                            opSong.setType(StringDecoder.decode(""));
                            opSong.setSongName(songData.getName());
                            opSong.setSongCover(songData.getThumbnailUrl());
                            opSong.setPage(songData.getUrl());
                            opSong.setDuration(songData.getDuration());
                            songInfos.add(opSong);
                        }
                        Page rsp = result.getNextPage();
                        // The token is set from the next page URL, or to null when there is no
                        // next page, the same way as in the next-page branch.
                        MusicSearch.sessionToken = rsp == null ? null : rsp.getUrl();
                        newPage =
                                new Pair<List<SongInfo>, Object>(songInfos, result.hasNextPage());
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    StringDecoder.decode("");
                    String msg = StringDecoder.decode("");
                    msg += ex.getMessage();
                }
            }
            // Kiosk songs are returned only when they were actually produced. Otherwise control
            // falls through to the cache below.
            if (newPage != null) {
                return (ArrayList<SongInfo>) newPage.first;
            }

        }
        try {

            // A cached list under "popsongs" is returned only if it is an ArrayList. Read errors
            // are ignored so that the next source is tried.
            Object cache = DiskCache.get(App.context).getAsObject("popsongs");
            if (cache instanceof ArrayList) {
                return (ArrayList<SongInfo>) cache;
            }

        } catch (Throwable e) {
        }

        // The fetched list is shuffled before it is cached, so later calls that hit the cache get
        // the same order until the entry expires.
        ArrayList<SongInfo> songInfos = RecommendFetcher.fetchSongsById(280);
        if (songInfos != null) {
            Collections.shuffle(songInfos);

            try {
                // The lifetime argument is 3600 * 24 * 4 = 345600, which is four days when read as
                // seconds. A failed write still returns the songs.
                DiskCache.get(App.context).put("popsongs", songInfos, 3600 * 24 * 4);
            } catch (Throwable e) {
            }

            return songInfos;
        }


        // This is the last resort: the bundled song.json asset is read line by line. The lines are
        // joined without newlines, which JSON parsing does not need.
        String result = "";
        try {
            InputStream is = App.context.getResources().getAssets().open("song.json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader buf = new BufferedReader(isr);
            String content = "";
            String line = "";
            while ((line = buf.readLine()) != null) {
                content += line;
            }
            buf.close();
            result = content;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(result)) {
            try {
                // A parse failure is ignored and the method returns null.
                return RecommendFetcher.parseSongs(new JSONObject(result));
            } catch (Throwable e) {
            }

        }

        // A null result makes onResult hide the progress bar and return without changing the list.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These static MusicSearch fields are reset before super.onViewCreated, so the first fetch
        // after this point starts from the kiosk's initial page.
        MusicSearch.currentQuery = "";
        MusicSearch.sessionToken = "";
        super.onViewCreated(view, savedInstanceState);
        // A tap opens the download dialog for the song stored in the view's tag, along with the
        // whole list. Any failure, such as a tag that is not a SongInfo, is ignored.
        listAdapter.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SongInfo songInfo = (SongInfo) view.getTag();
                    SongDownloadFragment.newInstance(
                            (ArrayList<SongInfo>) listAdapter.items, songInfo, 0).show(supportActivity.getSupportFragmentManager());
                } catch (Throwable e) {
                }

            }
        };
    }
}
