/*
 * Ends the loading screen on failure: onFinish finishes the activity and forwards the code and
 * message to the LivenessCallback2 singleton; the event argument is not used.
 */
package com.megvii.detect;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

public class FailureHandler implements FinishCallback {
    public final LoadingActivity activity;

    public FailureHandler(LoadingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFinish(String event, int code, String message) {
        String log = "onFailed: code = " +code + ",  errormessage = " + message;
        LoadingActivity.runOnUiThreadSafe(activity);

        activity.finish();
        LivenessCallback2.SingletonHolder.INSTANCE.notifyEvent(code, message);
    }
}
