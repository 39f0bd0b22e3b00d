package com.torsavio.module.basecommon.response.driver

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * 活动消息（运营推送）
 * @param contextType 0 打开消息详情页（messageNo），1 打开 context 网址，2 context 为 App 内页面编号
 * @param sendTime 发送时间（毫秒）
 * @param top 是否置顶
 */
@Parcelize
data class EventMessage(
    @Json(name = "messageNo") var messageNo: String? = null,
    @Json(name = "title") var title: String? = null,
    @Json(name = "summary") var summary: String? = null,
    @Json(name = "coverPicture") var coverPicture: String? = null,
    @Json(name = "contextType") var contextType: Int? = null,
    @Json(name = "context") var context: String? = null,
    @Json(name = "messageTime") var messageTime: Long? = null,
    @Json(name = "sendTime") var sendTime: Long? = null,
    @Json(name = "isTop") var top: Boolean? = null
) : CommonMessage(type = TYPE_PUSH), Parcelable {

    val isTop: Boolean?
        get() = top
}
