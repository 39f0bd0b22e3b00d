/*
 * Builds an XPopup bubble popup attached to an anchor, with a copy action and an optional return
 * action. The showReturn value given at creation decides whether the return action is shown, and
 * each action runs its listener and then closes the popup.
 */
package com.dorrenor.ordermodule.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.dorrenor.ordermodule.R

class BubbleAttachPopup(context: Context, val showReturn: Boolean?) : BubbleAttachPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.view_bubble_attach_popup

    /**
     * Both listeners are read when a tap happens, not when the popup is created, so they can be
     * assigned after construction as long as that is before the user taps.
     */
    var onCopyClickListener: (() -> Unit)? = null
    var onReturnClickListener: (() -> Unit)? = null

    /**
     * Each listener runs before dismiss is called, and dismiss is still called when the listener is null.
     */
    override fun onCreate() {
        findViewById<TextView>(R.id.tv_copy)?.setOnClickListener {
            onCopyClickListener?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_return).apply {
            // Only an explicit true shows the return action; false and null both hide it.
            visibility = if (showReturn == true) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tv_return)?.setOnClickListener {
                onReturnClickListener?.invoke()
                dismiss()
            }
        }

    }
}
