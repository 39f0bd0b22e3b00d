/*
 * Describes one child order-taking type with nullable flags, and derives a subtitle and a trip
 * switch from orderType.
 */
package com.torsavio.module.basecommon.entity

data class ChildrenOrder(
    /**
     * 是否能展示
     */
    var displayable: Boolean? = null,

    /**
     * 是否可用
     */
    var enable: Boolean? = null,

    /**
     * 是否可修改
     */
    var modifiable: Boolean? = null,

    /**
     * 不可编辑原因
     */
    var nonModifiableReason: String? = null,

    /**
     * 接单类型
     */
    var orderType: String? = null,

    /**
     * 接单类型中文含义
     */
    var orderTypeShow: String? = null,

    /**
     * 接单过滤条件是否可用
     */
    var filterEnable: Boolean? = null,

    var configModified: Boolean? = null,

    var showChildren: Boolean? = null,

    var filterOrderTypeShow: String? = null,
) {

    /**
     * Gives a fixed subtitle only for HOME_ORDER or REAL_TIME_PRICE; a null or any other orderType
     * gives an empty string.
     */
    fun getSubContent(): String {
        orderType?.let {
            return when(it){
                "HOME_ORDER" -> {
                    "设置顺路地址"
                }
                "REAL_TIME_PRICE" -> {
                    "设置顺路区域"
                }
                else -> ""
            }
        }
        // Reached only when orderType is null, since the let block returns for every non-null
        // value.
        return ""
    }

    fun showTrip(): Boolean {
        // A null orderType compares unequal, so it yields false.
        return orderType == "REAL_TIME_PRICE"
    }

}
