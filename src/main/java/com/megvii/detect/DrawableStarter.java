/*
 * Runnable that moves a view to a given Y, then plays a frame animation as its background,
 * stopping the holder's previous animation first.
 */
package com.megvii.detect;

import android.graphics.drawable.AnimationDrawable;

public class DrawableStarter implements Runnable {
    public final float startY;
    public final FrameAnimationHolder owner;
    public final AnimationDrawable drawable;

    public DrawableStarter(FrameAnimationHolder animationHost, AnimationDrawable animationDrawable, float f) {
        this.owner = animationHost;
        this.drawable = animationDrawable;
        this.startY = f;
    }

    @Override
    public void run() {
        // Drawables with zero frames are skipped as well as null ones, leaving the position and
        // animation unchanged.
        if (this.drawable != null && this.drawable.getNumberOfFrames() > 0) {
            if (this.owner.animation != null) {
                this.owner.animation.stop();
            }

            this.owner.view.setY(this.startY);
            this.owner.view.setBackgroundDrawable(this.drawable);
            this.owner.view.setVisibility(0);
            // Keeping the instance read back from the view lets the next task stop it.
            this.owner.animation = (AnimationDrawable) this.owner.view.getBackground();
            this.owner.animation.start();
        }
    }
}
