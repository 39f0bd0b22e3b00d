/*
 * Renders one order row. bindData takes an OrderItemBean and hands its fields to private setters,
 * and each setter decides the state of one tag or label in the inflated order_item_view layout for
 * every input it gets. The views are reached through Kotlin synthetic properties, so they exist
 * only after init has inflated the layout. Addresses and the deduct tag are written directly in
 * bindData, with the end address depending on the order status.
 */
package com.dorrenor.ordermodule.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.torsavio.module.basecommon.response.order.list.OrderItemBean
import com.dorrenor.ordermodule.R
import com.bralevex.library.formatDate
import com.bralevex.library.formatTime
import com.bralevex.library.hide
import com.bralevex.library.show
import kotlinx.android.synthetic.main.order_item_view.view.*

class OrderItemView @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr) {

    init {
        inflate(mContext, R.layout.order_item_view, this)
        // Makes the row fill the parent's width and wrap its height even when created in code; a
        // parent that assigns its own params replaces these.
        layoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    // Types 2 and 3 each get their own stroke color, text color and label. Any other value hides
    // the tag but leaves its earlier colors and text in place.
    private fun setContinuousOrderTag(sendOrderType: Int) {
        if (sendOrderType == 2 || sendOrderType == 3) {
            continuousOrderTag.visibility = View.VISIBLE
        } else {
            continuousOrderTag.visibility = View.GONE
        }
        when (sendOrderType) {
            2 -> {
                continuousOrderTag.setStrokeColor(
                    ContextCompat.getColor(
                        context, R.color.text_green
                    )
                )
                continuousOrderTag.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.text_green
                    )
                )
                continuousOrderTag.setText("连环派订单")
            }

            3 -> {
                val color = ContextCompat.getColor(context, R.color.color_F9C505)
                continuousOrderTag.setStrokeColor(color)
                continuousOrderTag.setTextColor(color)
                continuousOrderTag.setText("顺路单")
            }
        }
    }

    private fun setMixedSchedulingTag(mixedDispatchOrder: Int?) {
        // Only the value 1 shows the tag; null, 0 or any other number hides it.
        if (mixedDispatchOrder != null && mixedDispatchOrder == 1) mixedSchedulingTag.visibility =
            View.VISIBLE
        else mixedSchedulingTag.visibility = View.GONE
    }

    private fun setModifyDestTag(modifyDestination: Boolean) {
        if (modifyDestination) {
            modifyDestinationTag.visibility = View.VISIBLE
        } else {
            modifyDestinationTag.visibility = View.GONE
        }
    }

    private fun setOrderSource(providerName: String?) {
        // isNullOrBlank also hides a provider name made only of spaces, whereas setOrderTag uses
        // isNullOrEmpty, so a category of " " still shows its tag.
        if (providerName.isNullOrBlank()) {
            orderSource.visibility = View.GONE
        } else {
            orderSource.visibility = View.VISIBLE
            orderSource.setText(providerName)
        }
    }

    private fun setOrderStatus(status: Int?) {
        // Only statuses 6, 5, 9 and 7 get a label, each with its own color; null or any other
        // status hides the label. For example, status 5 shows "待支付" in #FE8D17.
        when (status) {
            6 -> {
                orderStatus.visibility = View.VISIBLE
                orderStatus.text = "已完成"
                orderStatus.setTextColor(Color.parseColor("#55627F"))
            }

            5 -> {
                orderStatus.visibility = View.VISIBLE
                orderStatus.text = "待支付"
                orderStatus.setTextColor(Color.parseColor("#FE8D17"));
            }

            9 -> {
                orderStatus.visibility = View.VISIBLE
                orderStatus.text = "已取消"
                orderStatus.setTextColor(Color.parseColor("#FF3B30"));
            }

            7 -> {
                orderStatus.visibility = View.VISIBLE
                orderStatus.text = "已垫付"
                orderStatus.setTextColor(Color.parseColor("#008C80"));
            }

            else -> {
                orderStatus.visibility = View.GONE
            }
        }
    }

    private fun setOrderTag(category: String?) {
        if (category.isNullOrEmpty()) {
            orderTag.visibility = View.GONE
        } else {
            orderTag.visibility = View.VISIBLE
            orderTag.setText(category)
        }
    }

    private fun setServerFeeStatus(serviceFareType: Int?) {
        // Any non-null fare type, including 0, shows the tag; only null hides it.
        if (serviceFareType != null) {
            containsServerFeeTag.show()
        } else {
            containsServerFeeTag.hide()
        }

    }

    fun bindData(data: OrderItemBean?) {
        // A null bean returns at once, so a reused row keeps whatever its previous bind showed.
        if (data == null) return
        // With no publish time the date and time views are left untouched and keep any earlier
        // text.
        data.publishOrderTime?.let {
            orderDate.text = it.formatDate()
            orderTime.text = it.formatTime()
        }
        setOrderTag(data.category)
        setContinuousOrderTag(data.sendOrderType)
        setMixedSchedulingTag(data.mixedDispatchOrder)
        setOrderSource(data.providerName)
        setOrderStatus(data.orderStatus)
        setServerFeeStatus(data.serviceFareType)
        setModifyDestTag(data.isModifyDestination)
        orderAddressStart.text = data.startAddr
        // For status 6 with a tripEndAddr of null or "", the planned endAddr is shown; with any
        // non-empty tripEndAddr, that is shown instead. Statuses outside 6, 5 and 7, such as 9,
        // always show endAddr.
        if (data.orderStatus == 6 || data.orderStatus == 5 || data.orderStatus == 7) { // 已完成的订单，显示实际目的地地址
            orderAddressEnd.text =
                if (TextUtils.isEmpty(data.tripEndAddr)) data.endAddr else data.tripEndAddr
        } else {
            orderAddressEnd.text = data.endAddr
        }
        if (data.isDeduct) {
            tag_no_load.visibility = View.VISIBLE
        } else {
            tag_no_load.visibility = View.GONE
        }
    }
}
