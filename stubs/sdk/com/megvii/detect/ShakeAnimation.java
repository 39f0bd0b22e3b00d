// Stand-in for the liveness SDK's hint-image swing (vendor SDK, not served): turns a view in 3D
// about its vertical axis (direct 1, shake) or its horizontal axis (direct 0, nod).
package com.megvii.detect;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ShakeAnimation extends Animation {
    public final float fromDegrees;
    public final float toDegrees;
    public final float centerX;
    public final float centerY;
    public final float depthZ;
    public final boolean reverse;
    public final int direct;
    public final float density;
    public Camera camera;

    public ShakeAnimation(Context context, float fromDegrees, float toDegrees, float centerX, float centerY,
                          float depthZ, boolean reverse, int direct) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
        this.direct = direct;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    public void applyTransformation(float t, Transformation transformation) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * t;
        Matrix matrix = transformation.getMatrix();
        camera.save();
        // The depth grows with the turn (reverse) or shrinks with it.
        camera.translate(0.0f, 0.0f, depthZ * (reverse ? t : 1.0f - t));
        if (direct == 1) {
            camera.rotateY(degrees);
        } else {
            camera.rotateX(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Keeps the perspective the same on dense screens.
        float[] values = new float[9];
        matrix.getValues(values);
        values[Matrix.MPERSP_0] /= density;
        values[Matrix.MPERSP_1] /= density;
        matrix.setValues(values);
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
