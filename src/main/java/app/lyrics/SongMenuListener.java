package app.lyrics;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.MenuItem;

import b.b.e.l0;

import app.downloads.event.DeleteSongEvent;

import com.dorrirel.gomusicdownload.App;
import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

/**
 * Handles menu actions for a song: delete posts an event, and set ringtone goes through a
 * write-settings check first.
 */
public final class SongMenuListener implements l0.b_2 {
    public final SongInfo song;
    public final Activity activity;

    public SongMenuListener(Activity activity, SongInfo song) {
        this.activity = activity;
        this.song = song;
    }

    /**
     * Always returns false, so the click is reported as not consumed.
     */
    public boolean a(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                h.a.a.c_2.b().
                        a(new DeleteSongEvent(song));
                break;

            case R.id.action_set_ringtone:
                boolean canWrite = true;
                // Ringtones can only be set once the app may write system settings
                if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(activity)) {
                    // Without the permission, a dialog asks for it and this click ends there; the
                    // user must choose the item again after granting.
                    c.a.a.j.a_2 permissionDialog = new c.a.a.j.a_2(activity);
                    permissionDialog.d(R.string.permissions_title);
                    permissionDialog.a(R.string.ringtome_setting);
                    permissionDialog.c(R.string.ok);
                    permissionDialog.b(com.mopub.common.R.string.cancel);
                    permissionDialog.R_2 = true;
                    permissionDialog.A = new PermissionRequestCallback(activity, 100);
                    permissionDialog.B = new PermissionCancelCallback();
                    // Shown if the activity has focus or is not finishing, so a finishing activity
                    // that still has focus shows it too.
                    if (activity.hasWindowFocus() || !activity.isFinishing()) {
                        permissionDialog.b();
                    }
                    canWrite = false;
                }
                if (canWrite) {
                    c.a.a.j.a_2 cutDialog = new c.a.a.j.a_2(activity);
                    cutDialog.a(R.string.cut_ringtone);
                    cutDialog.c(R.string.ok);
                    cutDialog.A = new c.a.a.j.j_2() {
                        @Override
                        public void a(c.a.a.j dialog, c.a.a.e_2 action) {
                            dialog.dismiss();
                            try {
                                // The first button opens the ringtone maker on the song file if
                                // that package is found, otherwise it passes the package name to
                                // b.v.v.b.
                                if (b.v.v.c("com.phonebells.ringtone.ringtonemaker")) {
                                    Intent intent = new Intent("com.ringtone.ringtonemaker.EDIT");
                                    // NEW_TASK is required because the activity is started from
                                    // the application context, not an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("file_path", song.q());
                                    App.d.startActivity(intent);
                                } else {
                                    b.v.v.b("com.phonebells.ringtone.ringtonemaker");
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    cutDialog.B = new c.a.a.j.j_2() {
                        @Override
                        public void a(c.a.a.j dialog, c.a.a.e_2 action) {
                            dialog.dismiss();
                            try {
                                // The second button hands the whole file to b.v.v.a; the
                                // confirmation text is shown even if that call threw.
                                b.v.v.a(App.d, song.q());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            b.v.v.g("Ringtone set");
                        }
                    };
                    cutDialog.b(com.mopub.common.R.string.cancel);
                    if (!activity.isFinishing() || activity.hasWindowFocus()) {
                        cutDialog.b();
                    }
                }
                break;
        }

        return false;
    }
}
