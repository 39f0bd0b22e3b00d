/*
 * Parcelable holder for one status int that defaults to -1. It is written as a single int and read
 * back by CREATOR in the same position.
 */
package com.bralevex.library.covid.entity

import android.os.Parcel
import android.os.Parcelable

data class CovidReportCheckFaceBean(var status: Int = -1) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Replaces the data-class default, printing only "status=<value>".
     */
    override fun toString(): String {
        return "status=$status"
    }

    companion object CREATOR : Parcelable.Creator<CovidReportCheckFaceBean> {
        override fun createFromParcel(parcel: Parcel): CovidReportCheckFaceBean {
            return CovidReportCheckFaceBean(parcel.readInt())
        }

        override fun newArray(size: Int): Array<CovidReportCheckFaceBean?> {
            return arrayOfNulls(size)
        }
    }


}
