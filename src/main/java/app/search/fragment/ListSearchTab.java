/*
 * Search tab that pages through SignedSongApi.querySongList by 1-based page number. onSearchStart
 * resets the page to 1. After each fetch the nested loader advances the page on the tab and
 * updates hasMore.
 */
package app.search.fragment;

import android.content.Context;

import com.dorrirel.gomusicdownload.App;
import com.lzx.starrysky.provider.SongInfo;

import app.StringDecoder;
import app.api.SignedSongApi;
import app.lyrics.BaseLoader;
import app.lyrics.PathLoader;

import java.util.List;

public class ListSearchTab extends SongListFragment {

    public int page = 1;

    public boolean hasMore = false;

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
        return new ListSearchLoader(App.context, this);
    }

    public static class ListSearchLoader extends PathLoader {
        public ListSearchTab tab;

        public ListSearchLoader(Context context, ListSearchTab fragment) {
            super(context, fragment);
            tab = fragment;
        }

        @Override
        public Object load(final String key) {
            List<SongInfo> result = SignedSongApi.querySongList(key, tab.page);
            // Exactly 40 results count as a full page, so the page goes from 1 to 2 and paging
            // stays open. Any other size, or null, sets hasMore false without moving the page.
            if (result != null && result.size() == 40) {
                tab.page += 1;
                tab.hasMore = true;
            } else {
                tab.hasMore = false;
            }
            return result;
        }
    }

}
