/*
 * Describes one change to the points balance and makes it Parcelable, and IntegralDetailBean
 * reuses these methods for its list. The order in writeToParcel and createFromParcel must match
 * exactly, because Parcel stores values without names.
 */
package com.bralevex.library.activity.tianpeng.ui.bean

import android.os.Parcel
import android.os.Parcelable

data class IntegralDetail(
    var pointsCnt: Int,
    var type: Int, // 积分变动类型，0收入，1支出
    var businessType: Int, // 业务分类
    var description: String, // 描述
    var createdAt: Long // 变动时间
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pointsCnt)
        parcel.writeInt(type)
        parcel.writeInt(businessType)
        parcel.writeString(description)
        parcel.writeLong(createdAt)
    }

    companion object CREATOR : Parcelable.Creator<IntegralDetail> {
        /**
         * Reads three ints as pointsCnt, type and businessType, then description, then createdAt
         * as a Long; description must have been written non-null.
         */
        override fun createFromParcel(parcel: Parcel): IntegralDetail {
            return IntegralDetail(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<IntegralDetail?> {
            return arrayOfNulls(size)
        }
    }
}
