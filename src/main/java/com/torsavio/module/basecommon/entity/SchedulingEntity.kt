/*
 * Nullable data holder for a scheduling prompt whose string and list fields default to empty and
 * alertState to null.
 */
package com.torsavio.module.basecommon.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SchedulingEntity(

        val title:String? = "",
        val message:String? = "",
        var alertState:Int? = null,
        val driverNo:String? = "",
        val buttonText:String? = "",
        val brandProtocolList:MutableList<BrandProtocol>? = mutableListOf()
)
