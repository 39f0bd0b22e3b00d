/*
 * Builds the text and icon choices for an order card, and opens the order detail page, the chat
 * page or the dialer. buildRouteHint turns a distance/time pair into HTML-wrapped values and fills
 * a localized template. Status 3 shows the remaining travel time; every other status shows an
 * estimated pick-up clock time. The pick-up text is computed once with the shared Calendar and
 * cached in timeText, so later calls reuse it. Both navigation methods need a non-null order
 * status and order number.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.app.Activity
import android.content.Context
import com.torsavio.module.basecommon.event.IntPair
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.R
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.AppRouter
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.app.AppHelper
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.base.DateUtils
import com.bralevex.library.util.base.StringUtil
import java.util.Calendar

class OrderOperateHelper(private val context: Context) {
    /**
     * Shared across calls and mutated only when the pick-up time is first computed.
     */
    private val calendar: Calendar = Calendar.getInstance()

    // Formatted pick-up time, computed once and then reused
    private var timeText: String? = null

    /**
     * Returns "" if detail, its status, its belong time or the pair is missing. Otherwise it
     * formats u3e.first as a distance and u3e.second as a duration.
     */
    fun buildRouteHint(detail: OrderDetail?, u3e: IntPair?): String {
        if (detail == null || detail.orderStatus == null) {
            return ""
        }
        val orderBelongTime = detail.orderBelongTime
        if (orderBelongTime.isNullOrEmpty()) {
            return ""
        }
        if (u3e == null) {
            return ""
        }
        val distanceStr: String
        val distanceUnit: String
        // Values above 500 are divided by 1000 and shown with the km unit, rounded to one decimal.
        // For example, 1234 becomes 1.2.
        if (u3e.first > 500) {
            distanceUnit = context.getString(R.string.str_km)
            val distance = u3e.first / 1000.0
            distanceStr = StringUtil.wrapHtmlFont(
                ConvertHelper.round(distance, 1).toString(),
                "black"
            )
        } else {
            // Values of 500 or less keep the meter unit and are rounded, then cut to an Int. For
            // example, 300 becomes "300".
            distanceUnit = context.getString(R.string.str_meter)
            distanceStr = StringUtil.wrapHtmlFont(
                ConvertHelper.round(u3e.first.toDouble(), 2).toInt().toString(),
                "black"
            )
        }
        val orderStatus = detail.orderStatus
        val strRes: String
        val arr: MutableList<String> = mutableListOf()
        // Only status 3 uses the delivery template with a remaining duration.
        if (orderStatus != null && orderStatus == 3) {
            strRes = context.getString(R.string.str_route_and_time_hint_deliver)
            // u3e.second is treated as seconds here. For example, 4500 gives 75 minutes, shown as
            // "1" plus the hour string plus "15".
            var minutes = u3e.second / 60
            val timeStr = StringBuilder()
            if (minutes >= 60) {
                timeStr.append(minutes / 60)
                timeStr.append(context.getString(R.string.str_hour))
            }

            // The minutes remainder is always appended, even when it is 0.
            timeStr.append(minutes % 60)
            val minuteUnit = context.getString(R.string.str_minute)
            arr.add(distanceStr)
            arr.add(distanceUnit)
            arr.add(StringUtil.wrapHtmlFont(timeStr.toString(), "black"))
            arr.add(minuteUnit)
        } else {
            strRes = context.getString(R.string.str_route_and_time_hint_pick_up)
            try {
                // Computed only on the first call. Later calls reuse the cached text even if
                // detail or u3e change.
                if (timeText == null) {
                    // Parsed as epoch milliseconds, with 0 when unparseable. Unlike the delivery
                    // branch, u3e.second is added as minutes.
                    val orderBelongTime = detail.orderBelongTime?.toLongOrNull() ?: 0L
                    calendar.timeInMillis = orderBelongTime
                    calendar.add(Calendar.MINUTE, u3e.second)
                    timeText = StringUtil.wrapHtmlFont(
                        DateUtils.dateToShortString(calendar.time),
                        "black"
                    )
                }

                arr.add(distanceStr)
                arr.add(distanceUnit)
                arr.add(timeText!!)
                // Returning inside the try means a format failure is logged and yields "" too.
                return String.format(strRes, *arr.toTypedArray())
            } catch (exception: Exception) {
                LogUtil.e(exception)
                return ""
            }
        }

        // The argument order is distance, unit, time, minute unit, and it must match the delivery
        // template's placeholders.
        return String.format(strRes, *arr.toTypedArray())
    }

    /**
     * Returns without feedback if activity, detail or orderStatusShow is missing. Only a missing
     * phone number shows a toast.
     */
    fun callPassenger(activity: Activity?, detail: OrderDetail?) {
        if (activity == null) {
            return
        }
        if (detail == null) {
            return
        }
        val orderStatusShow = detail.orderStatusShow
        if (orderStatusShow.isNullOrEmpty()) {
            return
        }
        val passengerMobile = detail.passengerMobile
        if (passengerMobile.isNullOrEmpty()) {
            ToastUtils.showToast("乘客电话不存在")
            return
        }
        AppHelper.callPage(activity, passengerMobile)

    }

    /**
     * Routes to the detail page with the order number under ORDER_NO_EXTRA, and does nothing if
     * the status or number is null.
     */
    fun openOrderDetail(activity: Activity?, detail: OrderDetail?) {
        if (detail == null || detail.orderStatus == null) {
            return
        }
        val orderNo = detail.orderNo
        if (orderNo == null) {
            return
        }
        AppRouter.getInstance()
            .build("/order/detail")
            .withString(
                "ORDER_NO_EXTRA",
                orderNo
            )
            .navigation()
    }


    /**
     * Returns (start, end) drawable ids, where -1 means no icon. Status 1 gives (-1, passenger
     * point); 2 gives (passenger point, ending point); 3 gives (-1, ending point); any other
     * status gives (-1, -1).
     */
    fun getLocationIcons(orderStatus: Int): Pair<Int, Int> {
        val startIcon = when (orderStatus) {
            1 -> {
                -1
            }
            2 -> {
                R.drawable.ic_location_passenger_point
            }
            else -> {
                -1
            }
        }
        val endIcon = when (orderStatus) {
            2 -> {
                R.drawable.ic_location_ending_point
            }
            3 -> {
                R.drawable.ic_location_ending_point
            }
            else -> {
                -1
            }
        }
        // Replaces the -1 end icon that the when above yields for status 1.
        if (orderStatus == 1) {
            return Pair(startIcon, R.drawable.ic_location_passenger_point)
        }
        return Pair(startIcon, endIcon)
    }

    /**
     * Uses the same guards as openOrderDetail, but passes the number under the key "orderNo".
     */
    fun openConversation(activity: Activity?, detail: OrderDetail?) {
        if (detail == null || detail.orderStatus == null) {
            return
        }
        val orderNo = detail.orderNo
        if (orderNo == null) {
            return
        }
        AppRouter.getInstance()
            .build("/order/conversation")
            .withString("orderNo", orderNo)
            .navigation()
    }
}
