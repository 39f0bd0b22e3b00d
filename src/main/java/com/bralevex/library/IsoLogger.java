/*
 * Logger that sends error and debug messages to Android's log under the fixed tag "isoparser",
 * prefixing each message with this instance's tag and a colon.
 */
package com.bralevex.library;

import android.util.Log;

public class IsoLogger extends Logger {
    String tag;

    public IsoLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void logError(String s) {
        Log.e("isoparser", tag + ":" + s);
    }

    @Override
    public void logDebug(String s) {
        Log.d("isoparser", tag + ":" + s);
    }
}
