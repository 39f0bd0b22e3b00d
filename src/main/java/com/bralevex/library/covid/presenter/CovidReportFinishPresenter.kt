/*
 * Runs two chained requests: the report status by id, then the complaint count. The view is
 * rendered only when both succeed. Any failure shows its message, or a default text, together with
 * a retry that starts again from the status query.
 */
package com.bralevex.library.covid.presenter

import android.content.Context
import com.bralevex.library.DriverStateCache
import com.bralevex.library.covid.R
import com.bralevex.library.covid.contract.CovidReportSuccessView
import com.bralevex.library.covid.entity.HealthStatusBean
import com.bralevex.library.covid.entity.ReportFinish
import com.bralevex.library.covid.entity.ReportFinishFailed
import com.bralevex.library.covid.rpc.mCovidRpcContract

/**
 * Loads the status of a submitted health report and the complaint count, then renders the
 * matching ReportFinish; a failed request offers a retry.
 */
class CovidReportFinishPresenter(
    private val ctx: Context,
    private val id: String?,
    private val view: CovidReportSuccessView
) {

    fun loadStatus(id: String) {
        // The count query starts only after the status arrives, so both values are ready for
        // toFinish. A missing count becomes 0.
        mCovidRpcContract.queryHealthStatus(mapOf("id" to id, "uid" to (DriverStateCache.instance.user2.uid ?: "")), { status ->
            mCovidRpcContract.queryHealthComplainCount({ count ->
                view.renderView(toFinish(status, count.count ?: 0))
            }, {
                // The retry reruns both requests, not just the count that failed.
                view.onError(it.msg ?: "加载失败") { loadStatus(id) }
            }, {
                view.onError(it.msg ?: "加载失败") { loadStatus(id) }
            })
        }, {
            view.onError(it.msg ?: "加载失败") { loadStatus(id) }
        }, {
            view.onError(it.msg ?: "加载失败") { loadStatus(id) }
        })
    }

    private fun toFinish(bean: HealthStatusBean, complain: Int): ReportFinish {
        // Status 2 gets the dedicated failed view with the reviewer's remark.
        if (bean.status == 2) {
            return ReportFinishFailed(ctx, complain, bean.remark ?: "")
        }
        // Every other status shares the success icon. 1 reads as passed, and any other value,
        // including null, reads as under review; for example, status 0 shows the submitted texts.
        val passed = bean.status == 1
        return object : ReportFinish {
            override fun status(): Int = bean.status ?: 0
            override fun complain(): Int = complain
            override fun remark(): String = bean.remark ?: ""
            override fun iconRes(): Int = R.drawable.ic_report_state_success
            override fun state(): String = if (passed) "申报成功" else "申报已提交"
            override fun stateDesc(): String = if (passed) "您已完成今日健康申报，祝您出车顺利" else "您的健康申报正在审核中，请耐心等待"
        }
    }
}
