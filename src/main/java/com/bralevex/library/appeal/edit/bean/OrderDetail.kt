package com.bralevex.library.appeal.edit.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One trip that can be attached to an appeal (risk/punish/orderList). withdrawn is local state:
 * true while the trip is not part of the appeal.
 */
@Parcelize
data class OrderDetail(
    var orderNo: String? = null,
    var publishOrderTime: Long? = null,
    var startAddr: String? = null,
    var endAddr: String? = null,
    var withdrawn: Boolean = true
) : Parcelable
