/*
 * Describes a top-level order-taking type with flags like ChildrenOrder's, plus its child types.
 */
package com.torsavio.module.basecommon.entity

/**
 * childrenOrders defaults to a fresh empty list for each instance but can be set to null.
 */
data class FilterOrder(
    /**
     * 子接单类型
     */
    var childrenOrders: MutableList<ChildrenOrder>? = mutableListOf(),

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
    var orderTypeShow: String? = null

)
