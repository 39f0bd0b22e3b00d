// Stand-in for the liveness SDK's request queue log (vendor SDK, not served): verbose lines when the tag is loggable.
package com.megvii.detect;

import android.util.Log;

public class RequestLog {
    public static final String TAG = "RequestQueue";
    public static boolean enabled = Log.isLoggable(TAG, Log.VERBOSE);

    public static void verbose(String format, Object... args) {
        Log.v(TAG, String.format(format, args));
    }
}
