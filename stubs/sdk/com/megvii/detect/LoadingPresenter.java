// Stand-in for the liveness SDK's callback of the new entry (vendor SDK, not served): the caller's callback the
// loading page keeps (LivenessCallbackImpl).
package com.megvii.detect;

public interface LoadingPresenter {
}
