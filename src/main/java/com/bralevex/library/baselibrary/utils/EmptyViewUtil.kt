/*
 * Null-tolerant helpers that set the icon and text of an empty-state view by looking up its child
 * ids.
 */
package com.bralevex.library.baselibrary.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bralevex.library.baselibrary.R

/**
 * Fills the shared empty_view layout (emptyIcon + emptyText) of list screens.
 */
object EmptyViewUtil {

    @JvmStatic
    fun initEmptyView(emptyView: View?, iconRes: Int, text: String?) {
        // A null view, or a layout without emptyIcon, is skipped silently through the safe calls.
        emptyView?.findViewById<ImageView>(R.id.emptyIcon)?.setImageResource(iconRes)
        setEmptyText(emptyView, text)
    }

    @JvmStatic
    fun setEmptyText(emptyView: View?, text: String?) {
        // A null text clears the label to an empty string rather than leaving the previous text in
        // place.
        emptyView?.findViewById<TextView>(R.id.emptyText)?.text = text ?: ""
    }
}
