/*
 * Launches the app from the manifest's launcher entry under Robolectric with native graphics,
 * follows the screens it opens, and asserts on the texts each one shows. start builds and sets up
 * whatever activity an intent names. next pops started intents until one names a component. show
 * walks the visible view tree for texts, prints them and writes a PNG of the decor view. One test
 * covers a first launch, which waits for a tap on the start button; the other covers a later
 * launch, where the splash moves on by itself after about a second.
 */
package com.dorrirel.gomusicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user does: the launcher intent from the manifest, then the screens it leads to.
 * Each screen's visible texts are printed and a screenshot is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            // get(0) needs at least one launcher activity in the package; with none it throws
            // IndexOutOfBoundsException.
            intent.setClassName(context, context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idles so that work posted during creation has run before the caller inspects the screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The next activity the app started, past the permission requests it made. */
    static Intent next(Activity activity) {
        Intent intent;
        do {
            // getNextStartedActivity removes the intent it returns. A null means the queue is
            // empty and ends the loop, and null is then returned.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Prints the texts the screen shows and saves a screenshot of it. */
    static List<String> show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + " shows: " + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Each side is at least one pixel, because createBitmap rejects a zero width or height,
        // which a view that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the activity's simple class name, so a later screenshot of the
        // same screen replaces it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown is skipped along with its whole subtree. Empty TextViews add
        // nothing, and children are visited depth-first in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void firstLaunchShowsStartScreenThenMainScreen() throws Exception {
        Activity splash = start(null);
        List<String> texts = show(splash);
        assertTrue(texts.contains(splash.getString(R.string.start)));
        assertTrue(texts.contains(splash.getString(R.string.privcy_text)));

        // On a first launch, the start button opens the main screen and finishes the splash.
        splash.findViewById(R.id.download_start_btn).performClick();
        Intent next = next(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity main = start(next);
        texts = show(main);
        assertTrue(texts.contains(main.getString(R.string.app_name)));
        assertTrue(texts.contains(main.getString(R.string.tab_hot)));
        assertTrue(texts.contains(main.getString(R.string.tab_download)));
    }

    @Test
    public void laterLaunchShowsSplashThenMainScreenAfterOneSecond() throws Exception {
        // Launching once and finishing gives the following launch the state of an earlier run.
        start(null).finish();
        Activity splash = start(null);
        // On a later launch the splash shows no text at all.
        assertTrue(show(splash).isEmpty());

        // After 900 ms nothing has started yet; 200 ms more, 1.1 s in all, and the main screen has
        // been started.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(next(splash));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = next(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        show(start(next));
    }
}
