// Stand-in for the liveness SDK's native-camera detect task (vendor SDK, not served): posted to the detector's work
// thread when the camera is the native one, whose frames (camera handle, buffer angle) the engine reads itself;
// it starts the detector's detection, whose results reach the callback.
package com.megvii.detect;

import com.evvemex.csg.lv5.sdk.detect.IDetectStatusCallback;

public class NativeDetectTask implements Runnable {
    public final FaceDetector detector;
    public final long cameraHandle;
    public final int angle;
    public final IDetectStatusCallback callback;

    public NativeDetectTask(FaceDetector detector, long cameraHandle, int angle, IDetectStatusCallback callback) {
        this.detector = detector;
        this.cameraHandle = cameraHandle;
        this.angle = angle;
        this.callback = callback;
    }

    @Override
    public void run() {
        detector.startDetect();
    }
}
