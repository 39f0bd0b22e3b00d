/*
 * Carries a report edit request made of an order number, a reason id, a remark and image URLs. It
 * implements Parcelable by hand so the request can be passed through a Parcel as four values in a
 * fixed order.
 */
package com.bralevex.library.order.report.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 人员举报编辑
 * */
data class ReportEditRequestBean(
        /*
        * 订单号
        * */
        var orderNo : String? = null,
        /*
        * 举报原因ID
        * */
        var reasonId : String? = null,
        /*
        * 备注
        * */
        var content : String? = null,
        /*
        * 图片
        * */
        var imgUrl : List<String?>? = null
) : Parcelable {
    /**
     * Fields are read in the same order writeToParcel writes them. A null imgUrl written by
     * writeStringList comes back as null from createStringArrayList, and a non-null list comes
     * back as an ArrayList.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNo)
        parcel.writeString(reasonId)
        parcel.writeString(content)
        // The image list is written last, so any new field must be added in the same position on
        // both the write side and the read side.
        parcel.writeStringList(imgUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportEditRequestBean> {
        override fun createFromParcel(parcel: Parcel): ReportEditRequestBean {
            return ReportEditRequestBean(parcel)
        }

        override fun newArray(size: Int): Array<ReportEditRequestBean?> {
            return arrayOfNulls(size)
        }
    }
}
