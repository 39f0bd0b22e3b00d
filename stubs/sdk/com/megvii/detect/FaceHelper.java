// Stand-in for the liveness SDK's guide page helper (vendor SDK, not served): holds the "agree first" toast, built once per process.
package com.megvii.detect;

import android.content.Context;
import android.widget.Toast;

public class FaceHelper {
    /** Built from the application context, so keeping it does not keep a page. */
    public static Toast cachedToast;
    public final Context context;

    public FaceHelper(Context context) {
        this.context = context;
    }
}
