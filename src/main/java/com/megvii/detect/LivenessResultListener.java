/*
 * On completion it finishes the loading activity and sends code 1000 to the liveness singleton,
 * which keeps the session registered. Then it starts the result activity with the session id from
 * the response.
 */
package com.megvii.detect;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

public class LivenessResultListener implements ResultCallback2 {

  public final LoadingActivity activity;

  public LivenessResultListener(LoadingActivity loadingActivity) {
    activity = loadingActivity;
  }

  @Override
  public void onComplete(String token, Response response) {

    LoadingActivity.runOnUiThreadSafe(activity);

    activity.finish();

    LivenessCallback2.SingletonHolder.INSTANCE.notifyEvent(1000, "LIVENESS_FINISH");

    BaseNetCallback.startResultActivity(activity.appContext, response.response.sessionId,
      LoadingActivity.faceConfig, null);

  }

}
