/*
 * FinishCallback that forwards the code and error message to a LivenessCallback2, ignoring the
 * first argument.
 */
package com.megvii.detect;

public class ErrorHandler implements FinishCallback {
    public final LivenessCallback2 listener;

    public ErrorHandler(LivenessCallback2 livenessCallback2) {
        this.listener = livenessCallback2;
    }

    @Override
    public void onFinish(String str, int i, String str2) {
        String message = "onFinish: code = " + i + ",  errormessage = " + str2;
        this.listener.notifyEvent(i, str2);
    }
}
