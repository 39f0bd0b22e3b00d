/*
 * Serves an OkHttp response body from an already-open source with a fixed length, turning the
 * stored media-type string into a MediaType on each call.
 */
package com.bralevex.library

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okio.BufferedSource

class CachedResponseBody(
    private val mediaType: String?,
    private val length: Long,
    private val source: BufferedSource
) : ResponseBody() {
    override fun contentLength(): Long = length
    /**
     * A null string, or one that cannot be parsed, gives null instead of throwing.
     */
    override fun contentType(): MediaType? = mediaType?.toMediaTypeOrNull()
    override fun source(): BufferedSource = source
}
