// Stand-in for the XPopup library (com.lxj.xpopup, not served): a popup holding the layout of
// getImplLayoutId(), shown in a PopupWindow below its anchor view.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupView extends FrameLayout {
    private View atView;
    private int offsetY;
    private boolean created;
    private PopupWindow window;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Called once, after the layout is inflated. */
    protected void onCreate() {
    }

    public void setOptions(View atView, int offsetY, boolean hasShadowBg, boolean destroyOnDismiss) {
        // hasShadowBg and destroyOnDismiss are dropped. The popup never dims the screen behind it,
        // which the library does by default. It also never frees itself on dismiss, which the
        // library does when asked.
        this.atView = atView;
        this.offsetY = offsetY;
    }

    public BasePopupView show() {
        if (!created) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            created = true;
            onCreate();
        }
        if (window == null) {
            window = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
        }
        if (atView != null) {
            window.showAsDropDown(atView, 0, offsetY);
        } else if (getContext() instanceof android.app.Activity) {
            View root = ((android.app.Activity) getContext()).getWindow().getDecorView();
            window.showAtLocation(root, android.view.Gravity.CENTER, 0, 0);
        }
        return this;
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }

    public boolean isShow() {
        return window != null && window.isShowing();
    }
}
