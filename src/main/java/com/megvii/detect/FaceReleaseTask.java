package com.megvii.detect;

import com.evvemex.csg.lv5.lib.jni.FaceLiveDetector;

/**
 * Frees the native detector and stops its handlers and work thread.
 */
public class FaceReleaseTask implements Runnable {
    public final LivenessDetector detector;

    public FaceReleaseTask(LivenessDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        String tryReleaseMessage = "try release: handle = " + this.detector.handle + " tid:" + Thread.currentThread().getId();
        // The lock on LivenessDetector.class serializes this release with other code that locks
        // the same class.
        synchronized (LivenessDetector.class) {
            String releaseMessage = "release: handle = " + this.detector.handle + " tid:" + Thread.currentThread().getId();
            // A handle of 0 means already released; resetting it keeps nativeRelease from running
            // twice on one handle.
            if (this.detector.handle != 0L) {
                FaceLiveDetector.getInstance().nativeRelease(this.detector.handle);
                this.detector.handle = 0L;
            }

            this.detector.mainHandler.removeCallbacksAndMessages((Object)null);
            this.detector.workHandler.removeCallbacksAndMessages((Object)null);
            this.detector.workThread.interrupt();
            this.detector.mainHandler = null;
            this.detector.workHandler = null;
        }
    }
}
