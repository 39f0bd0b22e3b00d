/*
 * Holds the epidemic-prevention flag and whether the location is inside the epidemic fence, both
 * optional Ints from JSON, and makes them Parcelable.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

/**
 *  疫情返回
 */
data class EpidemicResponse(

    // 疫情防控标识
    @Json(name = "epidemicPrevent")
    var epidemicPrevent: Int? = null,
    // 是否在疫区围栏内
    @Json(name = "inTheFence")
    var inTheFence: Int? = null

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each field is written as a flag, 1 or 0, and the value follows only when the field is
        // present. createFromParcel reads them back in this order, epidemicPrevent first.
        if (epidemicPrevent != null) {
            parcel.writeInt(1)
            parcel.writeInt(epidemicPrevent!!)
        } else {
            parcel.writeInt(0)
        }
        if (inTheFence != null) {
            parcel.writeInt(1)
            parcel.writeInt(inTheFence!!)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EpidemicResponse> {
        override fun createFromParcel(parcel: Parcel): EpidemicResponse {
            return EpidemicResponse(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<EpidemicResponse?> {
            return arrayOfNulls(size)
        }
    }
}
