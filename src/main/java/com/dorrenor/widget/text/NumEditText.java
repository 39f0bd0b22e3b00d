/*
 * A numeric text field that limits how many digits may follow the decimal point and how long the
 * whole text may be. init sets a decimal input type and installs two input filters: the decimal
 * filter first, then a length filter. Each setter updates its limit and reinstalls both filters.
 * On every focus change, the cursor is moved to the end of any existing text.
 */
package com.dorrenor.widget.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class NumEditText extends EditText {
    /**
     * 小数位的长度
     */
    private int decimalDigits = 2;
    /**
     * 总长度
     */
    private int totalLength = Integer.MAX_VALUE;

    public NumEditText(Context context) {
        super(context);
        init(context);
    }

    public NumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The starting limit of Integer.MAX_VALUE leaves the length filter effectively unlimited
        // until setTotalLength is called.
        InputFilter.LengthFilter totalLengthFilter = new InputFilter.LengthFilter(totalLength);
        decimalFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // Deletions arrive as an empty source and are always accepted.
                if ("".equals(source.toString())) {
                    return null;
                }
                String dValue = dest.toString();
                // Digits already after the dot in the existing text, plus the new input, less the text
                // it replaces, are counted, wherever the new text goes. With 2 decimals, "3.1" accepts
                // one more character, while "3.12" gives diff 1 and trims one character from the input.
                String[] splitArray = dValue.split("\\.");
                // split drops trailing empty strings, so text ending in a bare dot such as "3."
                // yields one element and skips the check. Only the part after the first dot is
                // counted.
                if (splitArray.length > 1) {
                    String dotValue = splitArray[1];
                    int diff = dotValue.length() + (end - start) - (dend - dstart) - decimalDigits;
                    if (diff > 0) {
                        // Keeps the leading part of the input. Math.max keeps the end at or after
                        // start, so when diff exceeds the input length, the whole input is
                        // dropped.
                        return source.subSequence(start, Math.max(start, end - diff));
                    }
                }
                return null;
            }
        };
        // setFilters replaces the whole array, so any filter installed earlier, such as one from
        // android:maxLength, is dropped.
        setFilters(new InputFilter[]{decimalFilter, totalLengthFilter});
    }

    /**
     * 小数过滤器
     */
    InputFilter decimalFilter;


    /**
     * 控制光标跳到末尾
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!TextUtils.isEmpty(getText().toString())) {
            // The move is posted so that it runs after the current focus handling. It fires on
            // losing focus as well as on gaining it.
            post(new Runnable() {
                @Override
                public void run() {
                    setSelection(getText().toString().length());
                }
            });
        }
    }

    /**
     * 重置小数的长度
     */
    public void setDecimalDigits(int digits) {
        if (digits < 0) {
            return;
        }
        // The filter reads decimalDigits each time it runs, so the new value takes effect at once;
        // 0 is accepted.
        this.decimalDigits = digits;
        InputFilter.LengthFilter totalLengthFilter = new InputFilter.LengthFilter(totalLength);
        setFilters(new InputFilter[]{decimalFilter, totalLengthFilter});
    }

    /**
     * 重置总长度
     */
    public void setTotalLength(int length) {
        if (length <= 0) {
            return;
        }
        // The total must exceed the decimal count. With 2 decimals, a length of 2 is ignored and 3
        // is accepted; a later setDecimalDigits does not recheck this.
        if (length <= decimalDigits) {
            return;
        }
        this.totalLength = length;
        InputFilter.LengthFilter totalLengthFilter = new InputFilter.LengthFilter(totalLength);
        setFilters(new InputFilter[]{decimalFilter, totalLengthFilter});
    }

}
