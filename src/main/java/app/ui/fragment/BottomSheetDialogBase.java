package app.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.downloads.ui.DownloadClickListener;
import app.downloads.ui.PlayClickListener;
import app.downloads.ui.SongDownloadFragment;

import c.h.b.e.g.c_2;

import com.dorrirel.gomusicdownload.App;
import com.facebook.adds.R$layout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lzx.starrysky.provider.SongInfo;
import com.mopub.nativeads.ViewBinder;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

public abstract class BottomSheetDialogBase extends c_2 {

    public BottomSheetBehavior behavior;

    public View contentView;

    public Context context;

    public Dialog dialog;

    @Override
    public void a(Context context) {
        super.a(context);
        this.context = context;
    }

    @Override
    public void l0() {
        try {
            F = true;
            ((ViewGroup) (contentView.getParent())).removeView(contentView);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        dialog = super.n(savedInstanceState);
        if (contentView == null) {
            Context context = this.context;
            // Builds the song dialog's content with its ad banner
            SongDownloadFragment fragment = (SongDownloadFragment) this;
            contentView = View.inflate(context, R.layout.bottom_dialog, null);
            fragment.song = (SongInfo) fragment.g.getParcelable("song");
            fragment.songList = fragment.g.getParcelableArrayList("songlist");
            fragment.g.getInt("from");
            try {
                FrameLayout adContainer = (FrameLayout) fragment.contentView.findViewById(R.id.bottom_ad_container);
                View adView = com.facebook.adds.a_2.a(fragment.n());
                if (adView == null) {
                    if (com.facebook.adds.b_2.g == null) {
                        com.facebook.adds.b_2.b();
                        adView = null;
                    } else {
                        try {
                            View adLayout = LayoutInflater.from(com.facebook.adds.b_2.c_4)
                                    .inflate(R$layout.native_ad_banner_item, null);
                            adView = com.facebook.adds.b_2.d.getAdView(adLayout, null, com.facebook.adds.b_2.g,
                                    new ViewBinder.Builder(0).build());
                            com.facebook.adds.b_2.g = null;
                        } catch (Throwable th) {
                            th.getMessage();
                            adView = null;
                        }
                    }
                }
                if (adView != null) {
                    View adTemplate = LayoutInflater.from(App.context).inflate(R.layout.faceb_ad_temple, null);
                    ((FrameLayout) adTemplate.findViewById(R.id.ad_frame)).addView(adView);
                    adContainer.removeAllViews();
                    adContainer.addView(adTemplate);
                    adContainer.setVisibility(View.VISIBLE);
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            ((TextView) fragment.contentView.findViewById(R.id.title_tv)).setText(fragment.song.p());
            fragment.contentView.findViewById(R.id.download_view).setOnClickListener(new DownloadClickListener(fragment));
            fragment.contentView.findViewById(R.id.play_view_viewgroup).setOnClickListener(new PlayClickListener(fragment));
        }
        dialog.setContentView(contentView);
        behavior = BottomSheetBehavior.b((View) contentView.getParent());
        behavior.d(true);
        ((View) contentView.getParent()).setBackgroundColor(0);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                behavior.c(contentView.getHeight());
            }
        });
        return dialog;
    }

    @Override
    public void z0() {
        try {
            super.z0();
            behavior.e(BottomSheetBehavior.STATE_EXPANDED);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

}
