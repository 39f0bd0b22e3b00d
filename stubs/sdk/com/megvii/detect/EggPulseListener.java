// Stand-in for the liveness SDK's egg pulse step (vendor SDK, not served): the animated alpha goes to the egg's outline.
package com.megvii.detect;

import android.animation.ValueAnimator;

import com.evvemex.csg.lv5.sdk.view.EggView;

public class EggPulseListener implements ValueAnimator.AnimatorUpdateListener {
    public final EggView view;

    public EggPulseListener(EggView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.pulseAlpha = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }
}
