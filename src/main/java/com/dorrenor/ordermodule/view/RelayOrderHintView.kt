/*
 * Acts as the view side of RelayOrderViewControl.RelayOrderView. A caller passes it countdown
 * values, a cancel callback and a show/hide flag, and it renders these on the inflated cancel
 * layout, looking up its child views on each call.
 */
package com.dorrenor.ordermodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.presenter.operate.RelayOrderViewControl
import com.bralevex.library.setOnClick

class RelayOrderHintView @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr), RelayOrderViewControl.RelayOrderView {

    init {
        inflate(mContext, R.layout.include_cancel_relay_order_layout, this)
        layoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * The number is shown exactly as given, followed by a fixed suffix, so 15 becomes "15s无责取消";
     * no unit conversion happens here.
     */
    override fun setCountdownText(time: Long) {
        val cancel = findViewById<TextView>(R.id.cancel_order)
        cancel.text = "${time}s无责取消"
    }

    override fun setOnClickCancel(cancelCallback: () -> Unit) {
        val cancel = findViewById<TextView>(R.id.cancel_order)
        cancel.setOnClick {
            cancelCallback.invoke()
        }
    }

    /**
     * This toggles root_view inside the inflated layout rather than this RelativeLayout, so the
     * view stays in the hierarchy while its content is hidden.
     */
    override fun visibility(show: Boolean) {
        findViewById<RelativeLayout>(R.id.root_view).visibility = if (show) View.VISIBLE else View.GONE
    }
}
