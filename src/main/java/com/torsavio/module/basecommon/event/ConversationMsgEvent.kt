/*
 * Holds four nullable fields, eventType, orderNo, driverNo and messageDtoList, so the event can be
 * written to an Android Parcel or to JSON with Moshi.
 */
package com.torsavio.module.basecommon.event

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ConversationMsgEvent(
    val eventType: Int?,
    val orderNo: String?,
    val driverNo: String?,
    val messageDtoList: String?,
) : Parcelable
