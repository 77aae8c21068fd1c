/*
 * Turns an image load into one Callback.onBitmap call for each outcome: a loaded bitmap is passed
 * straight through, and a failed load passes a bitmap only when the error drawable is a
 * BitmapDrawable.
 */
package app.music.core.player;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.lyrics.Callback;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Hands the loaded cover to the callback; a failed load hands over the error image's bitmap, or
 * null.
 */
public class ImageTarget extends CustomTarget<Bitmap> {
    public final Callback callback;

    public ImageTarget(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        callback.onBitmap(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Any other drawable kind, or no error drawable at all, yields null, so the callback must
        // accept null.
        callback.onBitmap(errorDrawable instanceof BitmapDrawable
                ? ((BitmapDrawable) errorDrawable).getBitmap() : null);
    }

    /**
     * This target stores no bitmap of its own, so there is nothing to drop when the load is
     * cleared.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
