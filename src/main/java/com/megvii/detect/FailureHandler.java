package com.megvii.detect;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

public class FailureHandler implements FailureCallback {
    public final LoadingActivity activity;

    public FailureHandler(LoadingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFailure(String event, int code, String message) {
        String log = "onFailed: code = " +code + ",  errormessage = " + message;
        LoadingActivity.runOnUiThreadSafe(activity);

        activity.finish();
        LivenessCallback2.Holder.INSTANCE.notifyEvent(code, message);
    }
}
