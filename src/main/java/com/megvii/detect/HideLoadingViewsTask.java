/*
 * Hides the loading activity's progress bar and text; because it changes views, it must run on the
 * UI thread.
 */
package com.megvii.detect;

import android.view.View;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

public class HideLoadingViewsTask implements Runnable {

  public final LoadingActivity activity;

  public HideLoadingViewsTask(LoadingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.progressBar.setVisibility(View.GONE);
    activity.loadingText.setVisibility(View.GONE);
  }

}
