// Stand-in for the liveness SDK's action-text fade (vendor SDK, not served): once the old action
// text has faded out, the new text is set and faded in with the countdown.
package com.megvii.detect;

import android.view.animation.Animation;
import android.widget.TextSwitcher;

import com.evvemex.csg.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;

public class TextSwitchListener implements Animation.AnimationListener {
    public final ActionFlashLivenessActivity activity;
    public final String text;

    public TextSwitchListener(ActionFlashLivenessActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TextSwitcher switcher = ActionFlashLivenessActivity.getActionTipsSwitcher(activity);
        switcher.setText(text);
        activity.announceAccessibilityText(switcher, text);
        Animation in = ActionFlashLivenessActivity.getTextSwitchInAnim(activity);
        if (in != null) {
            switcher.startAnimation(in);
            activity.countdownTips.startAnimation(in);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
