/*
 * Parcelable pair of a nullable status and a remark. The status is written behind a presence flag
 * like HealthCountBean's, and the remark string always follows, so the reader has to take the
 * flag, then the optional status, then the string, in that order.
 */
package com.bralevex.library.covid.entity

import android.os.Parcel
import android.os.Parcelable

data class HealthStatusBean(
    var status: Int? = null,
    var remark: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val status = status
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(remark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HealthStatusBean> {
        override fun createFromParcel(parcel: Parcel): HealthStatusBean {
            // Kotlin evaluates the arguments left to right, so the flag and the optional status
            // are consumed before readString takes the remark.
            return HealthStatusBean(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HealthStatusBean?> {
            return arrayOfNulls(size)
        }
    }
}
