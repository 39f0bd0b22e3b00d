package com.bralevex.library.util.json

import com.squareup.moshi.Moshi
import com.bralevex.library.JsonAdapterFactory

object MoshiFactory {

    /**
     * Returns the builder unbuilt so callers can add more adapters.
     */
    fun builder(): Moshi.Builder {
        val builder = Moshi.Builder()
        builder.add(JsonAdapterFactory())
        builder.add(BigDecimalAdapter)
        return builder
    }

    /**
     * Builds a new Moshi on every call.
     */
    fun build(): Moshi {
        return builder().build()
    }

}
