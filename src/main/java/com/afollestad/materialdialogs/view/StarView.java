/*
 * Draws a field of bitmap stars that fall down the view and spin, driven by a repeating
 * ValueAnimator whose update listener moves every star, then invalidates so onDraw repaints them.
 * setup picks one of three drawable id sets at random, and addStars builds stars from that set.
 * The stars list and starCount are the shared state: addStars and onSizeChanged keep them in sync,
 * while the update listener and onDraw loop up to starCount. start, pause and release control the
 * animator, and start resets the frame clock so motion resumes without a jump.
 */
package com.afollestad.materialdialogs.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.apprecommend.R;

import java.util.ArrayList;
import java.util.Random;

import lib.recommend.core.widget.Star;

public class StarView extends View {
    public Context context;
    /**
     * One matrix serves every star, because setTranslate resets it before each star's transform is
     * built.
     */
    public Matrix matrix = new Matrix();
    public ArrayList<Star> stars = new ArrayList<>();

    public int[] starDrawablesA = {
            R.drawable.q4, R.drawable.q5, R.drawable.q6, R.drawable.q7, R.drawable.q8,
            R.drawable.q9, R.drawable.qa, R.drawable.qb, R.drawable.qc, R.drawable.qd,
            R.drawable.qe, R.drawable.qf, R.drawable.qg, R.drawable.qh, R.drawable.qi,
            R.drawable.qj, R.drawable.qk, R.drawable.ql, R.drawable.qm, R.drawable.qn,
            R.drawable.qo, R.drawable.qp
    };
    public int[] starDrawablesB = {
            R.drawable.g_, R.drawable.g6, R.drawable.g7, R.drawable.g8, R.drawable.g9,
            R.drawable.ga, R.drawable.gb, R.drawable.gc, R.drawable.gd,
            R.drawable.gc, R.drawable.gd, R.drawable.gf, R.drawable.gg
    };
    public int[] starDrawablesC = {
            R.drawable.gh, R.drawable.gi, R.drawable.gj
    };
    /**
     * Points at one of the three arrays above, chosen in setup. addStars cycles through it.
     */
    public int[] activeStarIds;

    public ValueAnimator animator;
    /**
     * Wall-clock time of the previous animation update. Each update measures elapsed time from it,
     * so movement depends on real time rather than on the 500 ms cycle.
     */
    public long lastFrameTime;
    public long startTime;
    public int starCount = 0;

    public StarView(Context context) {
        super(context);
        setup(context);
    }


    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public final void setup(Context context) {
        this.context = context;

        // pick one of the three drawable sets at random
        int m = new Random().nextInt(3);
        if (m == 0) {
            activeStarIds = starDrawablesA;
        } else if (m == 1) {
            activeStarIds = starDrawablesB;
        } else {
            activeStarIds = starDrawablesC;
        }

        // The 0 to 1 value is never read. The infinite 500 ms repeat serves only as a steady
        // source of update callbacks.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                long curTime = System.currentTimeMillis();
                // For example, updates 16 ms apart give 0.016 s, so a star with speedY 200 moves
                // 3.2 px down.
                float secondsElapsed = (curTime - lastFrameTime) / 1000.0f;
                lastFrameTime = curTime;

                for (int i = 0; i < starCount; i++) {
                    Star star = stars.get(i);
                    if (!star.stopped) {
                        star.y += star.speedY * secondsElapsed;
                        // wrap around to just above the top edge
                        if (star.y > getHeight()) {
                            // Placing the star one full height above zero lets it slide back in
                            // from off-screen instead of appearing partly drawn at the top.
                            star.y = 0 - star.height;
                        }
                    }
                    // Rotation advances even for stopped stars, so they keep spinning in place.
                    star.rotation += star.rotationSpeed * secondsElapsed;
                }
                invalidate();
            }
        });


    }

    public void addStars(int value) {
        // The cap is checked only before the loop, so a call made at 100 or fewer stars still adds
        // all of value, and the total can go past 100.
        if (starCount > 100) return;
        for (int i = 0; i < value; i++) {
            try {
                // The index wraps with modulo. For example, with the three-entry set and value 5,
                // the ids used are gh, gi, gj, gh, gi.
                int drawable = activeStarIds[i % activeStarIds.length];
                // If Star.create throws, the catch below drops that one star and the loop goes on.
                // starCount is then taken from the list size, not from value.
                stars.add(Star.create(getWidth(), drawable, this.context));
            } catch (Throwable e) {
            }
        }
        starCount = stars.size();
    }

    public void release() {
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.removeAllUpdateListeners();
        // Must be the last call on this view. Afterwards the animator is null, and only
        // isRunning checks for that.
        animator = null;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        lastFrameTime = startTime;
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void pause() {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        stars.clear();
        // The clear and the zero count together keep the update listener and onDraw from reading
        // old stars. addStars(0) adds none, so the list stays empty until addStars is called with
        // a positive count.
        starCount = 0;
        addStars(0);

        animator.cancel();

        // Both timestamps are reset after the restart so the first update after a resize sees a
        // near-zero elapsed time.
        startTime = System.currentTimeMillis();
        lastFrameTime = startTime;
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            for (int i = 0; i < starCount; i++) {
                Star star = stars.get(i);
                // rotate each star around its own center
                matrix.setTranslate(-star.width / 2, -star.height / 2);
                matrix.postRotate(star.rotation);
                matrix.postTranslate(star.width / 2 + star.x, star.height / 2 + star.y);
                // Any exception while drawing is caught below and ends this frame's loop, so any
                // stars left unpainted reappear only on the next frame.
                canvas.drawBitmap(star.bitmap, matrix, null);
            }
        } catch (Throwable e) {
        }

    }


    public boolean isRunning() {
        if (animator == null) return false;
        return animator.isRunning();
    }

    public int getStarNums() {
        return starCount;
    }
}
