/*
 * Makes an image spin while it is visible. Setting VISIBLE starts an endless 800 ms turn from 0 to
 * 360 degrees, any other visibility cancels it, and detaching from the window cancels it too. Each
 * VISIBLE call builds a new animator after cancelling the old one, so two never run at once.
 */
package com.dorrirel.gomusicdownload.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class LoadedProgress extends AppCompatImageView {

    public ObjectAnimator rotationAnimator;

    public LoadedProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
            // ObjectAnimator resolves the property name to the view's setRotation method.
            rotationAnimator = ObjectAnimator.ofFloat(this, "Rotation", 0, 360);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);//重新重最一开始做
            rotationAnimator.setDuration(800);
            // With decelerate easing each turn slows near 360 degrees and then snaps back to 0 on
            // restart.
            rotationAnimator.setInterpolator(new DecelerateInterpolator());
            rotationAnimator.start();
        } else {
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
        }
    }
}
