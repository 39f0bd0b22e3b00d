/*
 * Sets the loading cover view's state to END when the attached animation ends. This also happens
 * after a cancel, since Android calls onAnimationEnd after onAnimationCancel.
 */
package com.megvii.detect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evvemex.csg.lv5.sdk.view.LoadingCoverView;

public class CoverEndAnimatorListener extends AnimatorListenerAdapter {

  public final LoadingCoverView coverView;

  public CoverEndAnimatorListener(LoadingCoverView loadingCoverView) {
    coverView = loadingCoverView;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    coverView.state = LoadingCoverView.LoadingState.END;
  }
}
