/*
 * A search tab that loads one unpaged song list. Its loader passes the fragment's keyword field to
 * SongListFetcher.loadSongs. hasMoreData always returns false, so SongListFragment never enables
 * scroll paging for this tab. onSearchStart does nothing.
 */
package app.search.fragment;

import android.content.Context;

import com.dorrirel.gomusicdownload.App;

import app.StringDecoder;
import app.api.SongListFetcher;
import app.lyrics.BaseLoader;
import app.lyrics.PathLoader;

public class DefaultSongListFragment extends SongListFragment {

    static {
        StringDecoder.decode("");
    }

    @Override
    public int getLoaderId() {
        // The loader id is the hash code of a decoded string. initLoader uses this id to find or
        // restart this tab's loader.
        return StringDecoder.decode("").hashCode();
    }

    @Override
    public BaseLoader createSongLoader() {
        return new SongListLoader(App.context, this);
    }

    @Override
    public boolean hasMoreData() {
        return false;
    }

    public static class SongListLoader extends PathLoader {

        public DefaultSongListFragment fragment;

        public SongListLoader(Context context, DefaultSongListFragment fragment) {
            super(context, fragment);
            this.fragment = fragment;
        }


        @Override
        public Object load(String keyword) {
            // The keyword argument is ignored. The fragment's keyword field is read instead, and
            // search sets it before initLoader runs.
            return SongListFetcher.loadSongs(fragment.keyword);
        }
    }

    @Override
    public void onSearchStart() {

    }
}
