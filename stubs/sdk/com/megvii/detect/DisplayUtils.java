// Stand-in for the liveness SDK's dp helper (vendor SDK, not served); the app's com.bralevex.library.DisplayUtils takes a View and gives floats.
package com.megvii.detect;

import android.content.Context;

public class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpIntToPx(Context context, int dp) {
        return dpToPx(context, dp);
    }
}
