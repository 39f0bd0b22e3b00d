/*
 * Sets the activity's text view to 15sp and stores its resulting height in textHeight.
 */
package com.megvii.detect;

import android.util.TypedValue;

import com.evvemex.csg.lv5.sdk.detect.color.FlashLivenessActivity;

public class MeasureTextTask implements Runnable {

  public final FlashLivenessActivity activity;

  public MeasureTextTask(FlashLivenessActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    // measure(0, 0) passes UNSPECIFIED specs of size 0, so the measured height is the view's own
    // height for its text.
    activity.textView.measure(0, 0);
    activity.textHeight = activity.textView.getMeasuredHeight();
  }
}
