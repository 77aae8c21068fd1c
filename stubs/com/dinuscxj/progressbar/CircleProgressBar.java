// Stand-in for the CircleProgressBar library (not served), written from the app's callers: a ring
// that shows progress out of max (both kept by ProgressBar).
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * This stub ignores the library's custom attributes in attrs and fixes the stroke at 2dp; the
     * library reads those attributes.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float w = paint.getStrokeWidth(), size = Math.min(getWidth(), getHeight()) - w;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(left, top, left + size, top + size, 0, 360, false, paint);
        paint.setColor(Color.DKGRAY);
        float sweep = getMax() > 0 ? 360f * getProgress() / getMax() : 0;
        canvas.drawArc(left, top, left + size, top + size, -90, sweep, false, paint);
    }
}
