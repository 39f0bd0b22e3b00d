/*
 * Sends DetectionCallback requests to the static loading-screen callback. When the callback and
 * its forwarder exist, the token is forwarded with a handler wrapping both. Otherwise the request
 * is dropped.
 */
package com.megvii.detect;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

public class LivenessCallbackAdapter implements DetectionCallback {
    public LivenessCallbackAdapter(LoadingActivity activity) {
    }

    @Override
    public void request(String token, DetectionResult resultCallback) {
        LoadingPresenter callback = LoadingActivity.livenessCallback;
        if (callback != null) {
            EmptyResultListener listener = new EmptyResultListener() {
            };
            // Any LoadingPresenter other than LivenessCallbackImpl fails this cast.
            LivenessCallbackImpl callbackImpl = (LivenessCallbackImpl) callback;
            RequestForwarder forwarder = callbackImpl.forwarder;
            if (forwarder != null) {
                forwarder.forward(token, new ForwardResultHandler(callbackImpl, listener));
            }
        }
    }
}
