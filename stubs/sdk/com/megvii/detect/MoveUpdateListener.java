// Stand-in for the liveness SDK's move step (vendor SDK, not served): grows the egg from the far size to the near one.
package com.megvii.detect;

import android.animation.ValueAnimator;

import com.evvemex.csg.lv5.sdk.detect.distance.DistanceFlashFaceLivenessDetectActivity;

public class MoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DistanceFlashFaceLivenessDetectActivity activity;

    public MoveUpdateListener(DistanceFlashFaceLivenessDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.eggView.moveRatio = (Float) animation.getAnimatedValue();
        activity.eggView.invalidate();
    }
}
