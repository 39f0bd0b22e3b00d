/*
 * Shows a paged order list so that one order can be picked for an accident report. Tapping a row
 * routes to "/accident/report/edit" and passes that OrderItemBean under EXTRA_ORDER_DATA. initData
 * and pull-to-refresh both reload from scratch, and the adapter's load-more module asks for the
 * next page. Both paths go through loadOrders and viewModel.fetchOrderList. Its callback either
 * replaces the list and ends the spinner, or appends a page and tells load-more whether to expect
 * more.
 */
package com.dorrenor.ordermodule.accident

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.torsavio.module.basecommon.extens.getViewModel
import com.torsavio.module.basecommon.response.order.list.OrderItemBean
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.view.SectionDividerDecoration
import com.dorrenor.widget.viewgroup.LoadMoreView
import com.bralevex.library.DensityUtil
import com.bralevex.library.QuickAdapter
import com.bralevex.library.OrderListViewModel
import com.bralevex.library.baselibrary.base.BaseFullScreenActivity
import com.bralevex.library.baselibrary.http.PageData
import com.bralevex.library.baselibrary.utils.JumpUtil
import kotlinx.android.synthetic.main.order_list.*

class SelectOrderAct : BaseFullScreenActivity() {
    // Created lazily on first access, which is the loadOrders call from initData.
    private val viewModel: OrderListViewModel by lazy {
        getViewModel(
            OrderListViewModel::class.java
        )
    }

    // Starts with no data and uses LoadMoreView as the footer for the load-more module.
    private val adapter: QuickAdapter by lazy {
        QuickAdapter(null).apply {
            loadMoreModule.loadMoreView = LoadMoreView()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.order_list
    }

    override fun getNavigationIcon(): Int {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit) {
        return {
            finish()
        }
    }


    override fun getBarTitle(): String {
        return "选择备案行程"
    }

    override fun initData(savedInstanceState: Bundle?) {
        setRefreshStatus(true)
        loadOrders(true)
    }

    override fun initView() {
        // With clipToPadding off, the 10dp left and right padding insets the rows but still lets
        // them draw across the padded edges while scrolling.
        orderRecyclerView.clipToPadding = false
        orderRecyclerView.setPadding(
            DensityUtil.dp2px(this, 10F),
            0,
            DensityUtil.dp2px(this, 10F),
            0
        )
        initRecyclerView()
    }

    override fun registerListener() {
        orderRefresh.setOnRefreshListener {
            // Load-more stays off during a refresh so that no next-page request starts while the
            // list is reset; setRefreshStatus(false) turns it back on.
            adapter.loadMoreModule.isEnableLoadMore = false
            loadOrders(true)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadOrders(false)
        }
        // Each row's data is cast to OrderItemBean, so the adapter must hold only that type.
        adapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data[position] as OrderItemBean).apply {
                JumpUtil.gotoPath(
                    "/accident/report/edit",
                    params = mapOf(
                        "EXTRA_ORDER_DATA" to this
                    )
                )
            }
        }
    }

    private fun initRecyclerView() {
        val emptyView: View =
            LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        // The ?. calls leave the layout's own icon and text in place if empty_view lacks these
        // ids.
        emptyView.findViewById<ImageView>(R.id.emptyIcon)?.setImageResource(R.drawable.ic_empty_journey)
        emptyView.findViewById<TextView>(R.id.emptyText)?.text =
            getString(R.string.str_no_stroke)
        adapter.setEmptyView(emptyView)
        orderRecyclerView.layoutManager = LinearLayoutManager(this)
        orderRecyclerView.addItemDecoration(SectionDividerDecoration())
        orderRecyclerView.adapter = adapter
    }

    // Passing true only shows the spinner. Passing false re-enables load-more and hides the
    // spinner after 500 ms.
    private fun setRefreshStatus(refreshing: Boolean) {
        if (refreshing)
            orderRefresh.isRefreshing = true
        else {
            adapter.loadMoreModule.isEnableLoadMore = true
            orderRefresh.postDelayed({
                orderRefresh.isRefreshing = false
            }, 500L)
        }
    }

    private fun loadOrders(refresh: Boolean) {
        viewModel.fetchOrderList(refresh) { orders: PageData<OrderItemBean> ->
            if (refresh) {
                setRefreshStatus(false)
                // If the page has no list, null is passed in place of a copy.
                adapter.setNewInstance(orders.list?.toMutableList())
            } else {
                orders.list?.apply {
                    adapter.addData(this)
                    // A full page of 10 means more pages may follow
                    if (this.size >= 10) {
                        // For example, a page of 10 items keeps load-more open, while a page of 7
                        // calls loadMoreEnd.
                        adapter.loadMoreModule.loadMoreComplete()
                    } else adapter.loadMoreModule.loadMoreEnd()
                } ?: run {
                    // A page whose list is null is treated as the end of the data.
                    adapter.loadMoreModule.loadMoreEnd()
                }
            }
        }
    }
}
