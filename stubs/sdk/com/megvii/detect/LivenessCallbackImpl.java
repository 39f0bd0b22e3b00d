// Stand-in for the liveness SDK's callback of the new entry (vendor SDK, not served): it carries the caller's
// config forwarder.
package com.megvii.detect;

public class LivenessCallbackImpl implements LoadingPresenter {
    public RequestForwarder forwarder;
}
