package com.bralevex.library.covid.entity

import android.os.Parcel
import android.os.Parcelable

data class HealthCountBean(
    var count: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val count = count
        // A leading flag says whether a count follows: 5 is written as [1, 5], and null as just
        // [0].
        if (count != null) {
            parcel.writeInt(1)
            parcel.writeInt(count)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HealthCountBean> {
        override fun createFromParcel(parcel: Parcel): HealthCountBean {
            // The flag is read first, and the second int is read only when the flag is non-zero,
            // which mirrors writeToParcel.
            return HealthCountBean(if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<HealthCountBean?> {
            return arrayOfNulls(size)
        }
    }
}
