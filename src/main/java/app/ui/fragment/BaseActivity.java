/*
 * Activity base that colors the status bar once the superclass has finished onCreate.
 */
package app.ui.fragment;

import android.os.Bundle;

import app.AppUtils;

import ui.support.SupportActivity;

public class BaseActivity extends SupportActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.colorStatusBar(this);
    }
}
