/*
 * An input field that groups its text into blocks divided by a separator, for example turning
 * "12345678" into "1234 5678". toString returns the text without separators. A TextWatcher
 * rebuilds the grouping after every change that alters the length, and guards against its own
 * setText. It then restores the cursor, stepping it over a separator at a block boundary.
 */
package com.dorrenor.widget.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class SpliteEdittext extends EditText {
    /**
     * 分隔符的位置
     */
    private int splitSize = 4;
    /***
     * 分隔符
     */
    private String separator = " ";

    public SpliteEdittext(Context context) {
        super(context);
        addWatcher(context);
    }

    public SpliteEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        addWatcher(context);
    }

    private void addWatcher(Context context) {
        addTextChangedListener(new SplitTextWatcher());
    }

    /**
     * Overridden so callers get the raw value instead of the usual View description string.
     */
    @Override
    public String toString() {
        return removeSeparator(getText().toString());
    }

    public String removeSeparator(String text) {
        // Every occurrence of the separator is removed.
        return text.indexOf(separator) == -1 ? text : text.replace(separator, "");
    }

    class SplitTextWatcher implements TextWatcher {
        int beforeLength = 0; // 编辑前的文本长度
        int currentLength = 0; // 编辑后的文本长度
        /**
         * True only while applySplit's own setText runs, so the watcher ignores the change that it
         * causes itself.
         */
        boolean selfChanging = false;
        int cursorPos = 0;

        private void applySplit(String formatText) {
            selfChanging = true;
            setText(insertSeparators(formatText));
            selfChanging = false;
        }

        /**
         * Strips any existing separators and regroups from the start. No separator follows the
         * last block, so "123456789" becomes "1234 5678 9".
         */
        private String insertSeparators(String doubleNumber) {
            String num = removeSeparator(doubleNumber);
            StringBuilder sb = new StringBuilder();
            int length = num.length(), i = 0;
            while (i < length) {
                int position = i + splitSize;
                position = position > length ? length : position;
                sb.append(num.subSequence(i, position));
                if (position < length) {
                    sb.append(separator);
                }
                i = position;
            }
            return sb.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeLength = s.length();
        }

        private int clampSelection(int sel) {
            if (sel < 0) {
                return 0;
            } else if (sel > currentLength) {
                return currentLength;
            } else {
                return sel;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs again for the formatted text during applySplit, so currentLength ends up
            // as the formatted length, which clampSelection then uses.
            currentLength = s.length(); // 获得编辑后的文本长度
            if (selfChanging) {
                return;
            }
            // A change that keeps the length, such as replacing one character, is not reformatted.
            if (beforeLength < currentLength) { //判断是向删除变化还是向内容添加，大于为向内容添加
                // The cursor is read before setText replaces the content.
                cursorPos = getSelectionEnd(); //获得光标位置
                applySplit(s.toString()); //更新格式化后文本
                // 如果编辑的字符串开头检测为空格的话，光标后移动
                if (cursorPos % (splitSize + 1) == 0) {
                    // Example: typing a fifth digit into "1234" leaves the cursor at 5. Since 5 %
                    // 5 is 0, the text is regrouped to "1234 5" and the cursor moves to 6, after
                    // the new digit.
                    setSelection(clampSelection(cursorPos + 1));
                } else {
                    setSelection(clampSelection(cursorPos));
                }
            } else if (beforeLength > currentLength) {
                cursorPos = getSelectionEnd(); //获得光标位置
                applySplit(s.toString());
                //  如果删除的字符串开头检测为空格的话，光标前移动
                if (cursorPos % (splitSize + 1) == 0) {
                    // Example: deleting the 5 from "1234 5" leaves "1234 " with the cursor at 5.
                    // That position moves back to 4 in the regrouped "1234", which is also its
                    // length.
                    setSelection(clampSelection(cursorPos - 1));
                } else {
                    setSelection(clampSelection(cursorPos));
                }
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
