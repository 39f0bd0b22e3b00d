/*
 * Holds one fence record and turns its coordinate text into map points. parseFence reads
 * fenceLatLon into LatLon values, and fillColor picks the translucent fill from chosenFlag.
 */
package com.torsavio.module.basecommon.response.driver

import com.torsavio.library.map.entity.LatLon

data class RegionsRes(
    var fenceId: Long = 0,
    var fenceName: String? = "",
    var cityCode: String? = "",
    var cityName: String? = "",
    var fenceLatLon: String? = "",
    var chosenFlag: Int = 0,

) {
    /**
     * A chosenFlag of 1 gives translucent red, argb(30, 255, 76, 87); any other value gives
     * translucent black at the same alpha.
     */
    val fillColor: Int get() {
        return if (chosenFlag == 1) { // 已选择
            android.graphics.Color.argb(30, 255, 76, 87)
        } else {
            android.graphics.Color.argb(30, 0, 0, 0)
        }
    }

    // 解析围栏
    fun parseFence(): List<LatLon> {
        // 4.0000,88.0000;4.0001,88.0000;4.0001,88;0000;4.0000,88.0001
        return if (fenceLatLon.isNullOrEmpty()) {
            emptyList()
        } else {
            val result = mutableListOf<LatLon>()
            // Points are split on ";" and then on ",", so "4.0000,88.0000" yields latitude 4.0 and
            // longitude 88.0.
            val temp = fenceLatLon!!.split(";")
            temp.forEach { temp1 ->
                val temp2 = temp1.split(",")
                // A piece without exactly two parts, such as "0000", or with a non-numeric part
                // becomes null and is skipped instead of throwing.
                val latLon = if (temp2.size == 2) {
                    val lat = temp2[0].toDoubleOrNull()
                    val lng = temp2[1].toDoubleOrNull()
                    if (lng != null && lat != null) {
                        LatLon(longitude = lng, latitude = lat)
                    } else {
                        null
                    }
                } else {
                    null
                }
                latLon?.run {
                    result.add(this)
                }
            }
            return result
        }
    }

}
