// Stand-in for the liveness SDK's hint-animation listener (vendor SDK, not served): when a hint
// swing ends (it is cleared or cancelled), the shake and nod hint images are hidden.
package com.megvii.detect;

import android.view.View;
import android.view.animation.Animation;

import com.evvemex.csg.lv5.sdk.detect.action.ActionLivenessActivity;

public class AnimationEndListener implements Animation.AnimationListener {
    public final ActionLivenessActivity activity;

    public AnimationEndListener(ActionLivenessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.shakeImage.setVisibility(View.GONE);
        activity.nodImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
