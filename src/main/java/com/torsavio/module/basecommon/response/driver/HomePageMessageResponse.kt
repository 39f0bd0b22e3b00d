/*
 * Moshi maps a topping event and two optional message lists.
 */
package com.torsavio.module.basecommon.response.driver

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code, so both message types must be parcelable too.
 */
@Parcelize
data class HomePageMessageResponse(
    @Json(name = "topping")
    var topping: EventMessage? = null,
    @Json(name = "pushMsgList")
    var pushMsgList: List<EventMessage>? = null,
    @Json(name = "routeMsgList")
    var routeMsgList: List<SystemMessage>? = null
) : Parcelable
