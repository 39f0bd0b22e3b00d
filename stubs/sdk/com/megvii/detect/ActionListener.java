// Stand-in for the liveness SDK's upload listener (vendor SDK, not served): the outcome of a request sent through
// the app's own network client (mode 5). Each outcome does nothing unless a listener takes it (PassiveListener).
package com.megvii.detect;

public interface ActionListener {
    default void onSuccess(String data) {
    }

    default void onFailure(String msg) {
    }

    default void onAuthFail(String errorData) {
    }
}
