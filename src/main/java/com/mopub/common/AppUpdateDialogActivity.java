/*
 * Gets an UpdateBean from the intent extra "bean" and builds the prompt in code; launch adds
 * FLAG_ACTIVITY_NEW_TASK so that it can start from a context that is not an activity. force is
 * checked for touch outside, the update button, the cancel button and back. A forced prompt
 * therefore stays open after Update, has no cancel button, and is not closed by back or by a touch
 * outside it.
 */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.util.NetUtils;

import com.bumptech.glide.Glide;

/**
 * The update prompt: the app's icon, name and text. Update opens the store page; a forced update
 * (force == 1) has no cancel and ignores back.
 */
public class AppUpdateDialogActivity extends Activity {

    public UpdateBean bean;

    public static void launch(Context context, UpdateBean bean) {
        Intent intent = new Intent(context, AppUpdateDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the intent to carry a bean, as launch provides; every later line reads bean.
        bean = (UpdateBean) getIntent().getSerializableExtra("bean");
        setFinishOnTouchOutside(bean.force != 1);
        // 16 dp in pixels, rounded down; the icon is four times that, 64 dp square. At density
        // 2.0, pad is 32 px and the icon is 128 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(this);
        root.addView(icon, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        Glide.with(this).load(bean.icon).into(icon);
        TextView name = new TextView(this);
        name.setText(bean.name);
        name.setTextSize(18);
        root.addView(name);
        TextView des = new TextView(this);
        des.setText(bean.des);
        root.addView(des);
        Button update = new Button(this);
        update.setText(R.string.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetUtils.openMarket(bean.package_name);
                // A forced update keeps the prompt after opening the store, so it is still there
                // when the user comes back.
                if (bean.force != 1) {
                    finish();
                }
            }
        });
        root.addView(update);
        if (bean.force != 1) {
            Button cancel = new Button(this);
            cancel.setText(R.string.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            root.addView(cancel);
        }
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        if (bean.force != 1) {
            super.onBackPressed();
        }
    }
}
