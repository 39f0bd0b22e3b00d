/*
 * Callbacks for the my-points screen: the points data, where null means the load failed, and the
 * task list, with the empty case and the load failure reported separately.
 */
package com.bralevex.library.activity.tianpeng.ui.presenter

import com.bralevex.library.activity.tianpeng.ui.bean.DriverIntegralDataBean
import com.bralevex.library.activity.tianpeng.ui.bean.IntegralTask

interface MyIntegralContract {
    interface View {
        fun setDriverIntegralData(info: DriverIntegralDataBean?)
        /** The task list could not be loaded. */
        fun setEmptyView(msg: String?)
        fun setIntegralTaskList(list: MutableList<IntegralTask>)
        fun setIntegralTaskEmpty(msg: String?)
    }
}
