// Stand-in for the liveness SDK's animation reset task (vendor SDK, not served): stops the holder's
// animation, rewinds it to its first frame and hides its view until the next action shows it.
package com.megvii.detect;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

public class ResetAnimationRunnable implements Runnable {
    public final FrameAnimationHolder holder;

    public ResetAnimationRunnable(FrameAnimationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        AnimationDrawable animation = holder.animation;
        if (animation != null) {
            animation.stop();
            animation.selectDrawable(0);
        }
        holder.view.setVisibility(View.GONE);
    }
}
