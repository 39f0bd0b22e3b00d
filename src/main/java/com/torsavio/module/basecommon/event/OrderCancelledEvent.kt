/*
 * Holds an order's number and status, an optional message, and a mutable isHandled flag that
 * starts false and is included when the event is parceled.
 */
package com.torsavio.module.basecommon.event

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class OrderCancelledEvent(
    val orderNo: String,
    val msg: String?,
    val orderStatus: Int,
    var isHandled: Boolean = false,
) : Parcelable
