package app.downloads.ui;

import android.os.Bundle;
import android.text.TextUtils;

import app.download.DownloadHelper;
import app.ui.fragment.BottomSheetDialogBase;

import app.AppUtils;

import com.dorrirel.gomusicdownload.App;
import com.facebook.adds.VungleAdDialogActivity;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import common.util.thread.ThreadUtils;
import core.media.player.MediaManager;
import core.media.player.control.MediaPlayerImpl;

import java.util.ArrayList;

/**
 * newInstance only fills arguments under "song", "from" and "songlist". songList and currentSong
 * are set from them in BottomSheetDialogBase.
 */
public class SongDownloadFragment extends BottomSheetDialogBase {

    public ArrayList<SongInfo> songList;
    public SongInfo currentSong;
    public SongDownloadFragment() {
    }
    public static void triggerDownload(SongDownloadFragment songDownloadFragment) {
        songDownloadFragment.downloadCurrent();
    }
    public static void playSongs(SongDownloadFragment songDownloadFragment) {
        // With a non-empty list, the whole list plays from currentSong's position. Otherwise only
        // currentSong plays, and it is added first only when the song list does not hold it.
        if (songDownloadFragment.songList!=null&&songDownloadFragment.songList.size()>0){
            // indexOf uses SongInfo equality and yields -1 when currentSong is not in the list.
            // That -1 is passed on unchanged.
            int indexOf = songDownloadFragment.songList.indexOf(songDownloadFragment.currentSong);
            ((MediaPlayerImpl) MediaManager.getInstance()).playMusic( songDownloadFragment.songList, indexOf);
         }
        else {
            SongInfo info=songDownloadFragment.currentSong;
            MediaPlayerImpl control = (MediaPlayerImpl) MediaManager.getInstance();
            if (!control.songList.hasSong(info.getSongId())) {
                control.songList.addSong(info);
            }
            control.playById(info.getSongId());
        }
    }
    /**
     * Returns after toast(...) when canWriteStorage(App.context) is false. It does nothing at all
     * without a currentSong.
     */
    public final void downloadCurrent() {
        if (!AppUtils.canWriteStorage(App.context)){
            AppUtils.toast(R.string.down_permn_oer);
            return;
        }
        if ( currentSong==null){
            return;
        }
        VungleAdDialogActivity.show();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Every branch calls prepare before logDownload. A song is skipped only when getType()
                // is not "sddoundc_mic", resolveSongUrl fails, and getDownloadUrl() is empty.
                if (!"sddoundc_mic".equals(currentSong.getType())){
                    if (AppUtils.resolveSongUrl(currentSong)) {
                        DownloadHelper.prepare(currentSong);
                        AppUtils.logDownload(currentSong.getSongName(), currentSong.getType());
                    }else if (!TextUtils.isEmpty(currentSong.getDownloadUrl())){
                        DownloadHelper.prepare(currentSong);
                        AppUtils.logDownload(currentSong.getSongName(), currentSong.getType());
                    }
                }else{
                    DownloadHelper.prepare(currentSong);
                    AppUtils.logDownload(currentSong.getSongName(), currentSong.getType());
                }
            }
        });
    }

    /**
     * Readers of these arguments must use the same keys: "song", "from" and "songlist".
     */
    public static SongDownloadFragment newInstance(ArrayList<SongInfo> songList, SongInfo info, int from) {
        SongDownloadFragment fragment = new SongDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("song", info);
        bundle.putInt("from",from);
        bundle.putParcelableArrayList("songlist",songList);
        fragment.setArguments(bundle);
        return fragment;
    }
    public void show(androidx.fragment.app.FragmentManager fragmentManager){
        try {
            // The tag check keeps a second sheet from opening while one is already attached under
            // this class name.
            if (fragmentManager.findFragmentByTag(SongDownloadFragment.class.getName())==null) {
                show(fragmentManager, SongDownloadFragment.class.getName());
                com.bumptech.glide.Glide.get(App.context).clearMemory();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
