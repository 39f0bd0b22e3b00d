/*
 * Parcelable pair of an optional integer code and message.
 */
package com.torsavio.module.business.model.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ResultEntity(
    var code: Int? = null,
    var msg: String? = null
) : Parcelable
