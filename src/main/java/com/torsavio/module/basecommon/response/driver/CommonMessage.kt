package com.torsavio.module.basecommon.response.driver

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.squareup.moshi.Json

/** 送达的消息通知 Bean对象
 * @param createdAt 接收时间
 * @param sortTime 服务器或API推送的消息，需要用于排序的时间
 * @param homeFlag 当homeFlag 为 0，则自动进行首页URL跳转；如果homeFlag为0以外，进行传统的URL跳转页面
 * @param type 当前消息类型，用于区分：TCP 或 APP 推送消息
 **/
abstract class CommonMessage constructor(
        var createdAt: Long? = null, //创建时间
        var sortTime: Long? = null,//排序时间
        @Json(name = "homeFlag") var homeFlag: Int? = null,//首页Flag标记
        var type: Int = TYPE_PUSH //当前消息类型，用于区分：TCP 或 APP 推送消息
) : MultiItemEntity {
    /**是否属于首页的URL跳转：homeFlag 为 0，则自动进行首页URL跳转；如果homeFlag为0以外，进行传统的URL跳转页面*/
    fun homeFlag() = if (null == homeFlag) false else homeFlag == 0
    /**
     * Returns type as the adapter item type, so TCP messages give 0 and push messages 1; an
     * instance that does not set it is treated as TYPE_PUSH.
     */
    override val itemType: Int get() {
        return type
    }

    companion object {
        /**TCP 服务器连接送达的消息*/
        const val TYPE_TCP = 0
        /**API推送的消息*/
        const val TYPE_PUSH = 1
    }
}
