/*
 * Search tab that pages through SongListApi.fetchSongPage by 1-based page number. It decides
 * whether more pages exist from the static SongListApi.totalCount rather than from the size of the
 * returned page. onSearchStart resets the page to 1, and the nested loader advances it on the tab.
 */
package app.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dorrirel.gomusicdownload.App;
import com.lzx.starrysky.provider.SongInfo;

import app.StringDecoder;
import app.api.SongListApi;
import app.lyrics.BaseLoader;
import app.lyrics.PathLoader;

import java.util.List;

public class PagedSongTab extends SongListFragment {

    static {
        StringDecoder.decode("");
    }

    public int page = 1;

    public volatile boolean hasMore = false;

    @Override
    public int getLoaderId() {
        return StringDecoder.decode("").hashCode();
    }

    @Override
    public void onSearchStart() {
        page = 1;
    }

    @Override
    public boolean hasMoreData() {
        return hasMore;
    }

    @Override
    public BaseLoader createSongLoader() {
        return new PagedSongLoader(App.context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public static class PagedSongLoader extends PathLoader {
        public PagedSongTab tab;

        public PagedSongLoader(Context context, PagedSongTab fragment) {
            super(context, fragment);
            tab = fragment;
        }

        @Override
        public Object load(final String key) {
            try {
                List<SongInfo> songs = SongListApi.fetchSongPage(tab.page, key);
                // Pages are counted as 50 songs each. With a totalCount of 120, pages 1 and 2 (50
                // and 100, both below 120) keep paging open, and page 3 (150) ends it.
                if (tab.page * 50 < SongListApi.totalCount) {
                    tab.hasMore = true;
                    tab.page += 1;
                } else {
                    tab.hasMore = false;
                }
                return songs;
            } catch (Throwable ignored) {
            }
            // On any exception the loader returns null and leaves page and hasMore unchanged.
            return null;
        }
    }

}
