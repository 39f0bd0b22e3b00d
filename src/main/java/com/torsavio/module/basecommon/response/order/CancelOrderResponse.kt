/*
 * Parcelable result of a cancel-order call, with status codes named in the companion.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CancelOrderResponse(
    @Json(name = "status")
    var status: Int? = null,
    @Json(name = "msg")
    var msg: String? = null
) : Parcelable {

    /**
     * status is nullable, so a missing status leaves null, which matches none of these constants.
     */
    companion object {
        const val STATUS_SUCCEED = 1
        const val STATUS_UN_SUPPORT = -9
        const val STATUS_RETRY = 0
    }


}
