/*
 * Lists the songs stored in the Downloaded table whose files still exist, newest first, and lets
 * the user delete them. fetchSongs reads the rows through the content resolver into SongInfo
 * objects. Deletion starts from a long press or a DeleteSongEvent and goes through confirmDelete,
 * which removes the list item, then the file, then the row off the main thread. The fragment is
 * registered on the default EventBus from onViewCreated until onDestroy and reloads the list
 * whenever a DownloadedEvent arrives.
 */
package app.downloads.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.downloads.db.DownloadedTable;
import app.downloads.event.DeleteSongEvent;
import app.downloads.event.DownloadedEvent;
import app.ui.fragment.SongListFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import com.dorrirel.gomusicdownload.App;
import com.facebook.adds.FacebookAds;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import common.util.thread.ThreadUtils;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class DownloadListFragment extends SongListFragment{
    @Override
     public ArrayList<SongInfo> fetchSongs(Context context) {
        FacebookAds.loadInterstitial("YOUR_PLACEMENT_ID");
        com.facebook.adds.MoPubAds.loadNativeAd();
        // songs stays null when the query or any column lookup throws, so the caller gets null
        // rather than a partial list; a null cursor instead yields an empty list.
        ArrayList<SongInfo> songs = null;
        Cursor songInfo_cursor = null;
        try {
            // Sorting by the autoincrement _id in descending order puts the most recently inserted
            // rows first.
            songInfo_cursor = context.getContentResolver().query(DownloadedTable.CONTENT_URI, null, null, null, "_id desc");
            ArrayList<SongInfo> arrayList = new ArrayList<>();
            while (songInfo_cursor != null && songInfo_cursor.moveToNext()) {
                SongInfo song = new SongInfo();
                // confirmDelete compares getType() against this same literal before it deletes the
                // Downloaded row, so the two must stay identical.
                song.setType("down3load");
                song.setSite(songInfo_cursor.getString(songInfo_cursor.getColumnIndexOrThrow("music_type")));
                song.setSongName(songInfo_cursor.getString(songInfo_cursor.getColumnIndexOrThrow("title")));
                song.setSongUrl(songInfo_cursor.getString(songInfo_cursor.getColumnIndexOrThrow("path")));
                song.setArtist(songInfo_cursor.getString(songInfo_cursor.getColumnIndexOrThrow("artistName")));
                song.setAlbumName(songInfo_cursor.getString(songInfo_cursor.getColumnIndexOrThrow("albumName")));
                song.setSongId(songInfo_cursor.getString(songInfo_cursor.getColumnIndexOrThrow("id")));
                song.setSongCover(songInfo_cursor.getString(songInfo_cursor.getColumnIndexOrThrow("image")));
                // Rows whose getSongUrl() value is empty or names no existing file are hidden but stay
                // in the table.
                if (!TextUtils.isEmpty(song.getSongUrl()) && new File(song.getSongUrl()).exists()) {
                    arrayList.add(song);
                }
            }
            songs = arrayList;
        } catch (Throwable th) {
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (songInfo_cursor != null) {
                songInfo_cursor.close();
            }
        }
        return songs;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delDownload(DeleteSongEvent deleteSongEvent){
        // Events that arrive once the host activity is finishing are dropped, and so are events
        // without a song.
        if(!supportActivity.isFinishing()){
            if (deleteSongEvent.songInfo!=null){
                confirmDelete(deleteSongEvent.songInfo, supportActivity);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated, so the bus stops delivering events to a
        // destroyed fragment.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        TextView textView = view.findViewById(R.id.download_path_tv);
        textView.setVisibility(View.VISIBLE);
        // The shown path defaults to the external storage root plus the app name string. On
        // Android Q and later it is replaced by the app-specific Download folder whenever that
        // folder is available.
        String downdir = Environment.getExternalStorageDirectory() + File.separator + App.context.getString(com.mopub.common.R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            //一般获取到手机内部空间会增加后缀，如/Android/data/包名/files
            //这里是获取到DIRECTORY_DOWNLOADS目录
            //也就是 /Android/data/包名/files/Download
            File filesDir = App.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (filesDir!=null){
                downdir = filesDir.getPath();
            }
        }
        textView.setText(downdir);
        // The handler expects the pressed row view's tag to be its SongInfo.
        listAdapter.longClickListener=new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                SongInfo song=(SongInfo)view.getTag();
                confirmDelete(song, getHostActivity(DownloadListFragment.this));
                // Returning false leaves the long press unconsumed.
                return false;
            }
        };
    }
    /**
     * On OK, the song leaves the visible list first. The file is then deleted inside a Runnable.
     * The Downloaded row matching id = getSongId() is removed only if that delete succeeds and
     * getType() is "down3load".
     */
    public final void confirmDelete(final SongInfo songInfo, Activity activity) {

        MaterialDialog.Builder dialog=new MaterialDialog.Builder(activity);
        dialog.content(R.string.delete_text_music);
        dialog.positiveText(R.string.ok);
        dialog.negativeText(com.mopub.common.R.string.cancel);
        dialog.autoDismiss(true);
        dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                dialog.dismiss();
                try {
                    // The item leaves the list even if deleting the file fails later, and errors
                    // here are swallowed so the disk delete still goes ahead.
                    listAdapter.items.remove(songInfo);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }catch (Throwable e){
                }
                // With an empty URL nothing is deleted on disk, and the table row is kept as well.
                if (!TextUtils.isEmpty(songInfo.getSongUrl())){
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            File file = new File(songInfo.getSongUrl());
                            if (file.exists()) {
                                // The row is removed in a second background task, and only after
                                // file.delete() returns true.
                                if (file.delete()) {
                                    if (songInfo.getType()!=null&&songInfo.getType().equals("down3load")){
                                        ThreadUtils.runInBackground(new Runnable() {
                                            @Override
                                            public void run() {
                                                String oid = songInfo.getSongId();
                                                try {
                                                    // This matches the song-id column, not the _id key,
                                                    // so every row sharing that id is removed.
                                                    App.context.getContentResolver().delete(DownloadedTable.CONTENT_URI, "id = ?", new String[]{oid});
                                                } catch (Throwable e) {
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
        dialog.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                dialog.dismiss();
            }
        });
        // Either condition is enough, so a focused activity still shows the dialog while
        // finishing.
        if (activity.hasWindowFocus() || !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Any DownloadedEvent triggers a full reload through the superclass's loadSongs, delivered on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DownloadedEvent downloadedEvent){
        loadSongs();
    }

    /**
     * Lets the anonymous long-click listener reach the host's supportActivity.
     */
    public static ui.support.SupportActivity getHostActivity(DownloadListFragment fragment) {
        return fragment.supportActivity;
    }
}
