/*
 * An edit field that shows a clear icon in its right compound-drawable slot. It empties its text
 * when a touch is released over that icon. The icon is resolved once at construction and starts
 * hidden. setClearIconVisible swaps it in or out and keeps the other three drawables.
 */
package com.dorrenor.widget.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dorrenor.widget.R;

public class ClearEditText extends AppCompatEditText {


    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right drawable. One set from XML wins; otherwise the library icon is
        // used. Bounds are set explicitly because setCompoundDrawables uses a drawable's existing
        // bounds.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ico_del_edit);
        }
        if (clearIcon != null) clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit zone runs from the start of the full right padding to the inner edge of
                // the plain padding, so it covers the icon and its drawable padding. Example: a
                // width of 400, padding of 20 and total right padding of 80 give an x between 320
                // and 380.
                boolean touchable = event.getX() > (getWidth()- getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still reaches the base class, so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 是否显示右侧的清除按钮
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                right, getCompoundDrawables()[3]);
    }

}
