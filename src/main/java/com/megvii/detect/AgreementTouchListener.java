/*
 * Handles touches on a GrantActivity's credit link: pressing gives the link its pressed color and
 * an underline, and releasing restores the unpressed color, removes the underline and opens
 * UserAgreementActivity with the activity's bizToken as the language extra.
 */
package com.megvii.detect;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evvemex.csg.lv5.sdk.R;
import com.evvemex.csg.lv5.sdk.detect.guide.GrantActivity;
import com.evvemex.csg.lv5.sdk.detect.guide.UserAgreementActivity;

public class AgreementTouchListener implements View.OnTouchListener {
    public final GrantActivity activity;
    public AgreementTouchListener(GrantActivity bottomAreaNavigationView2) {
        this.activity = bottomAreaNavigationView2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Action 0 is ACTION_DOWN; the color comes from a string resource key that
            // ColorResolver maps to a color resource.
            case 0:
                activity.tvCreditLink.setTextColor(
                        activity.getResources().getColor(
                                ColorResolver.getInstance(activity).resolve
                                        (activity.getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color))));
                activity.tvCreditLink.getPaint().setUnderlineText(true);
                break;
            // Action 1 is ACTION_UP, so the agreement page opens on release, not on press.
            case 1:
                activity.tvCreditLink.setTextColor(
                        activity.getResources().getColor(
                                ColorResolver.getInstance(activity).resolve
                                        (activity.getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));
                activity.tvCreditLink.getPaint().setUnderlineText(false);
                String language = activity.bizToken;
                int linkType = UserAgreementActivity.linkType;
                Intent intent = new Intent(activity, UserAgreementActivity.class);
                // The link type extra is always 1 here.
                intent.putExtra("link_type", 1);
                intent.putExtra("language", language);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
        // Returning true consumes every event; moves and cancels fall to the default branch and
        // change nothing.
        return true;
    }
}
