/*
 * Holds one ranking place and parcels it as the range text followed by the amount.
 */
package com.bralevex.library.activity.view.item.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One place of a pool-split ranking: the rank range text (rewardPercentage, e.g. "前10%") and the
 * reward of that place.
 */
data class ActivityItemRankRewardBean(
    var rewardPercentage: String? = null,
    var rewardAmount: Float? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rewardPercentage)
        // writeValue keeps a null amount; createFromParcel reads the string first and then the
        // amount, in this order.
        parcel.writeValue(rewardAmount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActivityItemRankRewardBean> {
        /**
         * readValue returns a boxed Float or null, which is cast back to Float?.
         */
        override fun createFromParcel(parcel: Parcel): ActivityItemRankRewardBean =
            ActivityItemRankRewardBean(parcel.readString(), parcel.readValue(Float::class.java.classLoader) as Float?)

        override fun newArray(size: Int): Array<ActivityItemRankRewardBean?> = arrayOfNulls(size)
    }
}
