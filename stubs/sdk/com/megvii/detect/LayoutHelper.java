// Stand-in for the liveness SDK's dialog helper (vendor SDK, not served): the "quit the check?" dialog of the detection pages.
package com.megvii.detect;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvemex.csg.lv5.sdk.R;

public class LayoutHelper {
    public final Activity activity;

    public LayoutHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the quit dialog: the question, then "continue" (R.id.tv_face_dialog_left) and "quit"
     * (R.id.tv_face_dialog_right), both going to the listener. It cannot be cancelled, so one of
     * the two ends it. Narrower in landscape.
     */
    public AlertDialog createDialog(boolean portrait, View.OnClickListener listener) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(activity);
        root.addView(text(R.string.face_loadingpage_dialog_tips, 0, null));
        buttons.addView(text(R.string.face_loadingpage_dialog_no, R.id.tv_face_dialog_left, listener), new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(text(R.string.face_loadingpage_dialog_yes, R.id.tv_face_dialog_right, listener), new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(root).setCancelable(false).create();
        dialog.show();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout(portrait ? width * 4 / 5 : width / 2, -2);
        return dialog;
    }

    private TextView text(int text, int id, View.OnClickListener listener) {
        TextView view = new TextView(activity);
        int pad = DimenUtils.dp(activity, 16);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        if (id != 0) {
            view.setId(id);
            view.setOnClickListener(listener);
        }
        return view;
    }
}
