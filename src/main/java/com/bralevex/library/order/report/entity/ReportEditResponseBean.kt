/*
 * Holds the report number returned after a report edit and makes it Parcelable by writing and
 * reading that one nullable string.
 */
package com.bralevex.library.order.report.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 人员举报编辑
 * */
data class ReportEditResponseBean(
        /*
        * 举报单号
        * */
        var reportNo : String? = null
) : Parcelable {
    /**
     * A null reportNo round-trips as null, because writeString and readString both handle null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reportNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportEditResponseBean> {
        override fun createFromParcel(parcel: Parcel): ReportEditResponseBean {
            return ReportEditResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<ReportEditResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
