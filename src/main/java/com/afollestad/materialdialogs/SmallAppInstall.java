/*
 * Builds a small floating recommendation badge that sits on top of an activity's content view and
 * promotes one app. create() inflates the layout and remembers the activity, bind() fills the
 * badge from an AppRecom and starts an animation, and show() attaches it, so the usual order is
 * create(activity).bind(recom).show(). Both the icon and close button call dismiss() and ask the
 * Recommender to refresh. onDetachedFromWindow() clears the activity reference, so after
 * detaching, dismiss() can only hide the view.
 */
package com.afollestad.materialdialogs;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import base.util.NetUtils;

import app.recommend.Recommender;
import apprecom.client.core.util.ViewUtils;
import apprecom.client.core.anim.Flip3dAnimation;

import com.afollestad.materialdialogs.bean.AppRecom;
import com.apprecommend.R;

public class SmallAppInstall extends FrameLayout {
    public static SmallAppInstall create(Activity pActivity) {
        // The layout's root element must be this class, or the cast fails. Inflating with a null
        // parent leaves it unattached until show() adds it.
        SmallAppInstall smallAppInstall = (SmallAppInstall) LayoutInflater.from(pActivity).inflate(R.layout.small_recommend_layout, null);
        smallAppInstall.activity = pActivity;
        return smallAppInstall;
    }

    public ImageView recommendIcon;
    public ImageView closeIcon;
    public AppRecom appRecom;
    public View recommendView;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        recommendIcon = findViewById(R.id.recommend_icon);
        closeIcon = findViewById(R.id.close_icon);
        // These lookups run once the layout has inflated, so bind() and onDetachedFromWindow()
        // rely on the layout containing all three ids.
        recommendView = findViewById(R.id.recommend_view);
    }

    public void show() {
        try {
            if (activity != null) {
                // At most one badge is kept per activity: any earlier view carrying the shared id
                // is removed before this one takes that id and is added.
                View view = activity.findViewById(android.R.id.content).findViewById(R.id.small_recomon);
                if (view != null) {
                    ((ViewGroup)activity.findViewById(android.R.id.content)).removeView(view);
                }
                setId(R.id.small_recomon);
                ((ViewGroup)activity.findViewById(android.R.id.content)).addView(SmallAppInstall.this);
            }
            // The refresh still runs when activity is null, and any failure is only printed, so
            // show() never throws.
            Recommender.getInstance().refresh();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public Activity activity;

    public SmallAppInstall(Context context) {
        super(context);
    }

    public SmallAppInstall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallAppInstall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recommendView.clearAnimation();
        // Dropping the activity reference means a later dismiss() skips removal and only sets the
        // view to GONE.
        activity = null;
        recommendIcon.clearAnimation();
    }

    public void dismiss() {
        try {
            if (this.activity != null) {
                if (getParent() != null) {
                    ((ViewGroup)activity.findViewById(android.R.id.content)).removeView(SmallAppInstall.this);
                }
            }
            setVisibility(View.GONE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public SmallAppInstall bind(final AppRecom recom) {
        appRecom = recom;
        // nextInt(4) yields 0 to 3, so only the first four entries of ICONS are ever used.
        recommendIcon.setImageResource(ViewUtils.ICONS[ViewUtils.random.nextInt(4)]);
        recommendIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NetUtils.saveTimestamp(recom.package_name, NetUtils.timestamp());
                Recommender.getInstance().recomPool.markClicked(recom);
                NetUtils.openMarket(recom.package_name);
                dismiss();
                Recommender.getInstance().refresh();
            }
        });

        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                NetUtils.saveTimestamp(recom.package_name, NetUtils.timestamp());
                Recommender.getInstance().refresh();
            }
        });

        // Randomly either flip the icon or shake the whole view
        if (Math.random() >= 0.5) {
            // Half of a 70dp square gives the pivot, for example 140px / 2 = 70px at density 2.
            float centerX = NetUtils.dip2px(Recommender.context, 70.0F) / 2.0F;
            float centerY = NetUtils.dip2px(Recommender.context, 70.0F) / 2.0F;
            Animation animation = new Flip3dAnimation(0.0F, 180.0F, centerX, centerY, 0.0F, true);
            animation.setDuration(2000L);
            animation.setFillAfter(true);
            // A repeat count of 3 plays the animation four times, about 8 seconds, and fill-after
            // keeps the last frame.
            animation.setRepeatCount(3);
            animation.setInterpolator(new LinearInterpolator());
            recommendIcon.startAnimation(animation);
        } else {
            Animation animation = new RotateAnimation(0.0F, 20.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            // The cycle interpolator swings the rotation back and forth seven times within 4
            // seconds, between -20 and +20 degrees around the view's centre.
            animation.setInterpolator(new CycleInterpolator(7));
            animation.setDuration(4000L);
            recommendView.startAnimation(animation);
        }
        // Returning this lets the call chain on to show().
        return this;
    }

}
