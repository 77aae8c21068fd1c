/*
 * Search tab whose paging state is the shared static MusicSearch.searchCursor, not a field of the
 * tab. Starting a search clears it, and hasMoreData reports more results while it is non-null. The
 * nested loader fetches each page through MusicSearch.searchSongs.
 */
package app.search.fragment;

import android.content.Context;

import com.dorrirel.gomusicdownload.App;

import app.StringDecoder;
import app.api.MusicSearch;
import app.lyrics.BaseLoader;
import app.lyrics.PathLoader;

public class AllSearchTab extends SongListFragment {

    @Override
    public int getLoaderId() {
        return StringDecoder.decode("").hashCode();
    }

    @Override
    public void onSearchStart() {
        MusicSearch.searchCursor = null;
    }

    @Override
    public boolean hasMoreData() {
        return MusicSearch.searchCursor != null;
    }

    @Override
    public BaseLoader createSongLoader() {
        return new AllSearchLoader(App.context, this);
    }

    public static class AllSearchLoader extends PathLoader {

        public AllSearchLoader(Context context, AllSearchTab fragment) {
            super(context, fragment);
        }

        @Override
        public Object load(final String key) {
            // A new search has to start from the first page, so the shared cursor is dropped
            // before fetching.
            if (SearchState.newSearch) {
                MusicSearch.searchCursor = null;
            }
            return MusicSearch.searchSongs(key);
        }
    }

}
