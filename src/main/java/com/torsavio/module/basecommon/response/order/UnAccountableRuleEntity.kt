/*
 * Holds two optional Moshi-mapped integers and makes them Parcelable by hand. For each field,
 * writeToParcel writes a flag int (1 when present, 0 when null) and then the value only if
 * present. Creator.createFromParcel reads that same sequence back in the same field order.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class UnAccountableRuleEntity(
    @Json(name = "maxWaitingTime") var maxWaitingTime: Int? = null,
    @Json(name = "maxWaitingDistance") var maxWaitingDistance: Int? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnAccountableRuleEntity> = Creator()
    }

    class Creator : Parcelable.Creator<UnAccountableRuleEntity> {
        override fun createFromParcel(source: Parcel): UnAccountableRuleEntity {
            // Each field reads its flag first and reads a value only when the flag is nonzero, so
            // this order must match writeToParcel exactly or every later read shifts.
            return UnAccountableRuleEntity(maxWaitingTime = source.let {
                if (it.readInt() != 0) {
                    it.readInt()
                } else {
                    null
                }
            }, maxWaitingDistance = source.let {
                if (it.readInt() != 0) {
                    it.readInt()
                } else {
                    null
                }
            })
        }

        override fun newArray(size: Int): Array<UnAccountableRuleEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * For example, a waiting time of 30 with a null distance writes the ints 1, 30, 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (maxWaitingTime != null) {
            writeInt(1)
            writeInt(maxWaitingTime!!)
        } else {
            writeInt(0)
        }
        if (maxWaitingDistance != null) {
            writeInt(1)
            writeInt(maxWaitingDistance!!)
        } else {
            writeInt(0)
        }
    }
}
