/*
 * Holds a single nullable navigation-switch setting that Moshi reads from JSON, and makes it
 * Parcelable with a presence flag before the value.
 */
package com.torsavio.module.basecommon.response.driver

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class NaviSettingResponse(

        /** 是否可以切换其他导航 */
        @Json(name = "otherNevigationSwitchEnable")
        var otherNevigationSwitchEnable: Boolean? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes 1 and then 1 or 0 for a set value, or a lone 0 for null, so true, false and null all
     * survive the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        otherNevigationSwitchEnable?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<NaviSettingResponse> {
        /**
         * Reads the value only when the first int is non-zero.
         */
        override fun createFromParcel(parcel: Parcel): NaviSettingResponse {
            return NaviSettingResponse(
                    otherNevigationSwitchEnable = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<NaviSettingResponse?> {
            return arrayOfNulls(size)
        }
    }

}
