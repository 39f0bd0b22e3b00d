/*
 * Models heat-map data mapped from JSON with Moshi and makes it Parcelable so it can be passed in
 * a Parcel. The response writes its two strings, then an area flag, a count and each overlay in
 * turn, and its CREATOR reads that same sequence back, so both sides must change together. Each
 * overlay is framed by its own presence flag, written before its three properties and checked
 * first when reading.
 */
package com.torsavio.module.basecommon.response.map

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.ArrayList

/**
 * 热力图信息
 */
data class HeatOverlayResponse(
    @Json(name = "driverNo")
    var driverNo: String? = null,
    @Json(name = "descText")
    var descText: String? = null,
    @Json(name = "area")
    var area: List<HeatOverlay>? = null
) : Parcelable {
    class HeatOverlay : Parcelable {
        @Json(name = "heatLv")
        var heatLv: Int = 0
        @Json(name = "vertex")
        var vertex: String? = null
        @Json(name = "demandCount")
        var demandCount: Int? = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A presence flag is written, followed by the properties.
            parcel.writeInt(1)
            parcel.writeInt(heatLv)
            parcel.writeString(vertex)
            // writeValue stores a type tag with the value, so a null demandCount survives the
            // round trip; readValue in createFromParcel must read it back the same way.
            parcel.writeValue(demandCount)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HeatOverlay> {
            /**
             * Returns null only when the leading flag is zero; this class's writeToParcel always
             * writes 1.
             */
            override fun createFromParcel(parcel: Parcel): HeatOverlay? {
                // A non-zero flag yields a new overlay holding the parcelled property values.
                return if (parcel.readInt() != 0) HeatOverlay().apply {
                    heatLv = parcel.readInt()
                    vertex = parcel.readString()
                    demandCount = parcel.readValue(Int::class.java.classLoader) as Int?
                } else null
            }

            override fun newArray(size: Int): Array<HeatOverlay?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Field order here must match createFromParcel exactly; for two overlays the tail is 1, 2, then
     * each overlay's flag and fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(driverNo)
        parcel.writeString(descText)
        val area = this.area
        if (area != null) {
            parcel.writeInt(1)
            parcel.writeInt(area.size)
            for (overlay in area) {
                // Each overlay writes a flag and its fields, which HeatOverlay.createFromParcel reads
                // back per element.
                overlay.writeToParcel(parcel, 0)
            }
        } else {
            // Zero marks a null area, and the reader then skips the count, so an empty list (flag
            // 1, count 0) and a null area stay distinct.
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HeatOverlayResponse> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): HeatOverlayResponse {
            val driverNo = parcel.readString()
            val descText = parcel.readString()
            val area: ArrayList<HeatOverlay?>?
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                area = ArrayList(count)
                // Reads exactly count overlays; for count 2 it consumes two groups of flag,
                // heatLv, vertex and demandCount, leaving the parcel just past the area.
                while (count != 0) {
                    area.add(HeatOverlay.createFromParcel(parcel))
                    count--
                }
            } else {
                area = null
            }
            // The unchecked cast hands the ArrayList, whose element type is nullable, to the
            // constructor's List<HeatOverlay> parameter, hence the suppression above.
            return HeatOverlayResponse(driverNo, descText, area as List<HeatOverlay>?)
        }

        override fun newArray(size: Int): Array<HeatOverlayResponse?> {
            return arrayOfNulls(size)
        }
    }
}
