/*
 * Wraps a stream-extractor search library for music lookups, with all state held in static fields
 * shared by every caller. initServices stores an OkHttp-backed fetcher, default localization and
 * content country in static registry fields, and sets a decoded service key. firstResultTitle and
 * firstSongTitle run a single search and return one name, or "" when nothing is found or anything
 * throws. searchSongs pages through search results on service 1. It keeps the next-page cursor in
 * searchCursor so that each call continues the previous listing, and it maps stream items to
 * SongInfo records.
 */
package app.api;

import android.text.TextUtils;

import com.lzx.starrysky.provider.SongInfo;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

import app.StringDecoder;
import app.lyrics.OkHttpFetcher;

public class MusicSearch {

    /**
     * Content filters passed to every searchSongs query; searchSongs fills it with one decoded
     * entry the first time it finds the list empty.
     */
    public static final ArrayList<String> searchKeys;

    /**
     * Position of the next result page for searchSongs; null makes the next call load the first
     * page, otherwise it loads the page after this one.
     */
    public static extractor.Page searchCursor;

    public static String currentQuery;

    public static String sessionToken;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        searchKeys = new ArrayList<>(1);
    }

    /**
     * Returns false both when sessionToken is null and when it is the empty string.
     */
    public static boolean hasSessionToken() {
        return !TextUtils.isEmpty(sessionToken);
    }

    public static String firstResultTitle(String query) {
        try {
            // Searches service 0; any failure here or below is swallowed and ends in the ""
            // return.
            final extractor.music.MusicSearchResult mSearchData = extractor.music.MusicSearchResult.search(streaming.services.MusicServices.Registry.getService(0), query);
            List<extractor.music.Track> mTracks = mSearchData.getTracks();
            List<extractor.music.Album> mAlbums = mSearchData.getAlbums();
            // Tracks win over albums: the album list is used only when the track list is null or
            // empty.
            if (mTracks != null && mTracks.size() > 0) {
                return mTracks.get(0).getName();
            } else if (mAlbums != null && mAlbums.size() > 0) {
                return mAlbums.get(0).getName();
            }
        } catch (Throwable th) {
        }
        return "";
    }

    public static String firstSongTitle(String query) {
        try {
            // Unlike firstResultTitle, this searches service 1 and ignores albums, so a query
            // matching only albums yields "".
            final extractor.music.MusicSearchResult mSearchData = extractor.music.MusicSearchResult.search(streaming.services.MusicServices.Registry.getService(1), query);
            List<extractor.music.Track> mTracks = mSearchData.getTracks();
            if (mTracks != null && mTracks.size() > 0) {
                return mTracks.get(0).getName();
            }
        } catch (Throwable th) {
        }
        return "";
    }

    public static void initServices() {
        OkHttpFetcher.instance = new OkHttpFetcher(new OkHttpClient.Builder());
        streaming.services.MusicServices.Registry.downloader = OkHttpFetcher.instance;
        streaming.services.MusicServices.Registry.localization = extractor.localization.Localization.DEFAULT;
        streaming.services.MusicServices.Registry.contentCountry = extractor.localization.ContentCountry.DEFAULT;
        // The key is set after the registry fields, as the last step of set-up.
        streaming.services.ServiceKey.value = StringDecoder.decode("");
    }

    public static List<SongInfo> searchSongs(String query) {
        try {
            List response;
            // Adding only while the list is empty keeps repeated calls from piling up duplicate
            // filter keys.
            if (searchKeys.size() == 0) {
                searchKeys.add(StringDecoder.decode(""));
            }
            // Without a cursor the first page is loaded, otherwise the next one
            if (searchCursor == null) {
                extractor.ListInfo result = extractor.search.SearchInfo.getInfo(streaming.services.MusicServices.Registry.getService(1),
                        streaming.services.MusicServices.Registry.getService(1).getSearchQHFactory().fromQuery(query, searchKeys, ""));
                // The cursor is stored whatever the query was, so a later call with a different
                // query still continues from this cursor until searchCursor is set back to null.
                searchCursor = result.getNextPage();
                response = result.getRelatedItems();
            } else {
                extractor.ListExtractor.ItemsPage page = extractor.search.SearchInfo.getMoreItems(streaming.services.MusicServices.Registry.getService(1),
                        streaming.services.MusicServices.Registry.getService(1).getSearchQHFactory().fromQuery(query, searchKeys, ""),
                        searchCursor);
                searchCursor = page.nextPage;
                response = page.items;
            }
            if (response != null) {
                ArrayList<SongInfo> songsList = new ArrayList<>();
                // The raw list is cast to InfoItem so that every element can be type-checked
                // below.
                for (extractor.InfoItem result : (List<extractor.InfoItem>) response) {
                    // Items that are not StreamItem are skipped, so a page can yield fewer songs
                    // than it had results, or none.
                    if (result instanceof extractor.stream.StreamItem) {
                        SongInfo song = new SongInfo();
                        song.setType(StringDecoder.decode(""));
                        // The stream URL serves as the song id, and the item URL is also stored as
                        // the page.
                        song.setSongId(((extractor.stream.StreamItem) result).getUrl());
                        song.setSongName(((extractor.stream.StreamItem) result).getName());
                        song.setDuration(((extractor.stream.StreamItem) result).getDuration());
                        song.setSongCover(((extractor.stream.StreamItem) result).getThumbnailUrl());
                        song.setPage(result.getUrl());
                        songsList.add(song);
                    }
                }
                return songsList;
            }
        } catch (Throwable th) {
        }
        // Null means the request failed or gave no item list, while an empty list means the page
        // had no stream items.
        return null;
    }

}
