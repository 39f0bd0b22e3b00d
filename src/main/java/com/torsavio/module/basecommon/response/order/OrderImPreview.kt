package com.torsavio.module.basecommon.response.order

/**
 * 订单: IM预览体
 *
 */
data class OrderImPreview(

    /**
     * 是否展示IM功能
     */
    val isShow: Boolean? = false,

    /**
     * 未读消息数
     */
    val unReadCount: Int = 0,

    )
