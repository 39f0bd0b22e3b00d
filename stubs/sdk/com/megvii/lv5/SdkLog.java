// Stand-in for the liveness SDK's log (vendor SDK, not served): debug lines to the Android log.
package com.megvii.lv5;

import android.util.Log;

public class SdkLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
