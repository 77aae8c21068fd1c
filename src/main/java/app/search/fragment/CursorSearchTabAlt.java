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

    public static final ArrayList<String> visitedKeywords = new ArrayList<>(1);
    public h.d.a.a.i_2 cursor = null;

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
        visitedKeywords.clear();
        visitedKeywords.add(StringDecoder.decode(""));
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

                if (getCursor(tab) == null) {
                    h.d.a.a.g_2 pair = h.d.a.a.s.c_2.a(c.k.a.d0.b_2.b_3.b(0),
                            c.k.a.d0.b_2.b_3.b(0).e().b(tab.keyword, getVisitedKeywords(), ""));
                    setCursor(tab, pair.a());
                    docs = pair.b();
                } else {
                    h.d.a.a.f_2.a_2 pair = h.d.a.a.s.c_2.a(c.k.a.d0.b_2.b_3.b(0),
                            c.k.a.d0.b_2.b_3.b(0).e().b(tab.keyword, getVisitedKeywords(), ""),
                            getCursor(tab));
                    setCursor(tab, pair.b);
                    docs = pair.a;
                }

                if (docs != null) {
                    List<SongInfo> tmp = new ArrayList<>();
                    for (h.d.a.a.c_2 song : (List<h.d.a.a.c_2>) docs) {
                        SongInfo e = new SongInfo();
                        e.m(StringDecoder.decode(""));
                        e.j(((h.d.a.a.u.f_2) song).e());
                        e.k(((h.d.a.a.u.f_2) song).b());
                        e.d(((h.d.a.a.u.f_2) song).f());
                        e.i(((h.d.a.a.u.f_2) song).d());
                        e.n(song.e());
                        tmp.add(e);
                    }
                    result.addAll(tmp);
                }

                return result;
            } catch (Throwable ignored) {
                ignored.getMessage();
            }
            return null;
        }
    }

    public static ArrayList getVisitedKeywords() {
        return visitedKeywords;
    }

    public static h.d.a.a.i_2 getCursor(CursorSearchTabAlt tab) {
        return tab.cursor;
    }

    public static h.d.a.a.i_2 setCursor(CursorSearchTabAlt tab, h.d.a.a.i_2 cursor) {
        tab.cursor = cursor;
        return cursor;
    }

}
