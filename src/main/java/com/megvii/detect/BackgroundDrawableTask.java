/*
 * Runnable that replaces a view's background with a frame animation and starts it, first stopping
 * the animation the holder is tracking and then storing the one it started.
 */
package com.megvii.detect;

import android.graphics.drawable.AnimationDrawable;

public class BackgroundDrawableTask implements Runnable {
    public final FrameAnimationHolder owner;
    public final AnimationDrawable drawable;

    public BackgroundDrawableTask(FrameAnimationHolder animationHost, AnimationDrawable animationDrawable) {
        this.owner = animationHost;
        this.drawable = animationDrawable;
    }

    @Override
    public void run() {
        // A null drawable makes the task do nothing, so the current animation keeps playing.
        if (this.drawable != null) {
            if (this.owner.animation != null) {
                this.owner.animation.stop();
            }

            this.owner.view.setBackgroundDrawable(this.drawable);
            this.owner.view.setVisibility(0);
            this.owner.animation = (AnimationDrawable) this.owner.view.getBackground();
            this.owner.animation.start();
        }
    }
}
