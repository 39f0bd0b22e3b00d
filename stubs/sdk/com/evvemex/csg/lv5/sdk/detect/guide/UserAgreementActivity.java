// Stand-in for the liveness SDK's agreement page (vendor SDK, not served): shows which agreement the guide page's link opened; back closes it.
package com.evvemex.csg.lv5.sdk.detect.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.evvemex.csg.lv5.sdk.R;
import com.megvii.detect.ResourceLookup;

public class UserAgreementActivity extends Activity {
    /** The agreement shown last: 0 the face check's user agreement, 1 the credit authorisation. */
    public static int linkType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linkType = getIntent().getIntExtra("link_type", 0);
        int key = linkType == 1 ? R.string.key_liveness_home_credit_text : R.string.key_liveness_home_agreement_text;
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(0, 48, 0, 0);
        title.setText(ResourceLookup.getInstance(this).getText(getString(key)));
        setContentView(title);
    }
}
