/*
 * Binds the sub order types of one order type in the mode settings: the label, the sub text, the
 * switch, and the route and area entries, whose taps reach the host as child clicks.
 */
package com.bralevex.library

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorrenor.module.personmodule.R
import com.dorrenor.module.personmodule.view.CustomSwitchMaterial
import com.torsavio.module.basecommon.entity.ChildrenOrder

/**
 * The sub order types under one order type of the mode settings, each with its switch and, for
 * types that have one, the route setting entry (way_layout) and the area entry (trip_img).
 */
class ChildOrderAdapter : BaseQuickAdapter<ChildrenOrder, BaseViewHolder>(R.layout.item_mode_child) {

    private var onCheckedCallback: (() -> Unit)? = null

    init {
        // Registers both entries with the library's child click listener, which the host sets.
        addChildClickViewIds(R.id.way_layout, R.id.trip_img)
    }

    fun setOnCheckedCallback(callback: (() -> Unit)?) {
        onCheckedCallback = callback
    }

    override fun convert(holder: BaseViewHolder, item: ChildrenOrder) {
        holder.setText(R.id.child_order_tv, item.orderTypeShow)
        val subContent = item.filterOrderTypeShow ?: item.getSubContent()
        holder.setText(R.id.trip_tv, subContent)
        // A disabled type hides both entries, and the check against true also treats a null enable
        // as off; the route entry is hidden as well when there is no sub text.
        holder.setGone(R.id.way_layout, subContent.isEmpty() || item.enable != true)
        holder.setGone(R.id.trip_img, !item.showTrip() || item.enable != true)
        holder.getView<CustomSwitchMaterial>(R.id.switch_child_order_tv).apply {
            isChecked = item.enable == true
            isActivated = item.modifiable == true
            touchDisabled = {
                ViewClickHelper.showToast(context, item.nonModifiableReason ?: "${item.orderTypeShow}不支持修改")
            }
            setOnClickListener {
                // The switch's checked state is written back into the item and the row is rebound,
                // so both entries follow the new state before the host callback runs.
                item.enable = isChecked
                notifyItemChanged(holder.bindingAdapterPosition)
                onCheckedCallback?.invoke()
            }
        }
    }
}
