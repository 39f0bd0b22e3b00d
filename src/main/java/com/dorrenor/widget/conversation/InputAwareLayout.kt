/*
 * Adds one slot, currentInput, to keyboard-height detection. It holds the EditText while the
 * keyboard is wanted, or the panel view while a panel is open. showSoftKeyboard and show swap what
 * the slot holds, and hideCurrentInput closes whatever it holds and empties it. A detected
 * keyboard close empties the slot only if it held an EditText.
 */
package com.dorrenor.widget.conversation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * The root of a chat screen: knows which input is open at the bottom, the soft keyboard (for an
 * EditText) or a panel view such as the quick replies, so back can close it first.
 */
class InputAwareLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : KeyboardAwareLinearLayout(context, attrs, defStyleAttr) {

    private var currentInput: View? = null

    fun getCurrentInput(): View? = currentInput

    /**
     * Opens the keyboard for editText, closing a panel that was open.
     */
    fun showSoftKeyboard(editText: EditText) {
        // A panel held before is hidden; when the same EditText is already current, nothing is
        // hidden.
        currentInput?.takeIf { it != editText }?.visibility = View.GONE
        currentInput = editText
        // Focus comes first because showSoftInput opens the keyboard for the focused view.
        editText.requestFocus()
        inputMethodManager()?.showSoftInput(editText, 0)
    }

    /**
     * Shows panel in place of the keyboard.
     */
    fun show(editText: EditText, panel: View) {
        inputMethodManager()?.hideSoftInputFromWindow(editText.windowToken, 0)
        panel.visibility = View.VISIBLE
        currentInput = panel
    }

    /**
     * Closes the keyboard or panel that is open; hideKeyboard also drops the keyboard focus.
     */
    fun hideCurrentInput(hideKeyboard: Boolean) {
        val input = currentInput ?: return
        if (input is EditText) {
            // With hideKeyboard false the EditText is only forgotten, and the keyboard stays up.
            if (hideKeyboard) {
                inputMethodManager()?.hideSoftInputFromWindow(input.windowToken, 0)
                input.clearFocus()
            }
        } else {
            input.visibility = View.GONE
        }
        currentInput = null
    }

    override fun onKeyboardClose() {
        // A panel stays recorded, so a keyboard close caused by show keeps it as current input;
        // the slot is updated before the hidden listeners run.
        if (currentInput is EditText) {
            currentInput = null
        }
        super.onKeyboardClose()
    }

    private fun inputMethodManager(): InputMethodManager? =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
