/*
 * Carries the driver's order-filter and mixed-dispatch mode settings, which Moshi maps from JSON
 * through the @Json names, and lets them pass between Android components as a Parcelable.
 * writeToParcel flattens the ten nullable fields into a fixed sequence of ints.
 * CREATOR.createFromParcel rebuilds the object by reading that sequence back in the same field
 * order, so the two methods must always be changed together.
 */
package com.torsavio.module.basecommon.response.driver

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class ModeSettingResponse(

        /** 滴米出租单是否筛选 */
        @Json(name = "filterOrderStatusDidiEnable")
        var filterOrderStatusDidiEnable: Boolean? = true,
        /** 滴米出租单状态筛选 */
        @Json(name = "filterOrderStatusDidi")
        var filterOrderStatusDidi: Int? = 0,
        /** 滴米机场单状态筛选 */
        @Json(name = "filterOrderStatusDidiAirport")
        var filterOrderStatusDidiAirport: Int? = 0,

        /** 哈啰出租单是否筛选 */
        @Json(name = "filterOrderStatusHxzEnable")
        var filterOrderStatusHxzEnable: Boolean? = true,
        /**哈啰出租单状态筛选  */
        @Json(name = "filterOrderStatusHxz")
        var filterOrderStatusHxz: Int? = 0,
        /**哈啰场站单状态筛选  */
        @Json(name = "filterOrderStatusHxzStation")
        var filterOrderStatusHxzStation: Int? = 0,
        /**哈啰机场单状态筛选  */
        @Json(name = "filterOrderStatusHxzAirport")
        var filterOrderStatusHxzAirport: Int? = 0,

        /** 混合派单是否启用 */
        @Json(name = "mixedDispatchStateEnable")
        var mixedDispatchStateEnable: Int? = 0,
        /** 混合派单状态 */
        @Json(name = "mixedDispatchState")
        var mixedDispatchState: Int? = 0,
        var hasFence:Boolean? =true

) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor, so there are no special contents to
     * report.
     */
    override fun describeContents() = 0

    /**
     * Writes each field as a presence int, followed by its value only when the field is non-null,
     * with Booleans written as 1 or 0. For example, filterOrderStatusDidi = 3 writes 1, 3, while a
     * null one writes just 0. The order of fields here is the order createFromParcel reads them
     * in.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        filterOrderStatusDidiEnable?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
        filterOrderStatusDidi?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        filterOrderStatusDidiAirport?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        filterOrderStatusHxzEnable?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
        filterOrderStatusHxz?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        filterOrderStatusHxzStation?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        filterOrderStatusHxzAirport?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        mixedDispatchStateEnable?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        mixedDispatchState?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        hasFence?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
    }

    /**
     * Kotlin evaluates named arguments in the order they are written, so the readInt calls consume
     * the parcel in the sequence writeToParcel produced. A 0 presence int yields null, not the
     * constructor default, so a new field must be added at matching positions on both sides.
     */
    companion object CREATOR : Parcelable.Creator<ModeSettingResponse> {
        override fun createFromParcel(parcel: Parcel): ModeSettingResponse {
            return ModeSettingResponse(
                    filterOrderStatusDidiEnable = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    filterOrderStatusDidi = if (parcel.readInt() != 0) parcel.readInt() else null,
                    filterOrderStatusDidiAirport = if (parcel.readInt() != 0) parcel.readInt() else null,
                    filterOrderStatusHxzEnable = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    filterOrderStatusHxz = if (parcel.readInt() != 0) parcel.readInt() else null,
                    filterOrderStatusHxzStation = if (parcel.readInt() != 0) parcel.readInt() else null,
                    filterOrderStatusHxzAirport = if (parcel.readInt() != 0) parcel.readInt() else null,
                    mixedDispatchStateEnable = if (parcel.readInt() != 0) parcel.readInt() else null,
                    mixedDispatchState = if (parcel.readInt() != 0) parcel.readInt() else null,
                    hasFence = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        /**
         * Supplies a null-filled array of the requested size for the Parcelable framework.
         */
        override fun newArray(size: Int): Array<ModeSettingResponse?> {
            return arrayOfNulls(size)
        }
    }

}
