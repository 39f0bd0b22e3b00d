// Stand-in for the liveness SDK's report callback (vendor SDK, not served): the outcome of a mode-5 report; the
// tree takes none.
package com.megvii.detect;

import android.content.Context;

public class ReportCallback implements ResultCallback {
    public ReportCallback() {
    }

    public ReportCallback(Context context) {
    }
}
