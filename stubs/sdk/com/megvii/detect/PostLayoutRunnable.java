// Stand-in for the liveness SDK's top-tips measure task (vendor SDK, not served): after the top tips
// are laid out, their height becomes the margin the prompts are placed below.
package com.megvii.detect;

import com.evvemex.csg.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;

public class PostLayoutRunnable implements Runnable {
    public final ActionFlashLivenessActivity activity;

    public PostLayoutRunnable(ActionFlashLivenessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.topMarginPx = activity.topTips.getHeight();
    }
}
