/*
 * Shows the fee breakdown of one order, opened through DetailLauncher.launch with the order number
 * as an extra. The base activity runs the steps in turn. dealIntent reads the number and closes
 * the screen when it is missing, initView wires the list, and initData requests the fare detail,
 * then fills the total and the list on success. Failures only show a toast.
 */
package com.dorrenor.ordermodule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.FareAdapter
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.util.base.ConvertHelper
import com.dorrenor.widget.toast.ToastUtils
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.order.FareDetail

/**
 * The fee breakdown of one order (v3 fare detail).
 */
class BillDetailActivity : BaseKoinActivity() {

    /**
     * A named companion, so Java callers reach launch as BillDetailActivity.DetailLauncher.launch.
     */
    companion object DetailLauncher {
        private const val EXTRA_ORDER_NO = "order_no"

        fun launch(activity: Activity?, orderNo: String?) {
            // A null activity or an empty order number opens nothing, so launch never starts the
            // screen without its key extra.
            if (activity == null || orderNo.isNullOrEmpty()) {
                return
            }
            activity.startActivity(Intent(activity, BillDetailActivity::class.java).putExtra(EXTRA_ORDER_NO, orderNo))
        }
    }

    private var orderNo: String? = null
    private val fareAdapter by lazy { FareAdapter() }

    override fun getLayoutId(): Int = R.layout.order_activity_bill_detail

    override fun dealIntent(intent: Intent) {
        orderNo = intent.getStringExtra(EXTRA_ORDER_NO)
        // finish only schedules the close, and the base class may still run its later steps, so
        // initData checks the number again.
        if (orderNo.isNullOrEmpty()) {
            finish()
        }
    }

    override fun getBarTitle(): String = "费用明细"

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit)? = { finish() }

    override fun initView() {
        findViewById<RecyclerView>(R.id.fareRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.fareRecycler).adapter = fareAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Covers the case where dealIntent found no order number.
        val orderNo = orderNo ?: return
        // The true flag shows a loading indicator. The two failure callbacks handle the transport
        // error and the API error, and both only show a toast.
        LxHttpUtil.exec(lxApi.getFareDetail(orderNo), this, true,
                { fareDetail: FareDetail? -> fareDetail?.let { showFareDetail(it) } },
                { ToastUtils.show(it.msg) },
                { ToastUtils.show(it.msg) })
    }

    private fun showFareDetail(fareDetail: FareDetail) {
        // The header's driverTotalAmount, formatted as money, fills the total line.
        findViewById<TextView>(R.id.tv_total_fee).text = ConvertHelper.formatMoney(fareDetail.head.driverTotalAmount)
        // setNewInstance replaces the adapter's data with a new mutable copy of the sub list.
        fareAdapter.setNewInstance(fareDetail.getSubList().toMutableList())
    }

    override fun registerListener() {
    }
}
