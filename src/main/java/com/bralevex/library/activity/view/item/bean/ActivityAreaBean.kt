/*
 * Carries a fence, a name and a railId through a Parcel. writeToParcel writes the two strings and
 * then railId as a presence flag plus value. The private constructor reads them back in that same
 * order, so a null railId survives the round trip.
 */
package com.bralevex.library.activity.view.item.bean

import android.os.Parcel
import android.os.Parcelable

data class ActivityAreaBean(
    var fence: String?,
    var name: String?,
    var railId: Int?
) :
    Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readInt()
        }
    ) {
    }

    companion object CREATOR : Parcelable.Creator<ActivityAreaBean> {
        override fun createFromParcel(parcel: Parcel): ActivityAreaBean {
            return ActivityAreaBean(parcel)
        }

        override fun newArray(size: Int): Array<ActivityAreaBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fence)
        parcel.writeString(name)
        railId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
