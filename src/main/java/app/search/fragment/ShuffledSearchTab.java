/*
 * Search tab that fetches recommended songs for the tab keyword from RecommendFetcher, in pages of
 * 50 by offset, and shuffles each page before returning it. When that source returns nothing, it
 * loads SongListFetcher's list instead and stops paging. The offset is saved with the instance
 * state and restored in onViewCreated, so paging continues after the fragment is recreated.
 */
package app.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dorrirel.gomusicdownload.App;
import com.lzx.starrysky.provider.SongInfo;

import app.StringDecoder;
import app.api.RecommendFetcher;
import app.api.SongListFetcher;
import app.lyrics.BaseLoader;
import app.lyrics.PathLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShuffledSearchTab extends SongListFragment {

    public int offset = 0;

    public volatile boolean hasMore = false;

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
        return new ShuffledSearchLoader(App.context, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(StringDecoder.decode(""), offset);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            offset = savedInstanceState.getInt(StringDecoder.decode(""), 0);
        }
    }

    public static class ShuffledSearchLoader extends PathLoader {
        public ShuffledSearchTab tab;

        public ShuffledSearchLoader(Context context, ShuffledSearchTab fragment) {
            super(context, fragment);
            tab = fragment;
        }

        @Override
        public Object load(final String key) {
            final List<SongInfo> songs = new ArrayList<>();

            List<SongInfo> tmp = RecommendFetcher.fetchSongsByKeyword(tab.keyword, tab.offset);
            // The offset advances by 50 on any non-empty page, even a short one, but only exactly
            // 50 songs keep paging open. For example, 37 songs at offset 100 move the offset to
            // 150 and end paging.
            if (tmp != null && tmp.size() > 0) {
                Collections.shuffle(tmp);
                songs.addAll(tmp);
                tab.offset += 50;
                if (tmp.size() == 50) {
                    tab.hasMore = true;
                } else {
                    tab.hasMore = false;
                }
            } else {
                // Nothing from the paged source: load the fallback list once
                tmp = SongListFetcher.loadSongs(tab.keyword);
                if (tmp != null && tmp.size() > 0) {
                    Collections.shuffle(tmp);
                    songs.addAll(tmp);
                }
                // Fallback results are never paged, so this branch always sets hasMore false.
                tab.hasMore = false;
            }

            // When both sources return nothing, the result is an empty list, not null.
            return songs;
        }
    }

}
