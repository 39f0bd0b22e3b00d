/*
 * Renders selectable orders with number, publish date and time, and start and end addresses, and
 * switches one button's label, color and stroke background on the order's withdrawn flag. A
 * child-click listener on the adapter receives taps on the detail and withdrawn buttons.
 */
package com.bralevex.library.appeal.edit.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.edit.bean.OrderDetail
import com.bralevex.library.LoadMoreModuleProvider
import com.bralevex.library.toDateText
import com.bralevex.library.toTimeText

/**
 * @class name：SelectAppealOrderAdapter
 */
class SelectAppealOrderAdapter : BaseQuickAdapter<OrderDetail, BaseViewHolder>(R.layout.item_appeal_order_layout),
    LoadMoreModuleProvider {

    /**
     * Registering these ids is what routes their taps to the adapter's child-click listener.
     */
    init {
        addChildClickViewIds(R.id.detail_btn, R.id.withdrawn_btn)
    }

    override fun convert(helper: BaseViewHolder, item: OrderDetail) {

        helper.setText(R.id.order_no, "订单编号：${item.orderNo}")
            .setText(
                R.id.order_time,
                "${item.publishOrderTime?.toDateText()} ${item.publishOrderTime?.toTimeText()}"
            )
            .setText(R.id.start_address, item.startAddr)
            .setText(R.id.end_address, item.endAddr)
            .setText(R.id.withdrawn_btn, if (item.withdrawn) "申诉" else "撤销")
            .setTextColor(
                R.id.withdrawn_btn,
                ContextCompat.getColor(context, if (item.withdrawn) R.color.colorPrimary else R.color.gary_999999)

            )
            .setBackgroundResource(
                R.id.withdrawn_btn,
                if (item.withdrawn) R.drawable.shape_appeal_stroke_blue_button else R.drawable.shape_appeal_stroke_gary_button

            )

    }


}
