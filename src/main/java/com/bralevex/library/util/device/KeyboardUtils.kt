/*
 * Shows and hides the soft keyboard through the InputMethodManager service, and guesses whether it
 * is open by comparing the decor view's height with its visible display frame. The three methods
 * are independent and share no state.
 */
package com.bralevex.library.util.device

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    @JvmStatic
    fun hideSoftInput(activity: Activity) {
        // With no focused view, the decor view's window token is used, so hiding still targets
        // this activity's window.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showSoftInput(view: View?) {
        view ?: return
        // Both focus flags are set before requestFocus because a view that cannot take focus
        // ignores the request, and the keyboard is shown for the focused view.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Whether the soft keyboard covers part of the window (more than 1/4 of the root height). */
    @JvmStatic
    fun isSoftInputVisible(activity: Activity): Boolean {
        val root = activity.window.decorView
        val rect = Rect()
        root.getWindowVisibleDisplayFrame(rect)
        // Example: a 2000 px root whose visible frame ends at 1200 leaves 800 px covered, which is
        // more than 500, so the result is true.
        return root.height - rect.bottom > root.height / 4
    }
}
