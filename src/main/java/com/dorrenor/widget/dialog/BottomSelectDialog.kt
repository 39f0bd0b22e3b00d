/*
 * Shows a list of strings as stacked rows inside a BottomDialog. showItems stores the data and
 * listener, builds the rows at once and passes them to setCustomView, so it must run before the
 * dialog is first shown. Tapping a row dismisses the dialog and then reports the string and its
 * index.
 */
package com.dorrenor.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout

class BottomSelectDialog constructor(ctx: Context) : BottomDialog(ctx) {
    private var items: List<String>? = null
    private var itemListener: ItemClickListener? = null

    interface ItemClickListener {
        fun itemClick(item: String, position: Int)
    }

    private fun createItemView(item: String, index: Int, dataSize: Int): BottomSelectDialogItemView {
        val itemView = BottomSelectDialogItemView(getDialogContext())
        // Every row but the last shows its divider: with three items, indexes 0 and 1 show it and
        // index 2 hides it.
        itemView.bindItem(item, if (index == dataSize - 1) false else true)

        itemView.setOnClickListener {
            this.dismiss()
            itemListener?.itemClick(item, index)
        }

        return itemView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun buildContentLayout(): ViewGroup {
        val contentLayout = LinearLayout(getDialogContext())
        contentLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )

        contentLayout.removeAllViews()
        contentLayout.orientation = LinearLayout.VERTICAL

        // Null items produce an empty layout.
        items?.forEachIndexed { index, s ->
            contentLayout.addView(createItemView(s, index, items?.size ?: 0))
        }

        return contentLayout
    }

    fun showItems(data: List<String>?, listener: ItemClickListener?): Dialog {
        items = data
        itemListener = listener

        setCustomView(buildContentLayout())

        return this
    }
}
