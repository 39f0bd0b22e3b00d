// Stand-in for the liveness SDK's egg sweep step (vendor SDK, not served): the animated fraction moves the guide arc.
package com.megvii.detect;

import android.animation.ValueAnimator;

import com.evvemex.csg.lv5.sdk.view.EggView;

public class EggSweepListener implements ValueAnimator.AnimatorUpdateListener {
    public final EggView view;

    public EggSweepListener(EggView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.sweepRatio = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
