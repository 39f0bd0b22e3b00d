/*
 * Carries one progress target with its reward, cancel rate, pixel bounds and selection flags, and
 * flattens it through an Android Parcel. writeToParcel writes each nullable field as a presence
 * int followed by its value. The Parcel constructor reads them back in that same order, so the two
 * must change together. TargetAndRewardProgressView fills in left, right, isEnable and
 * isLastSelected while it lays out its targets.
 */
package com.bralevex.library.activity.view.progress

import android.os.Parcel
import android.os.Parcelable

data class TargetAndReward(
    var target: Int? = 0,
    var reward: Float? = 0f,
    var cancelRate: Float? = 0f,
    var left: Int? = 0,
    var right: Int? = 0,
    var isLastSelected: Boolean? = false,
    var isOverlapping: Boolean? = false,
    var isEnable: Boolean? = true,
    var rewardDouble: Double? = 0.0,
    var onlineTime: Float? = 0.0f,
    var driverIncome: Int? = 0,
    var cancelRateRule: Boolean = false,
) : Parcelable {
    /**
     * Each nullable field is read as a flag and then, only when the flag is nonzero, as its value.
     * A zero flag gives null, not the default. Booleans come back as an int compared with zero.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readFloat() else null,
        if (parcel.readInt() != 0) parcel.readFloat() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readFloat() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt() != 0
    ) {
    }

    /**
     * For target = 5 this writes 1 and then 5; for target = null it writes only 0. Because fields
     * vary in size, the reader must follow exactly this sequence to stay aligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        target?.let {
            parcel.writeInt(1)
            parcel.writeInt(target!!)
        } ?: parcel.writeInt(0)
        reward?.let {
            parcel.writeInt(1)
            parcel.writeFloat(reward!!)
        } ?: parcel.writeInt(0)
        cancelRate?.let {
            parcel.writeInt(1)
            parcel.writeFloat(cancelRate!!)
        } ?: parcel.writeInt(0)
        left?.let {
            parcel.writeInt(1)
            parcel.writeInt(left!!)
        } ?: parcel.writeInt(0)
        right?.let {
            parcel.writeInt(1)
            parcel.writeInt(right!!)
        } ?: parcel.writeInt(0)
        isLastSelected?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (isLastSelected!!) 1 else 0)
        } ?: parcel.writeInt(0)
        isOverlapping?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (isOverlapping!!) 1 else 0)
        } ?: parcel.writeInt(0)
        isEnable?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (isEnable!!) 1 else 0)
        } ?: parcel.writeInt(0)
        rewardDouble?.let {
            parcel.writeInt(1)
            parcel.writeDouble(rewardDouble!!)
        } ?: parcel.writeInt(0)
        onlineTime?.let {
            parcel.writeInt(1)
            parcel.writeFloat(onlineTime!!)
        } ?: parcel.writeInt(0)
        driverIncome?.let {
            parcel.writeInt(1)
            parcel.writeInt(driverIncome!!)
        } ?: parcel.writeInt(0)

        // cancelRateRule cannot be null, so it has no presence flag, and the constructor reads it
        // last.
        parcel.writeInt(if (cancelRateRule) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable machinery finds this companion by the name CREATOR and uses it to rebuild
     * single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<TargetAndReward> {
        override fun createFromParcel(parcel: Parcel): TargetAndReward {
            return TargetAndReward(parcel)
        }

        override fun newArray(size: Int): Array<TargetAndReward?> {
            return arrayOfNulls(size)
        }
    }
}
