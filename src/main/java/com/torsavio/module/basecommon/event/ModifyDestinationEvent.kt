/*
 * Holds a required orderNo and three optional texts, so the event can be written to an Android
 * Parcel or to JSON with Moshi.
 */
package com.torsavio.module.basecommon.event

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ModifyDestinationEvent(
    val orderNo: String,
    val title: String?,
    val message: String?,
    val voiceText: String?,
) : Parcelable
