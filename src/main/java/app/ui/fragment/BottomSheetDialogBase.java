/*
 * Bottom sheet dialog base that builds its content view once and reuses it across dialog
 * recreations. onCreateDialog inflates the layout on the first call, reads the "song" and
 * "songlist" arguments, fills an ad slot, sets the title and click listeners, then attaches the
 * content to the new dialog. onDestroyView detaches the content view again so that the next dialog
 * can take it. onStart expands the sheet.
 */
package app.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.downloads.ui.DownloadClickListener;
import app.downloads.ui.PlayClickListener;
import app.downloads.ui.SongDownloadFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.dorrirel.gomusicdownload.App;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mopub.nativeads.ViewBinder;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

public abstract class BottomSheetDialogBase extends BottomSheetDialogFragment {

    /**
     * Set in onCreateDialog and read in onStart; a null here is caught there.
     */
    public BottomSheetBehavior behavior;

    /**
     * Built once in onCreateDialog and kept across view destruction.
     */
    public View contentView;

    public Context context;

    public Dialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating the content layout in onCreateDialog.
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            ((ViewGroup) (contentView.getParent())).removeView(contentView);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // Later dialogs skip this block and reuse the already-built content.
        if (contentView == null) {
            // Builds the song dialog's content with its ad banner
            SongDownloadFragment fragment = (SongDownloadFragment) this;
            contentView = View.inflate(context, R.layout.bottom_dialog, null);
            fragment.currentSong = fragment.getArguments().getParcelable("song");
            fragment.songList = fragment.getArguments().getParcelableArrayList("songlist");
            try {
                FrameLayout adContainer = fragment.contentView.findViewById(R.id.bottom_ad_container);
                // A banner view is tried first; when there is none, a cached native ad is used,
                // and if no native ad is cached one is requested and the slot stays empty this
                // time.
                View adView = com.facebook.adds.FacebookAds.getBannerView(fragment.getActivity());
                if (adView == null) {
                    if (com.facebook.adds.MoPubAds.nativeAd == null) {
                        com.facebook.adds.MoPubAds.loadNativeAd();
                        adView = null;
                    } else {
                        try {
                            View adLayout = LayoutInflater.from(com.facebook.adds.MoPubAds.context)
                                    .inflate(R.layout.native_ad_banner_item, null);
                            adView = com.facebook.adds.MoPubAds.helper.getAdView(adLayout, null, com.facebook.adds.MoPubAds.nativeAd,
                                    new ViewBinder.Builder(0).build());
                            // Clearing the cached native ad means each one is shown in only one
                            // dialog.
                            com.facebook.adds.MoPubAds.nativeAd = null;
                        } catch (Throwable th) {
                            adView = null;
                        }
                    }
                }
                if (adView != null) {
                    View adTemplate = LayoutInflater.from(App.context).inflate(R.layout.faceb_ad_temple, null);
                    ((FrameLayout) adTemplate.findViewById(R.id.ad_frame)).addView(adView);
                    // Old views are removed so the slot never holds more than one ad template.
                    adContainer.removeAllViews();
                    adContainer.addView(adTemplate);
                    adContainer.setVisibility(View.VISIBLE);
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            ((TextView) fragment.contentView.findViewById(R.id.title_tv)).setText(fragment.currentSong.getSongName());
            fragment.contentView.findViewById(R.id.download_view).setOnClickListener(new DownloadClickListener(fragment));
            fragment.contentView.findViewById(R.id.play_view_viewgroup).setOnClickListener(new PlayClickListener(fragment));
        }
        dialog.setContentView(contentView);
        // After setContentView the content's parent is the sheet container that holds the
        // behavior.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setHideable(true);
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // Posted so it runs after layout, when getHeight is measured; the peek height then equals
        // the full content height.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                behavior.setPeekHeight(contentView.getHeight());
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // Opens the sheet fully at start instead of at the peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

}
