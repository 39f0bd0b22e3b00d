/*
 * Shows order numbers as text rows whose enabled state follows the shared enable flag, so one
 * toggle affects every row when it is next bound.
 */
package com.bralevex.library.appeal.edit.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.appeal.R
import com.bralevex.library.LoadMoreModuleProvider

/**
 * @class name：AppealOrderNoAdapter
 */
class AppealOrderNoAdapter(var enable: Boolean, var color: Int? = -1) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_order_no_layout), LoadMoreModuleProvider {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.order_text, item)
            .setEnabled(R.id.order_text, enable)
        // Only whether color equals -1 matters: the default -1 keeps the layout's text color,
        // while null or any other value sets black_222222.
        if (color == null || color != -1) {
            helper.setTextColor(R.id.order_text, ContextCompat.getColor(context, R.color.black_222222))
        }
    }


}
