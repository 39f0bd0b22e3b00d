// Stand-in for the face liveness SDK (vendor SDK with a native engine, not served): the callback the app
// hands to the liveness entry (FaceIDManager.startDetect -> LivenessEntry.startDetection).
package com.megvii.lv5.sdk.manager;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

public interface SessionManager {
    /** Local files of a finished detection. */
    void onLocalFileInfo(MegliveLocalFileInfo fileInfo);

    /** The step before detection (licence and config) ended with an error code and message. */
    void onError(int errorCode, String errorMessage);

    /** Detection ended: 1000 passed, other codes failed (1018 timed out). */
    void onComplete(int code, String message, String bizToken);

    /** Path of the liveness file of a finished detection. */
    void onLivenessFile(String livenessFilePath);
}
