/*
 * Carries a driver's status and current order state, which Moshi fills from the JSON keys named in
 * each @Json annotation, and lets it pass between Android components as a Parcelable.
 * writeToParcel and createFromParcel must handle fields in the same order: driverNo, orderNo,
 * orderStatus, status, statusShow, orderStatusShow.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

/**
 * 司机状态返回
 */
data class DriverStatusResponse(

    // 司机号
    @Json(name = "driverNo")
    var driverNo: String = "",
    // 订单编号
    @Json(name = "orderNo")
    var orderNo: String? = "",
    // 订单状态
    @Json(name = "orderStatus")
    var orderStatus: Int? = null,
    // 司机状态
    @Json(name = "status")
    var status: Int? = null,
    // 司机状态描述
    @Json(name = "statusShow")
    var statusShow: String? = null,
    // 当前订单状态描述
    @Json(name = "orderStatusShow")
    var orderStatusShow: String? = null


) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(driverNo)
        parcel.writeString(orderNo)
        // A nullable Int is written as a presence flag and then its value; for example,
        // orderStatus 3 writes 1 then 3, while null writes only 0.
        if (orderStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(orderStatus!!)
        } else {
            parcel.writeInt(0)
        }
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(statusShow)
        parcel.writeString(orderStatusShow)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DriverStatusResponse> {
        override fun createFromParcel(parcel: Parcel): DriverStatusResponse {
            // Each value is read only after a nonzero flag, which mirrors writeToParcel. driverNo
            // is asserted non-null to match its non-null type.
            return DriverStatusResponse(
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DriverStatusResponse?> {
            return arrayOfNulls(size)
        }
    }
}
