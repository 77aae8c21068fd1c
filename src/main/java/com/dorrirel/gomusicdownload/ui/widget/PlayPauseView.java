/*
 * Draws the button itself in white, using fractions of its current width and height, so the shape
 * scales with any size. The playing field chooses between two bars and a triangle; each show
 * method sets that field and invalidates the view so onDraw runs again.
 */
package com.dorrirel.gomusicdownload.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The player's play/pause button: showPaused() shows the paused look (a play triangle),
 * showPlaying() the playing look (two bars).
 */
public class PlayPauseView extends View {

    public boolean playing;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void showPaused() {
        playing = false;
        invalidate();
    }

    public void showPlaying() {
        playing = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        if (playing) {
            // The bars cover 30–43% and 57–70% of the width, with a gap in the middle, and the
            // middle half of the height.
            canvas.drawRect(w * 0.3f, h * 0.25f, w * 0.43f, h * 0.75f, paint);
            canvas.drawRect(w * 0.57f, h * 0.25f, w * 0.7f, h * 0.75f, paint);
        } else {
            Path path = new Path();
            // The triangle points right: it has two corners at 35% of the width and its tip at 75%
            // of the width, halfway down.
            path.moveTo(w * 0.35f, h * 0.25f);
            path.lineTo(w * 0.75f, h * 0.5f);
            path.lineTo(w * 0.35f, h * 0.75f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
