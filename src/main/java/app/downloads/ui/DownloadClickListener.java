package app.downloads.ui;

import android.view.View;

/**
 * dismiss() runs before the download starts. Anything either call throws is printed and dropped, so a
 * click never crashes.
 */
public class DownloadClickListener implements View.OnClickListener {

        public final SongDownloadFragment fragment;
        public DownloadClickListener(SongDownloadFragment fragment){
            this.fragment=fragment;
        }
        @Override
        public void onClick(View v) {
            try{
                fragment.dismiss();
                SongDownloadFragment.triggerDownload(this.fragment);
            }catch (Throwable e){
                e.printStackTrace();
            }
       }
    }
