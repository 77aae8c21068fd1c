/*
 * Robolectric tests of AppUpdateDialogActivity, opened through its launch method from an
 * UpdateBean. The dialog's views are found by child index under the content root: 1 holds the
 * name, 2 the description, 3 the update button and 4, only without force, the cancel button.
 * Update opens the store page for the package and, when not forced, finishes the dialog. Cancel
 * finishes it. A forced dialog stays open after back and after update.
 */
package com.mopub.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrirel.gomusicdownload.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update dialog; a forced update cannot be dismissed. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateDialogActivityTest {
    static AppUpdateDialogActivity open(int force) {
        UpdateBean bean = new UpdateBean();
        bean.force = force;
        bean.name = "Tunes 2";
        bean.package_name = "com.tunes";
        bean.des = "Faster downloads";
        AppUpdateDialogActivity.launch(App.context, bean);
        // launch is given App.context, so its intent is taken from the application's shadow and
        // passed to buildActivity, letting the extras that launch wrote reach the activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AppUpdateDialogActivity.class, intent).setup().get();
    }

    /** Taps a view as a user can: only one that is laid out on screen with a size. */
    static void tap(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    @Test
    public void updateOpensStoreAndPlainUpdateCanBeDismissed() {
        AppUpdateDialogActivity dialog = open(0);
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Tunes 2", ((TextView) root.getChildAt(1)).getText().toString());
        assertEquals("Faster downloads", ((TextView) root.getChildAt(2)).getText().toString());
        assertTrue(root.getChildAt(1).getWidth() > root.getChildAt(0).getWidth() * 2); // the name is readable
        tap(root.getChildAt(3));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("market://details?id=com.tunes", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(dialog.isFinishing());

        dialog = open(0);
        root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        tap(root.getChildAt(4));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        AppUpdateDialogActivity dialog = open(1);
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The plain dialog has a child at index 4; with force 1 there are only four.
        assertEquals(4, root.getChildCount()); // no cancel
        dialog.onBackPressed();
        tap(root.getChildAt(3));
        assertFalse(dialog.isFinishing());
        // The update tap still opens the store even though the dialog stays.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
