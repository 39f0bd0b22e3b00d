/*
 * Holds a report reason as an id and detail text that can be parcelled. writeToParcel writes both
 * strings, and Creator reads them back in the same order.
 */
package com.bralevex.library.order.report.entity

import android.os.Parcel
import android.os.Parcelable

data class ReportReasonItemBean(
    var reasonId: String? = null,
    var reasonDetail: String? = null
) : Parcelable {

    /**
     * The order reasonId, reasonDetail must match the argument order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reasonId)
        parcel.writeString(reasonDetail)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ReportReasonItemBean> {
        override fun createFromParcel(parcel: Parcel): ReportReasonItemBean {
            return ReportReasonItemBean(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ReportReasonItemBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportReasonItemBean> = Creator()
    }
}
