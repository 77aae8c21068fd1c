package app.api;

import android.text.TextUtils;

import com.lzx.starrysky.provider.SongInfo;

import f.y;

import java.util.ArrayList;
import java.util.List;

import app.StringDecoder;
import app.lyrics.OkHttpFetcher;

public class MusicSearch {

    public static final ArrayList<String> searchKeys;

    public static h.d.a.a.i_2 searchCursor;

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
            final h.d.a.a.u.e_2 mSearchData = h.d.a.a.u.e_2.a(c.k.a.d0.b_2.b_3.b(0), query);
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
            final h.d.a.a.u.e_2 mSearchData = h.d.a.a.u.e_2.a(c.k.a.d0.b_2.b_3.b(1), query);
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
        OkHttpFetcher.instance = new OkHttpFetcher(new y.b_2());
        c.k.a.d0.b_2.b_3.b = OkHttpFetcher.instance;
        c.k.a.d0.b_2.b_3.c_4 = h.d.a.a.q.c_2.b;
        c.k.a.d0.b_2.b_3.d_4 = h.d.a.a.q.a_2.b;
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
                h.d.a.a.g_2 result = h.d.a.a.s.c_2.a(c.k.a.d0.b_2.b_3.b(1),
                        c.k.a.d0.b_2.b_3.b(1).e().b(query, searchKeys, ""));
                searchCursor = result.a();
                response = result.b();
            } else {
                h.d.a.a.f_2.a_2 page = h.d.a.a.s.c_2.a(c.k.a.d0.b_2.b_3.b(1),
                        c.k.a.d0.b_2.b_3.b(1).e().b(query, searchKeys, ""),
                        searchCursor);
                searchCursor = page.b;
                response = page.a;
            }
            if (response != null) {
                ArrayList<SongInfo> songsList = new ArrayList<>();
                for (h.d.a.a.c_2 result : (List<h.d.a.a.c_2>) response) {
                    if (result instanceof h.d.a.a.u.f_2) {
                        SongInfo song = new SongInfo();
                        song.m(StringDecoder.decode(""));
                        song.j(((h.d.a.a.u.f_2) result).e());
                        song.k(((h.d.a.a.u.f_2) result).b());
                        song.d(((h.d.a.a.u.f_2) result).f());
                        song.i(((h.d.a.a.u.f_2) result).d());
                        song.n(result.e());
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
