/*
 * Response envelope with nullable code, message and payload, read by Moshi and exposed through the
 * VenusHttpResult accessors.
 */
package com.bralevex.library.baselibrary.http

import com.squareup.moshi.JsonClass
import com.bralevex.library.http.entity.VenusHttpResult

@JsonClass(generateAdapter = true)
data class HttpResult<T>(
    var code: Int?,
    var msg: String?,
    var data: T?
):VenusHttpResult<T>{
    override fun isSuccess(): Boolean {
        return code == 200
    }

    override fun readCode(): Int {
        // A missing code reads as -1, and isSuccess is false for it because only 200 counts as
        // success.
        return code ?: -1
    }

    override fun readData(): T? {
        return data
    }

    override fun readMsg(): String? {
        return msg
    }
}
