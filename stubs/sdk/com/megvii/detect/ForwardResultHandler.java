// Stand-in for the liveness SDK's answer of a forwarded config request (vendor SDK, not served): it keeps the
// callback and listener the answer belongs to.
package com.megvii.detect;

public class ForwardResultHandler {
    public final LivenessCallbackImpl callback;
    public final EmptyResultListener listener;

    public ForwardResultHandler(LivenessCallbackImpl callback, EmptyResultListener listener) {
        this.callback = callback;
        this.listener = listener;
    }
}
