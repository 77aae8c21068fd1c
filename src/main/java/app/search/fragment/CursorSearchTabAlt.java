/*
 * Search tab that looks up songs through the service at index 0 of the streaming registry, keeping
 * an extractor Page cursor on the tab between loads. A load with no cursor runs SearchInfo.getInfo
 * for tab.keyword; a load with a cursor asks getMoreItems for the page after it. Either way the
 * returned next page replaces the cursor, and hasMoreData stays true only while it is non-null.
 * Each stream item becomes a SongInfo. The static content-filter list used in every query is
 * filled in onViewCreated.
 */
package app.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dorrirel.gomusicdownload.App;
import com.lzx.starrysky.provider.SongInfo;

import app.StringDecoder;
import app.lyrics.BaseLoader;
import app.lyrics.PathLoader;

import java.util.ArrayList;
import java.util.List;

public class CursorSearchTabAlt extends SongListFragment {

    /**
     * One list for every instance of this tab; each onViewCreated clears it and adds a single
     * entry.
     */
    public static final ArrayList<String> contentFilters = new ArrayList<>(1);
    /**
     * Null means the next load starts a fresh search, and also that no more pages are known.
     */
    public extractor.Page cursor = null;

    @Override
    public int getLoaderId() {
        return StringDecoder.decode("").hashCode();
    }

    @Override
    public void onSearchStart() {
        cursor = null;
    }

    @Override
    public boolean hasMoreData() {
        return cursor != null;
    }

    @Override
    public BaseLoader createSongLoader() {
        return new CursorSearchAltLoader(App.context, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentFilters.clear();
        contentFilters.add(StringDecoder.decode(""));
    }

    public static class CursorSearchAltLoader extends PathLoader {
        public CursorSearchTabAlt tab;

        public CursorSearchAltLoader(Context context, CursorSearchTabAlt fragment) {
            super(context, fragment);
            tab = fragment;
        }

        @Override
        public Object load(final String key) {
            try {
                List<SongInfo> result = new ArrayList<>();
                List docs;

                // The key argument is not used; the query always comes from tab.keyword.
                if (getCursor(tab) == null) {
                    extractor.ListInfo info = extractor.search.SearchInfo.getInfo(streaming.services.MusicServices.Registry.getService(0),
                            streaming.services.MusicServices.Registry.getService(0).getSearchQHFactory().fromQuery(tab.keyword, getContentFilters(), ""));
                    // A null next page here ends paging after this first batch.
                    setCursor(tab, info.getNextPage());
                    docs = info.getRelatedItems();
                } else {
                    // Continues from the stored cursor with the same query and filters.
                    extractor.ListExtractor.ItemsPage page = extractor.search.SearchInfo.getMoreItems(streaming.services.MusicServices.Registry.getService(0),
                            streaming.services.MusicServices.Registry.getService(0).getSearchQHFactory().fromQuery(tab.keyword, getContentFilters(), ""),
                            getCursor(tab));
                    setCursor(tab, page.nextPage);
                    docs = page.items;
                }

                if (docs != null) {
                    List<SongInfo> tmp = new ArrayList<>();
                    // The song id and the page are both set from the item's URL.
                    for (extractor.InfoItem song : (List<extractor.InfoItem>) docs) {
                        SongInfo e = new SongInfo();
                        e.setType(StringDecoder.decode(""));
                        e.setSongId(((extractor.stream.StreamItem) song).getUrl());
                        e.setSongName(((extractor.stream.StreamItem) song).getName());
                        e.setDuration(((extractor.stream.StreamItem) song).getDuration());
                        e.setSongCover(((extractor.stream.StreamItem) song).getThumbnailUrl());
                        e.setPage(song.getUrl());
                        tmp.add(e);
                    }
                    result.addAll(tmp);
                }

                return result;
            } catch (Throwable ignored) {
            }
            // Any exception ends here, and the caller receives null instead of a list.
            return null;
        }
    }

    public static ArrayList getContentFilters() {
        return contentFilters;
    }

    public static extractor.Page getCursor(CursorSearchTabAlt tab) {
        return tab.cursor;
    }

    public static extractor.Page setCursor(CursorSearchTabAlt tab, extractor.Page cursor) {
        tab.cursor = cursor;
        return cursor;
    }

}
