/*
 * Holds one page of reward results with its paging counters and carries it across an Android
 * Parcel. The Parcel constructor must read in exactly the order writeToParcel writes: four ints,
 * then an item count, then each RewardBean in turn.
 */
package com.bralevex.library.activity.ui.mine.bean

import android.os.Parcel
import android.os.Parcelable

data class MineRewardResult(
    //总条数
    var total: Int,
    //总页数
    var pages: Int,
    //当前页数
    var pageNum: Int,
    //每一页显示的条数
    var pageSize: Int,
    var list: MutableList<RewardBean>
) : Parcelable {
    constructor(
        parcel: Parcel
    ) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        mutableListOf<RewardBean>().apply {
            // The count written by writeToParcel says how many RewardBean records follow; zero
            // gives an empty list.
            val count = parcel.readInt()
            for (i in 0 until count) {
                add(RewardBean.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeInt(pages)
        parcel.writeInt(pageNum)
        parcel.writeInt(pageSize)
        parcel.writeInt(list.size)
        // Each bean writes its fields inline, so the nested reads in the loop above stay in step
        // with these writes.
        list.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MineRewardResult> {
        override fun createFromParcel(parcel: Parcel): MineRewardResult {
            return MineRewardResult(parcel)
        }

        override fun newArray(size: Int): Array<MineRewardResult?> {
            return arrayOfNulls(size)
        }
    }


}
