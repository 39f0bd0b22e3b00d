// Stand-in for the Venus log-server client (not served): log entries written to it go to the
// Android log under the tag "VenusLogger" instead of the log service.
package com.bralevex.venus.logserver;

import android.util.Log;

public final class VenusLogger {
    private static final String TAG = "VenusLogger";

    private VenusLogger() {
    }

    public static void write(Object log) {
        Log.i(TAG, String.valueOf(log));
    }
}
