/*
 * Handles a song's popup menu. Delete posts a DeleteSongEvent on the default EventBus, and
 * subscribers act on it. Set ringtone first checks, on API 23 and later, whether the app may write
 * system settings. If it may not, it shows a permission dialog whose positive button runs
 * PermissionRequestCallback, and stops there. Otherwise it shows a second dialog: OK opens the
 * ringtone-maker editor on the song, or that package's store page, and the other button sets the
 * whole song as the ringtone. The method always returns false.
 */
package app.lyrics;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.downloads.event.DeleteSongEvent;

import com.dorrirel.gomusicdownload.App;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

public final class SongMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SongInfo song;
    public final Activity activity;

    public SongMenuListener(Activity activity, SongInfo song) {
        this.activity = activity;
        this.song = song;
    }

    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The listener deletes nothing itself; the event carries the song to whoever
                // subscribes.
                org.greenrobot.eventbus.EventBus.getDefault().
                        post(new DeleteSongEvent(song));
                break;

            case R.id.action_set_ringtone:
                // Stays true below API 23, where Settings.System.canWrite does not exist and no
                // runtime grant is needed.
                boolean canWrite = true;
                // Ringtones can only be set once the app may write system settings
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
                    MaterialDialog.Builder permissionDialog = new MaterialDialog.Builder(activity);
                    permissionDialog.title(R.string.permissions_title);
                    permissionDialog.content(R.string.ringtome_setting);
                    permissionDialog.positiveText(R.string.ok);
                    permissionDialog.negativeText(com.mopub.common.R.string.cancel);
                    permissionDialog.autoDismiss(true);
                    permissionDialog.onPositive(new PermissionRequestCallback(activity, 100));
                    permissionDialog.onNegative(new PermissionCancelCallback());
                    // Skipped only when the activity is finishing and has no window focus; either
                    // condition alone still shows the dialog.
                    if (activity.hasWindowFocus() || !activity.isFinishing()) {
                        permissionDialog.show();
                    }
                    // Keeps the cut dialog from showing on this tap, so the user picks Set
                    // ringtone again after granting.
                    canWrite = false;
                }
                if (canWrite) {
                    MaterialDialog.Builder cutDialog = new MaterialDialog.Builder(activity);
                    cutDialog.content(R.string.cut_ringtone);
                    cutDialog.positiveText(R.string.ok);
                    cutDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            dialog.dismiss();
                            try {
                                // The first button opens the ringtone maker on the song file if
                                // that package is found, otherwise it passes the package name to
                                // openMarket.
                                if (app.AppUtils.isInstalled("com.phonebells.ringtone.ringtonemaker")) {
                                    Intent intent = new Intent("com.ringtone.ringtonemaker.EDIT");
                                    // Needed because the activity is started from the application
                                    // context rather than from an activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The editor gets the song's URL string as its file path.
                                    intent.putExtra("file_path", song.getSongUrl());
                                    App.context.startActivity(intent);
                                } else {
                                    base.util.NetUtils.openMarket("com.phonebells.ringtone.ringtonemaker");
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    cutDialog.onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction action) {
                            dialog.dismiss();
                            try {
                                // The second button hands the whole file to setRingtone; the
                                // confirmation text is shown only if that call did not throw.
                                app.AppUtils.setRingtone(App.context, song.getSongUrl());
                                app.AppUtils.toast("Ringtone set");
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The cancel label goes on the negative button, which is the one wired to
                    // setRingtone above.
                    cutDialog.negativeText(com.mopub.common.R.string.cancel);
                    // Same show rule as the permission dialog: skipped only when the activity is
                    // finishing and has no focus.
                    if (!activity.isFinishing() || activity.hasWindowFocus()) {
                        cutDialog.show();
                    }
                }
                break;
        }

        // PopupMenu treats false as not consumed, for both menu items and for any other id.
        return false;
    }
}
