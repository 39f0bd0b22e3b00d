/*
 * Holds one page of point-change records with its paging counters and makes it Parcelable. Each
 * IntegralDetail is written inline after a size prefix rather than as a nested Parcelable, and
 * createFromParcel reads the same layout back.
 */
package com.bralevex.library.activity.tianpeng.ui.bean

import android.os.Parcel
import android.os.Parcelable

data class IntegralDetailBean(
    var pageNum: Int,
    var pageSize: Int,
    var pages: Int,
    var total: Int,
    var list: List<IntegralDetail>

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pageNum)
        parcel.writeInt(pageSize)
        parcel.writeInt(pages)
        parcel.writeInt(total)
        // The count goes first so the reader knows how many records follow, and an empty list
        // writes only 0.
        parcel.writeInt(list.size)
        list.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<IntegralDetailBean> {
        override fun createFromParcel(parcel: Parcel): IntegralDetailBean {
            return IntegralDetailBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                mutableListOf<IntegralDetail>().apply {
                    // For a list of 3, this reads 3 and then calls IntegralDetail.createFromParcel
                    // three times on the same parcel.
                    repeat(parcel.readInt()) {
                        this.add(IntegralDetail.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<IntegralDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
