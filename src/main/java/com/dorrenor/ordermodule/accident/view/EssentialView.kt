/*
 * A FrameLayout that inflates the accident essential layout and shows order and driver details as
 * labelled text. bindOrder fills the order number and the start and end addresses from the given
 * order, then the driver name and phone from DriverStateCache. Each text view is fetched through
 * findCachedView, which remembers a view by its id after the first findViewById.
 */
package com.dorrenor.ordermodule.accident.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.torsavio.module.basecommon.response.order.list.OrderItemBean
import com.dorrenor.ordermodule.R
import com.bralevex.library.DriverStateCache

class EssentialView @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    init {
        inflate(context, R.layout.accident_essential_view, this)
        // Gives the view full width, with its height wrapping the inflated content.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun bindOrder(data: OrderItemBean?) {
        // A null order leaves the order labels as they were, while the driver labels below are
        // still set.
        data?.let {
            findCachedView<TextView>(R.id.order_id_tv).text = "订单号：${it.orderNo}"
            findCachedView<TextView>(R.id.order_start_tv).text = "订单起点：${it.startAddr}"
            findCachedView<TextView>(R.id.order_end_tv).text = "订单终点：${it.endAddr}"
        }
        //设置司机相关数据
        DriverStateCache.instance.user2.let {
            findCachedView<TextView>(R.id.order_driver_tv).text = "司机姓名：${it.name}"
            findCachedView<TextView>(R.id.order_mobile_tv).text = "手机号：${it.phone}"
        }
    }


    private var viewCache: HashMap<Int, View>? = null

    /***
     * 查看缓存的View
     */
    fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) viewCache = HashMap()
        var mView: View? = viewCache!![id]
        // A null from findViewById is also stored, but it reads as a miss, so that id is searched
        // again on the next call.
        if (mView == null) {
            mView = findViewById(id)
            viewCache!![id] = mView
        }
        return mView as T
    }
}
