/*
 * Stops the holder's frame-by-frame AnimationDrawable when run; if no animation is set, it does
 * nothing.
 */
package com.megvii.detect;

import android.graphics.drawable.AnimationDrawable;

public class StopAnimationTask implements Runnable {

  public final FrameAnimationHolder holder;

  public StopAnimationTask(FrameAnimationHolder holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    AnimationDrawable frameAnimation = holder.animation;
    if (frameAnimation != null) {
      frameAnimation.stop();
    }
  }
}
