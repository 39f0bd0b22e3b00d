/*
 * Drives the order list screen: loadOrders pages through either the filtered or the plain order
 * endpoint, and handleOrderListResult routes each page to the view as first load, more data or
 * empty. Paging state is a single counter shared across calls, so a refresh must reset it before
 * the request is built. checkOrderReport asks whether an order already has a report and opens the
 * report detail page, or else builds report data and opens the edit page.
 */
package com.dorrenor.ordermodule.presenter

import androidx.lifecycle.LifecycleOwner
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.order.OrderReportResponse
import com.torsavio.module.basecommon.response.order.list.OrderBean
import com.torsavio.module.basecommon.response.order.list.OrderItemBean
import com.dorrenor.ordermodule.OrderListActivity
import com.dorrenor.ordermodule.contract.OrderListView
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.order.report.entity.ReportListItemBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * 订单列表 Presenter
 */
class OrderListPresenter(
    private val lifecycleOwner: LifecycleOwner,
    private val view: OrderListView,
    private val api: LxApi
) {
    /**
     * Next page to request, starting at 1; advanced only after a successful response, so a failed
     * load retries the same page.
     */
    private var currentPage = 1
    private val pageSize = 10

    /**
     * 加载订单列表
     * @param refresh 是否重置分页
     * @param hasFilter 是否有筛选条件
     * @param orderStatuses 作为 activityId 传入的筛选值
     * @param dateFlag 起始日期
     */
    fun loadOrders(
        refresh: Boolean,
        hasFilter: Boolean,
        orderStatuses: String?,
        dateFlag: Long?
    ) {
        if (refresh) {
            currentPage = 1
        }

        // With a filter, only non-empty values go into the query map; a null or empty status and a
        // null or non-positive date are simply omitted, leaving an empty map if both are absent.
        if (hasFilter) {
            val map = HashMap<String, String>()
            orderStatuses?.takeIf { it.isNotEmpty() }?.let {
                map["activityId"] = it
            }
            dateFlag?.takeIf { it > 0 }?.let {
                map["startDate"] = it.toString()
            }
            
            // The counter advances on every successful response, even one that turns out empty.
            LxHttpUtil.exec(
                api.queryOrderList(currentPage, pageSize, map),
                lifecycleOwner,
                { bean ->
                    currentPage++
                    handleOrderListResult(bean, refresh)
                },
                { err -> view.onLoadFailed(err.msg, refresh) },
                { err -> view.onLoadFailed(err.msg, refresh) }
            )
        } else {
            LxHttpUtil.exec(
                api.getOrders(currentPage, pageSize),
                lifecycleOwner,
                { bean ->
                    currentPage++
                    handleOrderListResult(bean, refresh)
                },
                { err -> view.onLoadFailed(err.msg, refresh) },
                { err -> view.onLoadFailed(err.msg, refresh) }
            )
        }
    }

    private fun handleOrderListResult(
        bean: OrderBean?,
        isFirstNotify: Boolean
    ) {
        val list = bean?.list
        if (list.isNullOrEmpty()) {
            view.onEmptyResult(isFirstNotify)
        } else {
            // A page shorter than pageSize ends paging: 7 items with pageSize 10 is last, while
            // exactly 10 is not, so the next request may come back empty and reach
            // onEmptyResult(false).
            val isLastPage = list.size < pageSize
            if (isFirstNotify) {
                view.onDataLoaded(list.toMutableList(), isLastPage)
            } else {
                view.onMoreDataLoaded(list.toMutableList(), isLastPage)
            }
        }
    }

    /**
     * 检查订单是否已报备，并跳转到报备编辑页或报备详情页
     */
    fun checkOrderReport(orderDetail: OrderItemBean, activity: OrderListActivity) {
        val orderNo = orderDetail.orderNo
        // A null or blank order number returns without a request or any message.
        if (orderNo.isNullOrBlank()) return

        LxHttpUtil.exec(
            api.checkIfReportOrder(orderNo),
            activity,
            true,
            { response: OrderReportResponse? ->
                if (response == null || response.reportNo.isNullOrEmpty()) {
                    // 订单没有被报备
                    openReportEdit(orderDetail)
                } else {
                    // 订单已被报备
                    JumpUtil.gotoPath(
                        path = "/report/detail",
                        params = mapOf("EXTRA_REPORT_DATA" to response.reportNo)
                    )
                }
            },
            { err -> ToastUtil.show(activity, err.msg) },
            { err -> ToastUtil.show(activity, err.msg) }
        )
    }

    private fun openReportEdit(orderDetail: OrderItemBean) {
        // publishOrderTime is read as epoch milliseconds; if conversion fails the error is logged
        // and the edit page still opens with a null start time.
        val startTime = try {
            orderDetail.publishOrderTime?.let {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(it.toLong()))
            }
        } catch (e: Exception) {
            LogUtil.e(e)
            null
        }

        val reportData = ReportListItemBean(
            orderNo = orderDetail.orderNo,
            publishOrderTime = startTime,
            startAddr = orderDetail.startAddr,
            endAddr = orderDetail.endAddr
        )

        JumpUtil.gotoPath(
            path = "/report/edit",
            params = mapOf("EXTRA_ORDER_DATA" to reportData)
        )
    }
}
