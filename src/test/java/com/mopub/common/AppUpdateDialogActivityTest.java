package com.mopub.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrirel.gomusicdownload.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the update dialog; a forced update cannot be dismissed. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateDialogActivityTest {
    static AppUpdateDialogActivity open(int force) {
        UpdateBean bean = new UpdateBean();
        bean.force = force;
        bean.name = "Tunes 2";
        bean.package_name = "com.tunes";
        bean.des = "Faster downloads";
        AppUpdateDialogActivity.launch(App.context, bean);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AppUpdateDialogActivity.class, intent).setup().get();
    }

    @Test
    public void updateOpensStoreAndPlainUpdateCanBeDismissed() {
        AppUpdateDialogActivity dialog = open(0);
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Tunes 2", ((TextView) root.getChildAt(1)).getText().toString());
        assertEquals("Faster downloads", ((TextView) root.getChildAt(2)).getText().toString());
        root.getChildAt(3).performClick();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("market://details?id=com.tunes", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(dialog.isFinishing());

        dialog = open(0);
        root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(4).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        AppUpdateDialogActivity dialog = open(1);
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, root.getChildCount()); // no cancel
        dialog.onBackPressed();
        root.getChildAt(3).performClick();
        assertFalse(dialog.isFinishing());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
