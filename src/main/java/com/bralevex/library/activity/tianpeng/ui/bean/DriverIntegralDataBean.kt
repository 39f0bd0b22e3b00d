/*
 * Holds a driver's point balance, driver number, optional points store URL and token, and makes
 * them Parcelable so they can be passed in an Intent or Bundle. The fields are written and read
 * back in one fixed order.
 */
package com.bralevex.library.activity.tianpeng.ui.bean

import android.os.Parcel
import android.os.Parcelable

data class DriverIntegralDataBean(
    var currentPointsCnt: Int,
    var driverNo: String,
    var pointsStoreUrl: String?,
    var token: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentPointsCnt)
        parcel.writeString(driverNo)
        parcel.writeString(pointsStoreUrl)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DriverIntegralDataBean> {
        override fun createFromParcel(parcel: Parcel): DriverIntegralDataBean {
            // The readString()!! calls require that driverNo and token were written non-null; only
            // pointsStoreUrl may come back as null.
            return DriverIntegralDataBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DriverIntegralDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
