/*
 * Holds one report list row that can be passed between Android components as a Parcelable. Several
 * values arrive under two alternate field names (workNo/reportNo,
 * publishOrderTime/orderPublishTime, startAddr/orderBeginAddress, endAddr/orderEndAddress), and
 * the overridden getters return whichever of each pair is set. writeToParcel and
 * Creator.createFromParcel depend on the same field order, so they must always change together.
 */
package com.bralevex.library.order.report.entity

import android.os.Parcel
import android.os.Parcelable

data class ReportListItemBean(
    var orderNo: String? = null,
    private val publishOrderTime: String? = null,
    private val orderPublishTime: String? = null,
    private val startAddr: String? = null,
    private val orderBeginAddress: String? = null,
    private val endAddr: String? = null,
    private val orderEndAddress: String? = null,
    private val workNo: String? = null,
    private val reportNo: String? = null,
    var reasonDetail: String? = null,
    var reportTime: String? = null,
    var feedback: String? = null,
    var content: String? = null,
    var imgUrl: MutableList<String>? = null
) : Parcelable, Adapter {

    /**
     * Falls back only on null: workNo = null with reportNo = "R1" gives "R1", and any non-null
     * workNo wins.
     */
    override val no: String?
        get() = if (workNo != null) workNo else reportNo

    /**
     * Same null-only fallback as no: publishOrderTime is returned if set, otherwise
     * orderPublishTime.
     */
    override val orderTime: String?
        get() = if (publishOrderTime != null) publishOrderTime else orderPublishTime

    /**
     * startAddr is preferred, and orderBeginAddress is used only when startAddr is null.
     */
    override val startAddress: String?
        get() = if (startAddr != null) startAddr else orderBeginAddress

    /**
     * endAddr is preferred, and orderEndAddress is used only when endAddr is null.
     */
    override val endAddress: String?
        get() = if (endAddr != null) endAddr else orderEndAddress

    /**
     * Writes all fourteen constructor values in declaration order, including the private
     * alternates, so the Creator can rebuild them by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNo)
        parcel.writeString(publishOrderTime)
        parcel.writeString(orderPublishTime)
        parcel.writeString(startAddr)
        parcel.writeString(orderBeginAddress)
        parcel.writeString(endAddr)
        parcel.writeString(orderEndAddress)
        parcel.writeString(workNo)
        parcel.writeString(reportNo)
        parcel.writeString(reasonDetail)
        parcel.writeString(reportTime)
        parcel.writeString(feedback)
        parcel.writeString(content)
        // A null list is written as a marker that createStringArrayList reads back as null.
        parcel.writeStringList(imgUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ReportListItemBean> {
        override fun createFromParcel(parcel: Parcel): ReportListItemBean {
            // Reads thirteen strings and then the list, in write order; a swapped read would
            // silently put values into the wrong fields.
            return ReportListItemBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<ReportListItemBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which Android needs in order to find the Creator when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReportListItemBean> = Creator()
    }
}
