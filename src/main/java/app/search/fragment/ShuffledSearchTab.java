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

    public int page = 0;

    public volatile boolean loading = false;

    @Override
    public int getLoaderId() {
        return StringDecoder.decode("").hashCode();
    }

    @Override
    public void onSearchStart() {
        page = 0;
    }

    @Override
    public boolean hasMoreData() {
        return loading;
    }

    @Override
    public BaseLoader createSongLoader() {
        return new ShuffledSearchLoader(App.context, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(StringDecoder.decode(""), page);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt(StringDecoder.decode(""), 0);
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

            List<SongInfo> tmp = RecommendFetcher.fetchSongsByKeyword(tab.keyword, tab.page);
            if (tmp != null && tmp.size() > 0) {
                Collections.shuffle(tmp);
                songs.addAll(tmp);
                tab.page += 50;
                if (tmp.size() == 50) {
                    tab.loading = true;
                } else {
                    tab.loading = false;
                }
            } else {
                // Nothing from the paged source: load the fallback list once
                tmp = SongListFetcher.loadSongs(tab.keyword);
                if (tmp != null && tmp.size() > 0) {
                    Collections.shuffle(tmp);
                    songs.addAll(tmp);
                }
                tab.loading = false;
            }

            return songs;
        }
    }

}
