/*
 * Holds a driver's settings for taking orders along their way: an address with its coordinates, a
 * daily count and a list of time periods. isTimeConflict checks one period against the others for
 * overlap. validateData is meant to run before the settings are used: it shows a toast and returns
 * false if the address or the periods are missing, and it changes periods in place while doing so.
 */
package com.torsavio.module.basecommon.response.driver

import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.util.base.DateUtils

/**
* 接顺路单设置
* 包含顺路地址、日单量、是否可修改时间段、时间段列表
*/
data class DriverConvenienceBean(
    var convenienceAddr: String? = null,         // 顺路地址名称
    var convenienceLat: String? = null,          // 顺路地址纬度坐标
    var convenienceLon: String? = null,          // 顺路地址经度坐标
    var dailyCount: Int? = null,                 // 日单量
    var driverNo: String? = null,                // 司机工号
    var periods: ArrayList<Period>? = null,       // 时间段列表
    var updateEnable: Boolean? = null // 是否可修改时间段
){
    /**
     * 检查时间段是否与已有时间段冲突
     * @param currentPeriod 当前要检查的时间段
     * @param currentIndex 当前时间段的索引
     * @return Boolean 是否冲突
     */
    fun isTimeConflict(currentPeriod: Period, currentIndex: Int): Boolean {
        // A null or unparsable start or end gives null here, and the method then returns false
        // without comparing anything.
        val start = currentPeriod.periodStart?.let { DateUtils.parse("HH:mm", it) }
        val end = currentPeriod.periodEnd?.let { DateUtils.parse("HH:mm", it) }

        if (start != null && end != null) {
            // 检查是否与其他时间段冲突
            periods?.forEachIndexed { index, otherPeriod ->
                if (index != currentIndex && otherPeriod != null) {
                    val otherStart = otherPeriod.periodStart?.let { DateUtils.parse("HH:mm", it) }
                    val otherEnd = otherPeriod.periodEnd?.let { DateUtils.parse("HH:mm", it) }
                    // Touching periods are not a conflict: 08:00–09:00 against 09:00–10:00 gives
                    // start 09:00 < otherEnd 10:00 but end 09:00 > otherStart 09:00 is false. The
                    // other period's own index is skipped, so a period never conflicts with
                    // itself.
                    if (otherStart != null && otherEnd != null && start < otherEnd && end > otherStart) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun validateData(): Boolean {
       if(convenienceAddr.isNullOrEmpty()||convenienceLat.isNullOrEmpty()
           ||convenienceLon.isNullOrEmpty()){
           // The address is checked first, so when both the address and the periods are missing
           // only this toast shows.
           ToastUtils.show( "请先设置顺路地址")
           return false
       }
       // 移除未设置完整的时间段
       periods?.removeAll { it.periodStart == null || it.periodEnd == null }
       // This runs after the removal, so a list holding only half-filled periods now counts as
       // empty and fails the check.
       if(periods.isNullOrEmpty()) {
           ToastUtils.show( "请先设置接顺路单时间")
           return false
       }
        return true
    }
}
