/*
 * Holds one order chat message parsed by Moshi and exposes it as a multi-type list item. itemType
 * picks the row layout: a revoked message maps to -1, and any other message maps to its
 * senderType, which defaults to 2. relativeTime compares msgSendTimestamp with the device clock on
 * every read. It returns a relative label, a full date after three days, or a fixed label when the
 * timestamp is missing.
 */
package com.torsavio.module.basecommon.response.order

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.squareup.moshi.Json
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 订单: 聊天消息体
 *
 */
data class OrderImList(

    /**
     * 消息唯一id
     */
    @Json(name = "messageId")
    var messageId: String? = null,

    /**
     * 发送类型
     */
    @Json(name = "senderType")
    var senderType: Int = 2,

    /**
     * 消息类型
     */
    @Json(name = "msgType")
    var msgType: Int? = null,

    /**
     *发送人
     */
    @Json(name = "senderId")
    var senderId: String? = null,

    /**
     * 接收人
     */
    @Json(name = "receiverId")
    var receiverId: String? = null,

    /**
     *消息内容
     */
    @Json(name = "msgContent")
    var msgContent: String? = null,

    /**
     * 消息发出时间
     */
    @Json(name = "msgSendTimestamp")
    var msgSendTimestamp: Long? = null,

    /**
     * 消息已读
     */
    @Json(name = "msgReadTimestamp")
    var msgReadTimestamp: Long? = null,

    /**
     * 消息撤回
     */
    @Json(name = "msgRevokeTimestamp")
    var msgRevokeTimestamp: Long? = null,

    ) :
    MultiItemEntity {

    // 已撤回的消息为 -1，否则按发送类型区分
    override val itemType: Int
        get() {

            // Revocation wins over sender type, so any non-null revoke timestamp yields -1.
            if (msgRevokeTimestamp != null)
                return -1

            return senderType
        }
    val relativeTime: String
        get() {
            msgSendTimestamp?.let { timestamp ->
                val currentTime = System.currentTimeMillis()
                val timeDiff = currentTime - timestamp

                // Each conversion truncates, so a 7,200,000 ms gap gives 7200 s, 120 min and 2 h,
                // and the hours label is shown.
                val seconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff)
                val hours = TimeUnit.MILLISECONDS.toHours(timeDiff)
                val days = TimeUnit.MILLISECONDS.toDays(timeDiff)

                return when {
                    seconds < 60 -> "刚刚"
                    minutes < 60 -> "$minutes 分钟前"
                    hours < 24 -> "$hours 小时前"
                    // This is reached only after 24 hours have passed, so it shows 1 or 2 days.
                    days < 3 -> "$days 天前"
                    else -> SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(
                        Date(timestamp)
                    )
                }
            }
            // This is reached only when msgSendTimestamp is null.
            return "未知时间"
        }
}
