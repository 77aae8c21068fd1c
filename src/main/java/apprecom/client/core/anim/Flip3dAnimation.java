/*
 * Rotates a view about a vertical axis through a pivot while shifting it along the camera's z
 * axis, which gives a 3D flip. On each frame the angle is interpolated from fromDegrees to
 * toDegrees by t.
 */
package apprecom.client.core.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view about the Y axis through (centerX, centerY), moving it depthZ away as it turns
 * (towards the viewer when reverse is false).
 */
public class Flip3dAnimation extends Animation {
    public final float fromDegrees, toDegrees, centerX, centerY, depthZ;
    public final boolean reverse;
    public final Camera camera = new Camera();

    public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                           float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        Matrix matrix = transformation.getMatrix();
        camera.save();
        // With reverse false the offset runs from depthZ at t = 0 down to 0; with reverse true it
        // runs from 0 up to depthZ. For depthZ 300 at t = 0.25, that is 225 or 75.
        camera.translate(0.0f, 0.0f, reverse ? depthZ * t : depthZ * (1.0f - t));
        camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * t);
        camera.getMatrix(matrix);
        // save and restore wrap the changes, so each frame starts from an untouched camera and the
        // rotations do not build up.
        camera.restore();
        // Moving the pivot to the origin before the camera transform and back after it makes the
        // turn happen about (centerX, centerY) and not the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
