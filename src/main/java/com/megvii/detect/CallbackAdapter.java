/*
 * A ResultCallback whose constructor accepts a LivenessCallback2 but stores nothing.
 */
package com.megvii.detect;

public class CallbackAdapter implements ResultCallback {
    public CallbackAdapter(LivenessCallback2 livenessCallback2) {
    }
}
