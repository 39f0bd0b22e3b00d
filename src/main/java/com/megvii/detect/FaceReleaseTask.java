/*
 * Runnable that tears down a FaceDetector. It frees the native handle, clears pending work on both
 * handlers, interrupts the worker thread and then drops the handler references.
 */
package com.megvii.detect;

import com.evvemex.csg.lv5.lib.jni.FaceLiveDetector;

public class FaceReleaseTask implements Runnable {
    public final FaceDetector detector;

    public FaceReleaseTask(FaceDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        String tryReleaseMessage = "try release: handle = " + this.detector.nativeHandle + " tid:" + Thread.currentThread().getId();
        // The lock on FaceDetector.class serializes this release with other code that locks
        // the same class.
        synchronized (FaceDetector.class) {
            String releaseMessage = "release: handle = " + this.detector.nativeHandle + " tid:" + Thread.currentThread().getId();
            // Setting the handle to 0 after freeing it keeps the native release from being called
            // twice on the same handle.
            if (this.detector.nativeHandle != 0L) {
                FaceLiveDetector.getInstance().nativeRelease(this.detector.nativeHandle);
                this.detector.nativeHandle = 0L;
            }

            // Passing null to removeCallbacksAndMessages removes every pending runnable and
            // message on that handler, whatever its token.
            this.detector.mainThreadHandler.removeCallbacksAndMessages((Object)null);
            this.detector.asyncThreadHandler.removeCallbacksAndMessages((Object)null);
            this.detector.workThread.interrupt();
            this.detector.mainThreadHandler = null;
            this.detector.asyncThreadHandler = null;
        }
    }
}
