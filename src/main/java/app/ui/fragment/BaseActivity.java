package app.ui.fragment;

import android.os.Bundle;

import b.v.v;

import ui.support.SupportActivity;

public class BaseActivity extends SupportActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v.a(this);
    }
}
