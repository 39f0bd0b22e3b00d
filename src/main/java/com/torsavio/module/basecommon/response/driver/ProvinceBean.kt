/*
 * Models a two-level picker list of provinces, each with an optional list of cities, parsed from
 * JSON and passed between components as a Parcelable. Both levels give their picker label through
 * getPickerViewText, which falls back to an empty string when name is null. A province writes its
 * id and city list behind presence flags. It then writes each city with the city's own
 * writeToParcel, so the city creator can read them back inline.
 */
package com.torsavio.module.basecommon.response.driver

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.bralevex.library.IPickerViewData

data class ProvinceBean(
    @Json(name = "id")
    var id: Long? = null,
    @Json(name = "name")
    var name: String? = null,
    @Json(name = "child")
    var child: List<CityBean>? = null

) : Parcelable,
    IPickerViewData {
    override fun getPickerViewText(): String {
        return name ?: ""
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        // With two cities the layout after name is 1, 2, then each city's id flag, id and name. A
        // null list writes only 0, while an empty list writes 1, 0.
        if (child != null) {
            parcel.writeInt(1)
            parcel.writeInt(child!!.size)
            for (item in child!!) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProvinceBean> = object :
            Parcelable.Creator<ProvinceBean> {
            override fun createFromParcel(parcel: Parcel): ProvinceBean {
                val id = if (parcel.readInt() != 0) parcel.readLong() else null
                val name = parcel.readString()
                var child: ArrayList<CityBean>? = null
                // Null and empty stay distinct on read: flag 0 leaves child null, while flag 1
                // with size 0 yields an empty ArrayList.
                if (parcel.readInt() != 0) {
                    // Cities are written one after another without per-item markers
                    var size = parcel.readInt()
                    child = ArrayList(size)
                    // Counts the written size down to zero and reads one city per pass, each
                    // consuming exactly what CityBean.writeToParcel wrote.
                    while (size != 0) {
                        child.add(CityBean.CREATOR.createFromParcel(parcel))
                        size--
                    }
                }
                return ProvinceBean(id, name, child)
            }

            override fun newArray(size: Int): Array<ProvinceBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Uses the same flag-then-long layout for id as the province, followed by the nullable name.
     * Its creator must mirror that order because the province reads cities inline.
     */
    class CityBean(
        @Json(name = "id")
        var id: Long? = null,
        @Json(name = "name")
        var name: String? = null

    ) : Parcelable, IPickerViewData {
        override fun getPickerViewText(): String {
            return name ?: ""
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (id != null) {
                parcel.writeInt(1)
                parcel.writeLong(id!!)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CityBean> = object :
                Parcelable.Creator<CityBean> {
                override fun createFromParcel(parcel: Parcel): CityBean {
                    return CityBean(
                        if (parcel.readInt() != 0) parcel.readLong() else null,
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<CityBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
