/*
 * Pairs a RewardSummary with an optional list of ActivityItemBean entries and flattens both into a
 * Parcel. The summary goes first, then a 1/0 flag for whether the list exists, then its size and
 * items only when it does. The Parcel constructor reads everything back in that same order.
 */
package com.bralevex.library.activity.ui.mine.bean

import android.os.Parcel
import android.os.Parcelable
import com.bralevex.library.activity.view.item.bean.ActivityItemBean

class RewardBean(
    var summary: RewardSummary,
    var entity: MutableList<ActivityItemBean>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        RewardSummary.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) {
            mutableListOf<ActivityItemBean>().apply {
                val dataListSize = parcel.readInt()
                for (data in 0 until dataListSize) {
                    add(ActivityItemBean.CREATOR.createFromParcel(parcel))
                }
            }
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        summary.writeToParcel(parcel, 0)
        if (null != entity) {
            parcel.writeInt(1)
            // For example, a list of three items writes 1, then 3, then three item records.
            parcel.writeInt(entity?.size ?: 0)
            entity?.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardBean> {
        override fun createFromParcel(parcel: Parcel): RewardBean {
            return RewardBean(parcel)
        }

        override fun newArray(size: Int): Array<RewardBean?> {
            return arrayOfNulls(size)
        }
    }
}
