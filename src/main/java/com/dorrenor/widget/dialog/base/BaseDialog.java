/*
 * Dialog.onCreate runs on the first show or create, so the layout and its views exist only from
 * then on. initView is therefore the first place a subclass can look them up.
 */
package com.dorrenor.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dorrenor.widget.R;

/**
 * Base of the app's layout dialogs: a window without title or frame (style common_dialog) whose
 * content is the subclass's layout, set in onCreate before initView runs. Subclasses size and
 * place the window after super.onCreate.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.common_dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected abstract int getContentViewResId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which finds views of this layout.
        setContentView(getContentViewResId());
        initView();
    }
}
