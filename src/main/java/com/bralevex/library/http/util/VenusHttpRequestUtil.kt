/*
 * Serializes a map to JSON text with Moshi and wraps it as an OkHttp request body, using a JSON
 * UTF-8 media type unless the caller passes another.
 */
package com.bralevex.library.http.util

import com.squareup.moshi.Moshi
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class VenusHttpRequestUtil {
    companion object {
        @JvmStatic
        val JSON = "application/json;charset=UTF-8".toMediaTypeOrNull()

        @JvmStatic
        @JvmName("create")
        fun Map<String, Any>.toRequestBody(contentType: MediaType? = JSON): RequestBody {
            // A new Moshi instance is built on every call, and the raw Map adapter writes the map
            // as one JSON object.
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(Map::class.java)
            val jsonString = jsonAdapter.toJson(this)
            return jsonString.toRequestBody(contentType)
        }
    }
}
