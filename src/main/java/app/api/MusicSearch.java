package app.api;

import android.text.TextUtils;

import com.lzx.starrysky.provider.SongInfo;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

import app.StringDecoder;
import app.lyrics.OkHttpFetcher;

public class MusicSearch {

    public static final ArrayList<String> searchKeys;

    public static extractor.Page searchCursor;

    public static String currentQuery;

    public static String sessionToken;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        searchKeys = new ArrayList<>(1);
    }

    public static boolean hasSessionToken() {
        return !TextUtils.isEmpty(sessionToken);
    }

    public static String firstResultTitle(String query) {
        try {
            final h.d.a.a.u.e_2 mSearchData = h.d.a.a.u.e_2.a(streaming.services.MusicServices.Registry.getService(0), query);
            List<h.d.a.a.u.a_2> mTracks = mSearchData.a();
            List<h.d.a.a.u.k> mAlbums = mSearchData.d();
            if (mTracks != null && mTracks.size() > 0) {
                return mTracks.get(0).b();
            } else if (mAlbums != null && mAlbums.size() > 0) {
                return mAlbums.get(0).b();
            }
        } catch (Throwable th) {
            th.getMessage();
        }
        return "";
    }

    public static String firstSongTitle(String query) {
        try {
            final h.d.a.a.u.e_2 mSearchData = h.d.a.a.u.e_2.a(streaming.services.MusicServices.Registry.getService(1), query);
            List<h.d.a.a.u.a_2> mTracks = mSearchData.a();
            if (mTracks != null && mTracks.size() > 0) {
                return mTracks.get(0).b();
            }
        } catch (Throwable th) {
            th.getMessage();
        }
        return "";
    }

    public static void initServices() {
        OkHttpFetcher.instance = new OkHttpFetcher(new OkHttpClient.Builder());
        streaming.services.MusicServices.Registry.downloader = OkHttpFetcher.instance;
        streaming.services.MusicServices.Registry.localization = h.d.a.a.q.c_2.b;
        streaming.services.MusicServices.Registry.contentCountry = h.d.a.a.q.a_2.b;
        c.a.a.b_2.a = StringDecoder.decode("");
    }

    public static List<SongInfo> searchSongs(String query) {
        try {
            List response;
            if (searchKeys.size() == 0) {
                searchKeys.add(StringDecoder.decode(""));
            }
            // Without a cursor the first page is loaded, otherwise the next one
            if (searchCursor == null) {
                extractor.ListInfo result = h.d.a.a.s.c_2.a(streaming.services.MusicServices.Registry.getService(1),
                        streaming.services.MusicServices.Registry.getService(1).e().b(query, searchKeys, ""));
                searchCursor = result.getNextPage();
                response = result.getRelatedItems();
            } else {
                extractor.ListExtractor.ItemsPage page = h.d.a.a.s.c_2.a(streaming.services.MusicServices.Registry.getService(1),
                        streaming.services.MusicServices.Registry.getService(1).e().b(query, searchKeys, ""),
                        searchCursor);
                searchCursor = page.nextPage;
                response = page.items;
            }
            if (response != null) {
                ArrayList<SongInfo> songsList = new ArrayList<>();
                for (extractor.InfoItem result : (List<extractor.InfoItem>) response) {
                    if (result instanceof extractor.stream.StreamItem) {
                        SongInfo song = new SongInfo();
                        song.setType(StringDecoder.decode(""));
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
            th.getMessage();
        }
        return null;
    }

}
