// Stand-in for the liveness SDK's camera view of the distance check (vendor SDK, not served): a GL view the camera renderer draws into.
package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.megvii.detect.CameraRenderer;
import com.megvii.detect.DataSink;
import com.megvii.detect.DetectCallback;

public class CameraGLSurfaceViewNew extends GLSurfaceView implements CameraRenderer.GLViewHost {
    public CameraRenderer renderer;
    public DetectCallback cameraCallback;
    public DataSink frameListener;
    /** Where the camera picture is shifted to, as fractions of the view. */
    public float offsetX, offsetY;

    public CameraGLSurfaceViewNew(Context context) {
        super(context);
    }

    public CameraGLSurfaceViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffsetPosition(float x, float y) {
        offsetX = x;
        offsetY = y;
        requestRender();
    }
}
