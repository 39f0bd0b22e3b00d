// Stand-in for the liveness SDK's countdown reveal (vendor SDK, not served): shows the countdown
// again once a later action's text has switched.
package com.megvii.detect;

import android.view.View;

import com.evvemex.csg.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;

public class AutoStartRunnable implements Runnable {
    public final ActionFlashLivenessActivity activity;

    public AutoStartRunnable(ActionFlashLivenessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownTips.setVisibility(View.VISIBLE);
    }
}
