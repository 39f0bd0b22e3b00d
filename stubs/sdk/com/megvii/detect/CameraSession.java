// Stand-in for the liveness SDK's camera session (vendor SDK, not served): the camera controller of a
// detection with its facing, context, callback, preview and delta sizes and the camera's angle.
package com.megvii.detect;

import android.content.Context;

import java.lang.ref.WeakReference;

public class CameraSession {

    public CameraController controller;
    public CameraController.WhiteBalanceCallback callback;
    public WeakReference<Context> contextRef;
    public boolean frontCamera = true;
    /** The preview size the renderers are built for (640 x 480). */
    public int previewWidth = 640;
    public int previewHeight = 480;
    public int deltaWidth;
    public int deltaHeight;
    /** Degrees the camera image is turned from the display's natural orientation. */
    public int cameraAngle;

    public int getCameraAngle() {
        return cameraAngle;
    }
}
