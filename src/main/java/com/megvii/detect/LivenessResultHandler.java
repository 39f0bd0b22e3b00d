/*
 * Closes the loading screen on a response: finishes the activity, reports LIVENESS_FINISH through
 * ResultDispatcher's onFailure, then passes the response info to BaseNetCallback.handleResponse.
 */
package com.megvii.detect;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

public class LivenessResultHandler implements ResultCallback2 {

    public final LoadingActivity activity;

    public LivenessResultHandler(LoadingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onComplete(String eventId, Response response) {
        LoadingActivity.runOnUiThreadSafe(activity);

        activity.finish();
        ResultDispatcher.InstanceHolder.INSTANCE.onFailure(LivenessEvent.LIVENESS_FINISH);
        BaseNetCallback.handleResponse(activity.appContext,response.response.info, null, LoadingActivity.newConfig);
    }
}
