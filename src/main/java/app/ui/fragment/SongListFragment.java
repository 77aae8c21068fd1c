/*
 * Abstract fragment that shows songs in a RecyclerView, with an optional ad at list position 2.
 * onViewCreated wraps a SongListAdapter over the shared songs list in a WrapperAdapter, shows the
 * progress bar and starts loadSongs. loadSongs runs the subclass's fetchSongs off the main thread.
 * It then refills songs in place, so the adapter already holding the list sees the new items. A
 * null fetch result hides the progress bar but leaves the list unchanged.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WrapperAdapter;
import app.adapter.SongListAdapter;

import common.util.thread.BackgroundTask;
import common.util.thread.ThreadUtils;

import com.dorrirel.gomusicdownload.App;
import com.facebook.ads.NativeAd;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

import ui.support.SupportFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class SongListFragment extends SupportFragment {

    /**
     * The adapters hold this same list object, so it is cleared and refilled but never replaced.
     */
    public List<SongInfo> songs = new ArrayList<>();

    public RecyclerView recyclerView;

    public ProgressBar progressBar;

    public SongListAdapter listAdapter;

    public WrapperAdapter wrapperAdapter;

    /**
     * Runs on a background thread; returning null keeps the current list.
     */
    public abstract ArrayList<SongInfo> fetchSongs(Context context);

    public void loadSongs() {
        ThreadUtils.execute(new BackgroundTask() {
            @Override
            public Object doInBackground() throws InterruptedException {
                return fetchSongs(App.context);
            }

            @Override
            public void onResult(Object result) {
                ArrayList tmpSongs = (ArrayList) result;
                // The progress bar is hidden whether or not the fetch returned songs.
                progressBar.setVisibility(View.GONE);
                // isAdded stops the update when the fragment has been detached while the fetch
                // ran.
                if (tmpSongs != null && SongListFragment.this.isAdded()) {
                    songs.clear();

                    // An ad item is placed at position 2 when the list is long enough
                    NativeAd nativeAd = com.facebook.adds.NativeAds.getNativeAd();
                    // With 5 songs an ad is placed and with 4 none is; a native ad is preferred
                    // and a banner is the fallback.
                    if (nativeAd != null && tmpSongs.size() > 4) {
                        // Only the native-ad path clears earlier ad items before putting the new
                        // one at key 2.
                        wrapperAdapter.adItems.clear();
                        View adGroup = com.facebook.adds.NativeAds.createAdView(SongListFragment.this.getActivity(), nativeAd);
                        wrapperAdapter.adItems.put(2, new WrapperAdapter.AdItem(adGroup, 2));
                    } else if (tmpSongs.size() > 4) {
                        View view = com.facebook.adds.BannerAds.getAdView();
                        if (view != null) {
                            wrapperAdapter.adItems.put(2, new WrapperAdapter.AdItem(view, 2));
                        }
                    }

                    songs.addAll(tmpSongs);
                    // The RecyclerView's adapter is the wrapper, which also refreshes the inner
                    // song list.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.song_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.context));
        // songs is passed by reference, which is what lets loadSongs refill it in place.
        listAdapter = new SongListAdapter(supportActivity, R.layout.song_list_item, songs);
        wrapperAdapter = new WrapperAdapter(listAdapter);
        recyclerView.setAdapter(wrapperAdapter);

        progressBar = view.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        // Loading starts only after the views and adapters exist, since onResult uses all of them.
        loadSongs();
    }
}
