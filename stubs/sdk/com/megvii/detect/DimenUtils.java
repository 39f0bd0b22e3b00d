// Stand-in for the liveness SDK's size helper (vendor SDK, not served): dp to pixels and the screen size.
package com.megvii.detect;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DimenUtils {
    /** Size of the app's display area; displayHeight is the whole screen's height. Set by init. */
    public static int screenWidth;
    public static int screenHeight;
    public static int displayHeight;

    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        displayHeight = real.heightPixels;
    }

    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpInt(Context context, int dp) {
        return dp(context, dp);
    }
}
