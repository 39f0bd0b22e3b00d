/*
 * Holds one reward ladder tier and moves it through a Parcel. Each of the six nullable fields is
 * written as an int flag, followed by its value only when it is non-null. The private constructor
 * reads them back in the same field order, so adding or reordering a field means changing both
 * sides together. Two helpers turn online time and reward into formatted strings, with null
 * treated as 0.
 */
package com.bralevex.library.activity.view.item.bean

import android.os.Parcel
import android.os.Parcelable
import com.bralevex.library.util.format.SDLangHelper

data class ActivityItemLadderBean(
    var ladderLevel: Int?,
    var completeOrder: Int?,
    var rewardAmount: Float?,
    var cancelRate: Float?,
    var onlineTime: Float?,
    var driverIncome: Int?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readInt()
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readInt()
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            // Float fields use readFloat to match writeFloat. Reading them with readInt would
            // misread the value bits.
            parcel.readFloat()
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readFloat()
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readFloat()
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readInt()
        }
    ) {
    }

    companion object CREATOR : Parcelable.Creator<ActivityItemLadderBean> {
        override fun createFromParcel(parcel: Parcel): ActivityItemLadderBean {
            return ActivityItemLadderBean(parcel)
        }

        override fun newArray(size: Int): Array<ActivityItemLadderBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ladderLevel?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        completeOrder?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        rewardAmount?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: run {
            parcel.writeInt(0)
        }
        cancelRate?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: run {
            parcel.writeInt(0)
        }
        onlineTime?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: run {
            parcel.writeInt(0)
        }
        driverIncome?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    /**
     * Passes onlineTime to the SDLangHelper formatter, using 0f when it is null.
     */
    fun getOnlineTime_2(): String {

        return SDLangHelper.`getPriceFormatNo¥`((onlineTime ?: 0f))
    }

    /**
     * Formats rewardAmount the same way, with null also shown as 0f.
     */
    fun getRewardAmount_2(): String {

        return SDLangHelper.`getPriceFormatNo¥`((rewardAmount ?: 0f))
    }


}
