package app.search.fragment;

import android.view.View;

import b.v.v;

import app.lyrics.TokenHolder;

import java.util.ArrayList;

public class HistoryObserver extends c.p.a.e_2 {

    public final SearchFragment fragment;
    public final c.r.a.a.g.a_2 adapter;
    public final View footerView;

    public HistoryObserver(SearchFragment fragment, c.r.a.a.g.a_2 adapter,
                           View footerView) {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
        this.footerView = footerView;
    }

    @Override
    public void a(Object result) {
        ArrayList<TokenHolder> tokens = (ArrayList<TokenHolder>) result;
        if (!fragment.Z.isFinishing()) {
            if (tokens != null) {
                fragment.history.clear();
                fragment.history.addAll(tokens);
                if (fragment.history.size() > 0 && adapter.a() == 0) {
                    // Register the footer under the next footer view type
                    b.f.i_2 footers = adapter.d;
                    footers.c(footers.c() + 200000, footerView);
                }
                fragment.historyList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public Object a() throws InterruptedException {
        ArrayList<TokenHolder> tokens = v.a();
        return tokens;
    }

}
