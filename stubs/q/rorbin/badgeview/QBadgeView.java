// Stand-in for the badge library's badge view (not served): draws the count as a rounded badge in
// the overlay of its target view, so the target keeps its place in its parent.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends Drawable implements Badge, View.OnLayoutChangeListener {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private int backgroundColor = Color.RED;
    private int textColor = Color.WHITE;
    private float textSize;

    public QBadgeView(Context context) {
        this.context = context;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Draws itself in the target's overlay rather than wrapping the target in a container view, as
     * the library's QBadgeView, which is a View, does.
     */
    public Badge bindTarget(View target) {
        this.target = target;
        setBounds(0, 0, target.getWidth(), target.getHeight());
        target.getOverlay().add(this);
        target.addOnLayoutChangeListener(this);
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        invalidateSelf();
        return this;
    }

    /**
     * The animate argument is ignored here, whereas the library can animate the badge away.
     */
    @Override
    public Badge hide(boolean animate) {
        if (target != null) {
            target.getOverlay().remove(this);
            target.removeOnLayoutChangeListener(this);
            target = null;
        }
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSp) {
        textSize = isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics()) : size;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textColor = color;
        invalidateSelf();
        return this;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        setBounds(0, 0, right - left, bottom - top);
    }

    @Override
    public void draw(Canvas canvas) {
        if (number <= 0) {
            return;
        }
        String text = number > 99 ? "99+" : String.valueOf(number);
        paint.setTextSize(textSize);
        int height = (int) (textSize * 1.5f);
        int width = Math.max(height, (int) (paint.measureText(text) + height / 2f));
        Rect box = new Rect();
        Gravity.apply(gravity, width, height, getBounds(), box,
                target != null ? target.getLayoutDirection() : View.LAYOUT_DIRECTION_LTR);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(box), height / 2f, height / 2f, paint);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, box.exactCenterX(), box.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
