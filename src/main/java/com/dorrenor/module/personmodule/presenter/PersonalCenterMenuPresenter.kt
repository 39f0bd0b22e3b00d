/*
 * Builds the personal center menu for PersonalCenterActivity and fetches the activity list and
 * audit result that the activity displays. The menu is a fixed list of routed OptionItems whose
 * flags come from SPUtil preferences. A health report item is added only when DriverStateCache's
 * rule check invokes its success callback. Both fetches drop null results and ignore errors.
 */
package com.dorrenor.module.personmodule.presenter

import android.os.Bundle
import com.torsavio.module.basecommon.LxApi
import com.dorrenor.module.personmodule.PersonalCenterActivity
import com.dorrenor.module.personmodule.R
import com.bralevex.library.DriverStateCache
import com.bralevex.library.OptionItem
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.util.storage.SPUtil

class PersonalCenterMenuPresenter(
        private val ctx: PersonalCenterActivity,
        private val api: LxApi
) {

    private fun addHealthReportItem(items: MutableList<OptionItem<Int>>) {
        // The health report badge is shown unless the preference has been stored as false.
        val showBadge = SPUtil.getBoolean("PROMPT_HEALTH_REPORT", true)
        val bundle = Bundle().apply {
            putString("EXTRA_BRAND_NAME", CommonCacheModel.instance.commonConfig.brandName)
        }
        items += OptionItem("/covid/edit", ctx.getString(R.string.str_health_report), R.drawable.ic_health_report, showBadge, bundle)
    }

    fun loadActivities() {
        api.requireActivityList().exec(
                ctx,
                false,
                onSuccess = {
                    if (it != null) {
                        ctx.showPersonalActivities(it)
                    }
                },
                onApiException = {},
                onError = {}
        )
    }

    fun getMenuItems(): ArrayList<OptionItem<Int>> {
        // Reads "p_s", falling back to "n_s" and then to 1. With neither key stored the value is
        // 1, so the settings item below gets its flag set.
        val nextStepCode = SPUtil.getInt("p_s", SPUtil.getInt("n_s", 1))
        val items = arrayListOf(
                OptionItem("/order/list", ctx.getString(R.string.str_journey), R.drawable.ic_route_list),
                OptionItem("/person/wallethome", ctx.getString(R.string.str_wallet), R.drawable.ic_wallet),
                OptionItem(
                        "/app/webview", ctx.getString(R.string.str_help_center), R.drawable.ic_help,
                        selected = false,
                        extras = Bundle().apply {
                            putString("url", CommonCacheModel.instance.commonConfig.helpCenterUrl)
                        }
                ),
                OptionItem("/person/setting", ctx.getString(R.string.str_setting), R.drawable.ic_setting, nextStepCode > 0)
        )
        // The health item is appended to this same list when the first callback runs. If that
        // happens before the next line, it comes before the appeal item; otherwise it is added
        // after the list has been returned.
        DriverStateCache.instance.checkHealthReportRule(api, ctx, { addHealthReportItem(items) }, {})
        items += OptionItem("/appeal/order", ctx.getString(R.string.str_punish_appeal), R.drawable.ic_punish_appeal)
        return items
    }

    fun refreshInfo() {
        api.getAuditResult().exec(
                ctx,
                false,
                onSuccess = {
                    if (it != null) {
                        ctx.showAuditStatus(it)
                    }
                },
                onApiException = {},
                onError = {}
        )
    }
}
