/*
 * Binds a mixed list of fare entries to two row layouts: a title entry sets its one text, and a
 * fee entry sets key and value texts and styles both from its optional colour, boldness, size and
 * indent. The init block maps each item type to its layout, and the base adapter then creates each
 * view by type and calls convert on every bind. Views are recycled, so each bind sets every one of
 * these style properties again, even when the entry gives none.
 */
package com.bralevex.library

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorrenor.ordermodule.R
import com.torsavio.module.basecommon.response.order.FareDetail
import com.torsavio.module.basecommon.response.order.SubListItem
import com.torsavio.module.basecommon.response.order.TitleItem

/**
 * The fare breakdown: a title row per group, then its fee rows in the style the server gives.
 */
class FareAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    init {
        addItemType(FareDetail.TYPE_TITLE, R.layout.order_item_fare_title)
        addItemType(FareDetail.TYPE_SUB_LIST, R.layout.order_item_fare_sub)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is TitleItem -> holder.setText(R.id.tv_fare_title, item.title ?: "")
            is SubListItem -> {
                val key = holder.getView<TextView>(R.id.tv_fare_key)
                val value = holder.getView<TextView>(R.id.tv_fare_value)
                key.text = item.key ?: ""
                value.text = item.value ?: ""
                // A malformed colour string makes parseColor throw IllegalArgumentException, and
                // that becomes null just as a missing fontColor does, so both fall back to the
                // layout colours instead of failing the bind.
                val color = try {
                    item.fontColor?.let { Color.parseColor(it) }
                } catch (e: IllegalArgumentException) {
                    null
                }
                // A row without its own colour or size shows the layout's colour and the default
                // 14sp, not those of the row its recycled view showed before.
                listOf(key to R.color.order_text_gray, value to R.color.order_text_dark).forEach { (tv, layoutColor) ->
                    tv.setTextColor(color ?: ContextCompat.getColor(context, layoutColor))
                    // Only an explicit true gives bold; false and null both set the default face
                    // back.
                    tv.typeface = if (item.fontBold == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    // The size is in sp: 20 gives 20sp, and null gives 14sp.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (item.fontSize ?: 14).toFloat())
                }
                // The indent is in dp and is converted at the screen density, then truncated: 8dp
                // at density 2.0 gives 16px, and null gives 0. Only the key's left padding
                // changes.
                val indent = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (item.indent ?: 0).toFloat(),
                        context.resources.displayMetrics).toInt()
                key.setPadding(indent, key.paddingTop, key.paddingRight, key.paddingBottom)
            }
        }
    }
}
