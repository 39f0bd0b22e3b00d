/*
 * Holds one page of report list results: the page count, page number, page size, total and items.
 * It is made Parcelable by hand. Each nullable field is written as a presence flag, 1 or 0, and
 * its value follows only when the flag is 1. The constructor reads the same flags in the same
 * order, so both sides must change together.
 */
package com.bralevex.library.order.report.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 人员举报列表查询
 * */
data class ReportListBean(
        var pages : Int? = null,
        var pageNum : Int? = null,
        var pageSize : Int? = null,
        var total : Int? = null,
        var list: List<ReportListItemBean>? = null
) : Parcelable {
    /**
     * Example: pages=null and pageNum=3 are written as 0, 1, 3. Reading takes 0 and gives null for
     * pages, then takes 1 and reads 3 for pageNum.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }, // pages
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }, // pageNum
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }, // pageSize
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }, // total
            parcel.readInt().takeIf { it != 0 }?.let {
                val size = parcel.readInt()
                val result = arrayListOf<ReportListItemBean>()
                var i = size
                while (i != 0) {
                    result.add(ReportListItemBean.CREATOR.createFromParcel(parcel))
                    i--
                }
                result
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        pages?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        pageNum?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        pageSize?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        total?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        // An empty list writes 1 and then size 0, and it reads back as an empty list. This keeps
        // it distinct from a null list, which writes only 0.
        list?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            // Items are written inline one after another, and reading uses
            // ReportListItemBean.CREATOR in the same sequence.
            it.forEach { item -> item.writeToParcel(parcel,0) }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportListBean> {
        override fun createFromParcel(parcel: Parcel): ReportListBean {
            return ReportListBean(parcel)
        }

        override fun newArray(size: Int): Array<ReportListBean?> {
            return arrayOfNulls(size)
        }
    }
}
