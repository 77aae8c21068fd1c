/*
 * Adapts a Runnable into an animator listener that runs it at the end; Android also calls
 * onAnimationEnd after a cancel, so a cancel runs it too.
 */
package app.music.core.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs the given action when the animation ends.
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {
    public final Runnable action;

    public AnimatorEndListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        action.run();
    }
}
