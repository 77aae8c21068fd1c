/*
 * Creates one random star: an 8–24 dp square at a random x across the view, placed just above the
 * top edge so it enters from outside. It gets a fall speed from 100 to 300 and a spin from −90 to
 * 90. Its drawable is drawn once into a bitmap of that size.
 */
package lib.recommend.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * One falling star of StarView. create never throws: a star whose drawable fails stays blank.
 */
public class Star {
    public static final Random random = new Random();

    public float x, y, width, height, speedY, rotation, rotationSpeed;
    public boolean stopped;
    public Bitmap bitmap;

    public static Star create(int viewWidth, int drawableRes, Context context) {
        Star star = new Star();
        // nextInt(17) gives 0 to 16, so the size is 8 to 24 before density; at density 3.0 a 24
        // becomes 72 px. If the density lookup fails, the unscaled number is used as pixels.
        int size = 8 + random.nextInt(17);
        try {
            size = Math.round(size * context.getResources().getDisplayMetrics().density);
        } catch (Throwable e) {
        }
        star.width = size;
        star.height = size;
        star.x = random.nextFloat() * viewWidth;
        star.y = -size;
        star.speedY = 100 + random.nextFloat() * 200;
        star.rotation = random.nextFloat() * 360;
        star.rotationSpeed = random.nextFloat() * 180 - 90;
        // The bitmap is made before the drawable is loaded, so a failed drawable still leaves a
        // transparent bitmap of the right size.
        star.bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        try {
            Drawable drawable = context.getDrawable(drawableRes);
            drawable.setBounds(0, 0, size, size);
            drawable.draw(new Canvas(star.bitmap));
        } catch (Throwable e) {
        }
        return star;
    }
}
