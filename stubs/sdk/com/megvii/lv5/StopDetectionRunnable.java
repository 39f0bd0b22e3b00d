// Stand-in for the liveness SDK's stop task (vendor SDK, not served): posted to the detector's work thread
// when a session stops detecting; it resets the native detection so no further frame is judged.
package com.megvii.lv5;

import com.megvii.detect.FaceDetector;

public class StopDetectionRunnable implements Runnable {
    public final FaceDetector detector;

    public StopDetectionRunnable(FaceDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        detector.reset();
    }
}
