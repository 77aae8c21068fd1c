/*
 * Blurs a bitmap on a worker thread with the RenderScript blur intrinsic and shows the result in
 * an ImageView. The constructor creates the RenderScript context. doInBackground scales the
 * source, runs the blur and wraps the bitmap in a drawable. onPostExecute sets that drawable on
 * the view and destroys the RenderScript objects. The fields carry those objects from the
 * background step to the cleanup, and an AsyncTask executes only once, so one instance serves one
 * blur.
 */
package app.lyrics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

public class BlurTask extends AsyncTask {
    public ImageView target;
    public int radius;
    public Bitmap source;
    public Context context;
    public Bitmap blurredBitmap=null;
    public BitmapDrawable blurredDrawable;
    public RenderScript renderScript = null;
    public Allocation inputAllocation=null;
    public Allocation outputAllocation = null;
    public ScriptIntrinsicBlur blurScript = null;

    public BlurTask(Context context, int radius, Bitmap source, ImageView view) {
        this.context = context;
        this.radius = radius;
        this.source = source;
        this.target = view;
        // The RenderScript context is made here, before execution, and is destroyed in
        // onPostExecute together with the objects built from it.
        renderScript = RenderScript.create(context);
    }

    @Override
    public Object doInBackground(Object[] objects) {
        try {

             // The blur output is copied into the bitmap that scaleBitmap returns, and that bitmap
             // is the one wrapped in the drawable.
             blurredBitmap = app.AppUtils.scaleBitmap(source,
                    source.getWidth());
            // getConfig is null for bitmaps whose format has no public Config. Those bitmaps, like
            // a null bitmap, get the launcher icon instead of a blur.
            if (blurredBitmap != null&&blurredBitmap.getConfig()!=null) {
                // U8_4 means four 8-bit channels per pixel, the layout the input allocation must
                // have for this intrinsic.
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                inputAllocation = Allocation.createFromBitmap(renderScript, blurredBitmap,
                        Allocation.MipmapControl.MIPMAP_NONE,
                        Allocation.USAGE_SHARED | Allocation.USAGE_SCRIPT);

                // The output takes the input's type, so size and element match and copyTo can
                // write straight back into blurredBitmap.
                outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

                blurScript.setRadius(radius); // radius must be 0 < r <= 25
                blurScript.setInput(inputAllocation);
                blurScript.forEach(outputAllocation);
                outputAllocation.copyTo(blurredBitmap);
                blurredDrawable = new BitmapDrawable(context.getResources(), blurredBitmap);
                return blurredDrawable;
            }else {
                return androidx.core.content.ContextCompat.getDrawable(context,R.mipmap.ic_launcher);
            }
        } catch (Throwable t) {
            // Any failure, a RenderScript error included, yields null, and onPostExecute then
            // leaves the view's image as it was.
            return null;
        }
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The view is skipped when no drawable arrived; the RenderScript cleanup always runs.
        if (o!=null) {
            target.setImageDrawable((Drawable) o);
        }
        try {
            if (this.renderScript != null) {
                this.renderScript.destroy();
            }
            if (this.inputAllocation != null) {
                this.inputAllocation.destroy();
            }
            if (this.outputAllocation != null) {
                this.outputAllocation.destroy();
            }
            if (this.blurScript != null) {
                this.blurScript.destroy();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
