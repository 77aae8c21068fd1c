package app.ui.fragment;

import android.os.Bundle;

import b.v.v;

import e.c.a.d_2;

public class BaseActivity extends d_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v.a(this);
    }
}
