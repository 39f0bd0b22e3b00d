/*
 * Makes Moshi instances that handle Kotlin classes by reflection and BigDecimal through
 * BigDecimalAdapter. Callers can use builder() to add more adapters before calling build.
 */
package com.bralevex.library.util.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiFactory {

    fun builder(): Moshi.Builder {
        val builder = Moshi.Builder()
        builder.add(KotlinJsonAdapterFactory())
        builder.add(BigDecimalAdapter)
        return builder
    }

    fun build(): Moshi {
        return builder().build()
    }

}
