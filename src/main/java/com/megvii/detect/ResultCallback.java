/*
 * Empty interface; LoadingBridge passes an anonymous instance as the report callback.
 */
package com.megvii.detect;

public interface ResultCallback {
}
