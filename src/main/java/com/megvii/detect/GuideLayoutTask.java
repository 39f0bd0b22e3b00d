/*
 * Runnable that compacts the guide screen when the start button's top lies above the bottom of the
 * agreement block. Before the first layout pass both positions read 0, so nothing changes.
 */
package com.megvii.detect;

import android.widget.RelativeLayout;

import com.evvemex.csg.lv5.sdk.R;
import com.evvemex.csg.lv5.sdk.detect.guide.GrantActivity;

public class GuideLayoutTask implements Runnable {
    public final GrantActivity activity;

    public GuideLayoutTask(GrantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int bottom = activity.llFaceLivenessAgreement.getBottom();
        boolean enableReduceLayout;
        if (activity.btnBeginDetect.getTop() < bottom) {
            enableReduceLayout = true;
        } else {
            enableReduceLayout = false;
        }

        // The start button overlaps the agreement area: move the image below the title and shrink it
        if (enableReduceLayout) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)activity.rlFaceLivenessImage.getLayoutParams();
            layoutParams.addRule(3, R.id.tv_face_liveness_guide_title);
            layoutParams.topMargin = DimenUtils.dp(activity, 10.0F);
            activity.rlFaceLivenessImage.setLayoutParams(layoutParams);
            layoutParams = (RelativeLayout.LayoutParams)activity.ivFaceLivenessImage.getLayoutParams();
            // Each dimension shrinks to 90 percent and is truncated, e.g. 200 by 150 px becomes
            // 180 by 135. Every run that finds the overlap shrinks the image again, so two runs
            // leave 81 percent.
            layoutParams.width = (int)((float)layoutParams.width * 0.9F);
            layoutParams.height = (int)((float)layoutParams.height * 0.9F);
            activity.ivFaceLivenessImage.setLayoutParams(layoutParams);
            // Requesting layout on the root applies the new params in the next pass.
            activity.rlGuideMain.requestLayout();
        }
    }
}
