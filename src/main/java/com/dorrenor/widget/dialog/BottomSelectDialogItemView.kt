/*
 * Row view for BottomSelectDialog that inflates its layout into itself and binds a name and an
 * optional divider line.
 */
package com.dorrenor.widget.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dorrenor.widget.R

class BottomSelectDialogItemView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr) {
    private val itemContext: Context
    private var viewCache: HashMap<Int, View?>? = null

    init {
        itemContext = mContext

        LinearLayout.inflate(mContext, R.layout.bottom_select_dialog_item_view, this)
        this.orientation = LinearLayout.VERTICAL
    }

    fun bindItem(name: String, showLine: Boolean) {
        // The cast and the !! below require the inflated layout to contain both ids; otherwise
        // bindItem throws.
        val nameView = findCachedView(R.id.bottomSelectDialogItemName) as TextView
        nameView.text = name

        if (showLine) {
            findCachedView(R.id.bottomSelectDialogItemLine)!!.visibility = View.VISIBLE
        } else {
            findCachedView(R.id.bottomSelectDialogItemLine)!!.visibility = View.GONE
        }
    }

    /**
     * Memoises findViewById by id in a lazily created map. A lookup that finds nothing stores
     * null, which reads as a miss, so that lookup is repeated next time.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap<Int, View?>()

        var itemView = viewCache!!.get(id)
        if (itemView == null) {
            itemView = findViewById(id)
            viewCache!!.put(id, itemView)
        }

        return itemView
    }
}
