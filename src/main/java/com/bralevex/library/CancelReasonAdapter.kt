/*
 * Binds each cancel reason's text and sets its checkbox from the item's checked flag on every
 * bind, so the list matches the model after a refresh.
 */
package com.bralevex.library

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorrenor.ordermodule.R

/**
 * The cancel reasons, the chosen one checked.
 */
class CancelReasonAdapter : BaseQuickAdapter<CancelReason, BaseViewHolder>(R.layout.order_item_cancel_reason) {
    override fun convert(holder: BaseViewHolder, item: CancelReason) {
        holder.setText(R.id.tv_cancel_reason, item.reasonText)
        holder.getView<android.widget.CheckBox>(R.id.cb_cancel_reason).isChecked = item.checked
    }
}
