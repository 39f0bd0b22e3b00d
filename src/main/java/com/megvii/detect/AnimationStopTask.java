/*
 * Runnable that, when run, stops whatever AnimationDrawable the host's animation field holds at
 * that moment, and does nothing when that field is null.
 */
package com.megvii.detect;

import android.graphics.drawable.AnimationDrawable;

public class AnimationStopTask implements Runnable {
    public final FrameAnimationHolder host;

    public AnimationStopTask(FrameAnimationHolder animationHost) {
        this.host = animationHost;
    }

    @Override
    public void run() {
        AnimationDrawable animationDrawable = this.host.animation;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
