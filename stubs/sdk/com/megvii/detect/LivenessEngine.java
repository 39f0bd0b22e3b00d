// Stand-in for the liveness SDK's detection engine base (vendor SDK, not served): the camera session,
// face detector, frame queues, result holder and data sink a detection session runs on.
package com.megvii.detect;

import android.content.Context;

import com.megvii.lv5.FrameData;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;

public class LivenessEngine {
    public CameraSession cameraParams;
    public FaceDetector detectHandle;
    /** Frames kept for the result pictures. */
    public final LinkedBlockingQueue<byte[]> frameQueue = new LinkedBlockingQueue<>();
    /** Preview frames waiting for the detector. */
    public final LinkedBlockingQueue<FrameData> frameQueueMain = new LinkedBlockingQueue<>();
    public LivenessResult resultHolder = new LivenessResult();
    /** The screen that takes the detection's data; set when the preview starts. */
    public WeakReference<DataSink> dataSinkRef;
    public volatile boolean detecting;

    /** Opens a fresh camera session for the context and clears what an earlier run left. */
    public void initSession(Context context) {
        cameraParams = new CameraSession();
        cameraParams.contextRef = new WeakReference<>(context);
        frameQueue.clear();
        frameQueueMain.clear();
        resultHolder = new LivenessResult();
        detecting = true;
    }

    /** The data sink while its screen lives, else null. */
    public DataSink isPassingCheck() {
        WeakReference<DataSink> ref = dataSinkRef;
        return ref == null ? null : ref.get();
    }

    /**
     * Quality 6 (too dark) and 7 (too bright) move the exposure one step when adjust is set and a
     * camera runs; true when it was moved, so no prompt is needed.
     */
    public boolean handleQuality(int quality, boolean adjust) {
        if (!adjust || (quality != 6 && quality != 7) || cameraParams == null || cameraParams.controller == null) {
            return false;
        }
        cameraParams.controller.setExposure(quality == 6 ? 1 : -1);
        return true;
    }

    /** Detection has ended with the result code: frames stop being taken and the camera closes. */
    public void onDetectFinish(int result) {
        stopDetect();
        if (cameraParams != null && cameraParams.controller != null) {
            cameraParams.controller.postMessage(3);
        }
    }

    /** Stops taking frames; queued frames are dropped. */
    public void stopDetect() {
        detecting = false;
        frameQueueMain.clear();
    }

    /** Stops detection and lets the camera controller and the data sink go. */
    public void release() {
        stopDetect();
        if (cameraParams != null && cameraParams.controller != null) {
            cameraParams.controller.postMessage(3);
            cameraParams.controller.release();
        }
        dataSinkRef = null;
    }
}
