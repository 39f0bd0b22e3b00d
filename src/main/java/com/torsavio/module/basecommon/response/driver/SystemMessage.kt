/*
 * Carries one system message decoded by Moshi. isRead is true only when msgRead equals 2, so null
 * or any other value counts as unread.
 */
package com.torsavio.module.basecommon.response.driver

import com.squareup.moshi.Json
import java.io.Serializable

data class SystemMessage(
    @Json(name = "msgId") var msgId: String? = null,
    @Json(name = "msgTitle") var msgTitle: String? = null,
    @Json(name = "msgContent") var msgContent: String? = null,
    @Json(name = "msgDate") var msgDate: Long? = null,
    @Json(name = "appCode") var appCode: Int? = null,
    @Json(name = "skipId") var skipId: String? = null,

    /** 2 - 已读 */
    @Json(name = "msgRead") var msgRead: Int? = null,
) : CommonMessage(), Serializable{
    fun isRead(): Boolean{
        return msgRead == 2
    }
}
