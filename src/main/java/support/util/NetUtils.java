/*
 * Holds permission and image helpers. checkPermissions asks for audio-read access on Android 13
 * and later and for both external-storage permissions before that, requesting only those not yet
 * granted and doing nothing when all are.
 */
package support.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class NetUtils {
    /** Asks for the storage (or audio) permissions not granted yet. */
    public static void checkPermissions(Activity activity, int requestCode) {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_AUDIO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // The answer arrives in the activity's onRequestPermissionsResult under requestCode.
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    public static void loadImage(String url, ImageView view, int placeholder) {
        // One resource serves as both placeholder and error image, so a failed load keeps showing
        // it.
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
