package app.downloads.ui;

import android.view.View;

/**
 * dismiss() runs before playback. Anything thrown is printed and dropped instead of crashing.
 */
public class PlayClickListener implements View.OnClickListener {
    public final SongDownloadFragment fragment;
    public PlayClickListener(SongDownloadFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(View v) {
        try {
            fragment.dismiss();
            SongDownloadFragment.playSongs(this.fragment);
        }catch (Throwable e){
            e.printStackTrace();
        }

    }
}
