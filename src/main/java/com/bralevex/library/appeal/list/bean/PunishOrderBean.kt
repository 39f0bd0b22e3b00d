/*
 * Carries one page of punishment records and its optional paging counters across Android Parcels.
 * writeToParcel writes the fields in the same order that the Parcel constructor reads them back,
 * so any change to one side must be copied in the other.
 */
package com.bralevex.library.appeal.list.bean

import android.os.Parcel
import android.os.Parcelable

data class PunishOrderBean(
    var list: List<PunishDetail>,
    var total: Int? = null,
    var pageNum: Int? = null,
    var pageSize: Int? = null,
    var size: Int? = null,
    var pages: Int? = null
) : Parcelable {
    // The list is stored as its size followed by the items; each nullable field is preceded by a presence flag.
    constructor(source: Parcel) : this(
        ArrayList<PunishDetail>().apply {
            // The count read first sets how many PunishDetail records are read. An empty list is
            // written as 0 and reads back as an empty ArrayList.
            repeat(source.readInt()) { add(PunishDetail.CREATOR.createFromParcel(source)) }
        },
        if (source.readInt() != 0) source.readInt() else null,
        if (source.readInt() != 0) source.readInt() else null,
        if (source.readInt() != 0) source.readInt() else null,
        if (source.readInt() != 0) source.readInt() else null,
        if (source.readInt() != 0) source.readInt() else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(list.size)
        for (detail in list) {
            detail.writeToParcel(this, 0)
        }
        // A null total writes a single 0, while a value such as 20 writes 1 and then 20, which
        // matches the flag check on the reading side.
        total?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        pageNum?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        pageSize?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        size?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        pages?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PunishOrderBean> = object : Parcelable.Creator<PunishOrderBean> {
            override fun createFromParcel(source: Parcel): PunishOrderBean = PunishOrderBean(source)
            override fun newArray(size: Int): Array<PunishOrderBean?> = arrayOfNulls(size)
        }
    }
}
