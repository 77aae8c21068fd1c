package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SongAdapter;
import app.adapter.SongListAdapter;

import c.p.a.e_2;
import c.p.a.f_2;

import com.dorrirel.gomusicdownload.App;
import com.facebook.ads.NativeAd;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

import e.c.a.g_2;

import java.util.ArrayList;
import java.util.List;

public abstract class SongListFragment extends g_2 {

    public List<SongInfo> songs = new ArrayList<>();

    public RecyclerView recyclerView;

    public ProgressBar progressBar;

    public SongListAdapter listAdapter;

    public SongAdapter songAdapter;

    public abstract ArrayList<SongInfo> fetchSongs(Context context);

    public void loadSongs() {
        f_2.b(new e_2() {
            @Override
            public Object a() throws InterruptedException {
                return fetchSongs(App.context);
            }

            @Override
            public void a(Object result) {
                ArrayList tmpSongs = (ArrayList) result;
                progressBar.setVisibility(View.GONE);
                if (tmpSongs != null && SongListFragment.this.V()) {
                    songs.clear();

                    // An ad item is placed at position 2 when the list is long enough
                    NativeAd nativeAd = com.facebook.adds.a_2.b();
                    if (nativeAd != null && tmpSongs.size() > 4) {
                        songAdapter.delegates.a();
                        View adGroup = com.facebook.adds.a_2.a(SongListFragment.this.n(), nativeAd);
                        songAdapter.delegates.c(2, new SongAdapter.AdItem(adGroup, 2));
                    } else if (tmpSongs.size() > 4) {
                        View view = com.facebook.adds.b_2.a();
                        if (view != null) {
                            songAdapter.delegates.c(2, new SongAdapter.AdItem(view, 2));
                        }
                    }

                    songs.addAll(tmpSongs);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.song_list_fragment, null);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.context));
        listAdapter = new SongListAdapter(Z, R.layout.song_list_item, songs);
        songAdapter = new SongAdapter(listAdapter);
        recyclerView.setAdapter(songAdapter);

        progressBar = view.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        loadSongs();
    }
}
