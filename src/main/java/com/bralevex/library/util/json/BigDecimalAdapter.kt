/*
 * Lets Moshi write BigDecimal as its toString text and read it back with the BigDecimal(String)
 * constructor, keeping exact digits and scale.
 */
package com.bralevex.library.util.json

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.math.BigDecimal

object BigDecimalAdapter {

    @ToJson
    fun toJson(value: BigDecimal): String {
        return value.toString()
    }

    @FromJson
    fun fromJson(string: String): BigDecimal {
        return BigDecimal(string)
    }
}
