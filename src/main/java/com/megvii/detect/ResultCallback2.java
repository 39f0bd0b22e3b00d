package com.megvii.detect;

/**
 * Callback that receives an event id and its Response when work completes.
 */
public interface ResultCallback2 {
    abstract void onComplete(String event, Response response);
}
