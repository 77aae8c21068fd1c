/*
 * Search tab that pages through HttpSongApi.fetchSongList by offset. onSearchStart resets the
 * offset to 0. After each fetch the nested loader advances the offset on the tab and sets hasMore,
 * which hasMoreData then reports.
 */
package app.search.fragment;

import android.content.Context;

import com.dorrirel.gomusicdownload.App;
import com.lzx.starrysky.provider.SongInfo;

import app.StringDecoder;
import app.api.HttpSongApi;
import app.lyrics.BaseLoader;
import app.lyrics.PathLoader;

import java.util.List;

public class BatchSearchTab extends SongListFragment {

    public int offset = 0;

    public boolean hasMore = false;

    @Override
    public int getLoaderId() {
        return StringDecoder.decode("").hashCode();
    }

    @Override
    public void onSearchStart() {
        offset = 0;
    }

    @Override
    public boolean hasMoreData() {
        return hasMore;
    }

    @Override
    public BaseLoader createSongLoader() {
        return new BatchSearchLoader(App.context, this);
    }

    public static class BatchSearchLoader extends PathLoader {
        public BatchSearchTab tab;

        public BatchSearchLoader(Context context, BatchSearchTab fragment) {
            super(context, fragment);
            tab = fragment;
        }

        @Override
        public Object load(final String key) {
            List<SongInfo> result = HttpSongApi.fetchSongList(key, tab.offset);
            // A full page of 50 means more may follow, so the offset moves on to 50, 100 and so
            // on. A short, empty or null result ends paging and leaves the offset where it was.
            if (result != null && result.size() == 50) {
                tab.offset += 50;
                tab.hasMore = true;
            } else {
                tab.hasMore = false;
            }
            return result;
        }
    }

}
