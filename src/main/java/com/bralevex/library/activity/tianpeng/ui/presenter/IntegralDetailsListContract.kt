/*
 * Callbacks the points-history presenter drives; each empty or failed result also says whether it
 * answered a refresh or a load-more.
 */
package com.bralevex.library.activity.tianpeng.ui.presenter

import com.bralevex.library.activity.tianpeng.ui.bean.IntegralDetail

interface IntegralDetailsListContract {
    interface View {
        fun queryIntegralDetailsEmpty(refresh: Boolean)
        fun queryIntegralDetailsError(msg: String?, refresh: Boolean)
        fun queryIntegralDetailsLoadSuccess(data: MutableList<IntegralDetail>)
        fun queryIntegralDetailsRefreshSuccess(data: MutableList<IntegralDetail>)
    }
}
