// Stand-in for the liveness SDK's start callback of the legacy entry (vendor SDK, not served): once the licence
// and config are in it tells the listener the step ended (1000) and opens the detection pages.
package com.megvii.detect;

public class DetectCallback2 implements ResultCallback2 {
    public final LivenessCallback2 callback;

    public DetectCallback2(LivenessCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(String event, Response response) {
        callback.notifyEvent(1000, "LIVENESS_FINISH");
        BaseNetCallback.startResultActivity(callback.context, callback.sessionId, callback.sessionHandle, null);
    }
}
