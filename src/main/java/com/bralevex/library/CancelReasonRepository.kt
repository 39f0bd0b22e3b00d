/*
 * Builds the list of order-cancel reasons from string resources and sends a chosen cancel reason
 * to the API as an Observable.
 */
package com.bralevex.library

import android.content.Context
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.CancelOrderRequest
import com.dorrenor.ordermodule.R
import com.bralevex.library.baselibrary.http.HttpResult
import io.reactivex.Observable

class CancelReasonRepository(
    private val api: LxApi,
) {
    fun getCancelReasons(ctx: Context): ArrayList<CancelReason> {
        val reasons = ctx.resources.getStringArray(R.array.order_cancel_reason)
        return ArrayList<CancelReason>().apply {
            reasons.forEach {
                // Each resource string becomes an unselected reason with type 0.
                add(CancelReason(0, it, false))
            }
            // A final unselected type-1 "other" entry is always added, so a 3-string array gives 4
            // reasons and an empty array still gives 1.
            add(CancelReason(1, ctx.getString(R.string.str_other), false))
        }
    }

    fun submitCancelReason(request: CancelOrderRequest): Observable<HttpResult<Any>> =
        api.updateDriverCancelReason(request)
}
