/*
 * Keeps an activity time label and a decimal total, and parcels them as a string followed by a
 * serialized value that is read back in the same order.
 */
package com.bralevex.library.activity.ui.mine.bean

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class RewardSummary(
    /**
     * 活动时间
     */
    var activityTime: String?,
    var total: BigDecimal?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readSerializable() as BigDecimal?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityTime)
        parcel.writeSerializable(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardSummary> {
        override fun createFromParcel(parcel: Parcel): RewardSummary {
            return RewardSummary(parcel)
        }

        override fun newArray(size: Int): Array<RewardSummary?> {
            return arrayOfNulls(size)
        }
    }
}
