/*
 * Gives the user-agreement link on the grant screen a pressed look and opens the agreement page
 * when the touch ends. On press the link takes a configured after-click color and an underline. On
 * release it goes back to the before-click color, drops the underline and starts
 * UserAgreementActivity with link type 0 and the activity's bizToken as the "language" extra.
 */
package com.megvii.detect;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evvemex.csg.lv5.sdk.R;
import com.evvemex.csg.lv5.sdk.detect.guide.GrantActivity;
import com.evvemex.csg.lv5.sdk.detect.guide.UserAgreementActivity;

public class AgreementLinkTouchListener implements View.OnTouchListener {
    public final GrantActivity grantActivity;

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The color is resolved in three steps: a string resource holds a key,
                // ResourceLookup maps that key to a color resource id, and getResources turns the
                // id into the color value.
                grantActivity.tvUserAgreementLink.setTextColor(grantActivity.getResources().getColor(ResourceLookup.getInstance(grantActivity).resolveColor(grantActivity.getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color))));
                grantActivity.tvUserAgreementLink.getPaint().setUnderlineText(true);
                break;
            }
            case MotionEvent.ACTION_UP: {
                grantActivity.tvUserAgreementLink.setTextColor(grantActivity.getResources().getColor(ResourceLookup.getInstance(grantActivity).resolveColor(grantActivity.getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));
                grantActivity.tvUserAgreementLink.getPaint().setUnderlineText(false);
                String language = grantActivity.bizToken;
                Intent intent = new Intent(grantActivity, UserAgreementActivity.class);
                intent.putExtra("link_type", 0);
                intent.putExtra("language", language);
                grantActivity.startActivity(intent);
                break;
            }
        }
        // Returning true consumes every event, so the view's own click handling never runs.
        // ACTION_MOVE and ACTION_CANCEL fall through the switch and change nothing.
        return true;
    }

    public AgreementLinkTouchListener(GrantActivity grantActivity) {
        this.grantActivity = grantActivity;
    }
}
