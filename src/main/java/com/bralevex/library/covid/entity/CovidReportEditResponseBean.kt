/*
 * Parcelable wrapper around one nullable id string. writeString and readString carry null through,
 * so a missing id comes back as null.
 */
package com.bralevex.library.covid.entity

import android.os.Parcel
import android.os.Parcelable

data class CovidReportEditResponseBean(var id: String? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CovidReportEditResponseBean> {
        override fun createFromParcel(parcel: Parcel): CovidReportEditResponseBean {
            return CovidReportEditResponseBean(parcel.readString())
        }

        override fun newArray(size: Int): Array<CovidReportEditResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
