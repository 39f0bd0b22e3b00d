/*
 * Callback that receives a changed numeric value together with an int row type.
 */
package com.bralevex.library;

public interface ValueCallback {
    void onValueChanged(int rowType, Number value);
}
