// Stand-in for the liveness SDK's error listener (vendor SDK, not served): where the entry (LivenessEntry) sends a
// mode-5 report and the camera renderers send their draw errors. What a listener does not take is dropped.
package com.megvii.detect;

public interface ErrorListener2 {
    default void reportError(String sessionId, int code, String message, ResultCallback resultCallback) {
    }

    default void onError(Throwable error) {
    }

    default void onCaptureError(Throwable error) {
    }
}
