/*
 * Records every HTTP call whose host matches the host of the configured base URL, collecting
 * request and response details into one sorted map that is handed to ClsLogger.instance.logHttp.
 * Request headers named token or sign are masked. Request bodies pass through describeRequestBody,
 * which skips encoded, duplex, one-shot or non-text bodies and pretty-prints JSON. Both bodies are
 * then parsed with Gson into a map where possible, or else kept as a string. The response body is
 * read from a clone of its buffered source, so the caller can still consume it.
 */
package com.bralevex.library

import com.google.gson.Gson
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.EOFException
import java.nio.charset.StandardCharsets
import java.util.TreeMap

class LoggingInterceptor2(private val baseUrl: String) : Interceptor {

    private val gson = Gson()

    private fun redactSensitiveHeaders(headers: Headers): MutableMap<String, String> {

        // The TreeMap keeps header names sorted, and a repeated header name keeps only its last
        // value because each assignment overwrites the earlier one.
        val retHeaders = TreeMap<String, String>()
        for (i in 0 until headers.size) {
            val key = headers.name(i)
            val value = headers.value(i)

            // Handle special case for "token" and "sign" headers
            retHeaders[key] = when {
                key.equals("token", ignoreCase = true) -> "***"
                key.equals("sign", ignoreCase = true) -> "***"
                else -> value
            }
        }

        return retHeaders
    }


    /**
     * Only a Content-Encoding other than identity or gzip counts as encoded, so a missing header
     * or a gzip header lets the body be logged.
     */
    private fun isEncodedBody(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        return contentEncoding != null &&
                !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

    /**
     * Decodes at most 16 code points from the first 64 bytes of a copy, leaving the original
     * buffer unread. Any ISO control character that is not whitespace marks the data as binary, so
     * a leading NUL byte gives false.
     */
    private fun isPlainText(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            val byteCount = minOf(buffer.size, 64L)
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }


    private fun describeRequestBody(body: RequestBody?, headers: Headers): String? {

        if (body == null) {
            return null
        }

        try {
            if (isEncodedBody(headers)) {
                return "encoded body omitted"
            }

            if (body.isDuplex()) {
                return "duplex request body omitted"
            }
            if (body.isOneShot()) {
                return "one-shot body omitted"
            }

            // One-shot and duplex bodies were turned away above, so writing the body into this
            // buffer does not use up the body that is still to be sent.
            val buffer = Buffer()
            body.writeTo(buffer)
            val charset = body.contentType()
                ?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            return if (isPlainText(buffer)) {
                prettyPrintJson(buffer.readString(charset))
            } else {
                "binary ${body.contentLength()}-byte body omitted"
            }
        }
        catch (e: Exception) {
            return "body omitted"
        }
    }


    /**
     * Indents by 3 spaces. Text that does not start with { or [, or that fails to parse, is
     * returned unchanged, so "abc" stays "abc".
     */
    private fun prettyPrintJson(json: String): String {
        var result = json
        try {
            if (result.startsWith("{")) {
                result = JSONObject(json).toString(3)
            } else if (result.startsWith("[")) {
                result = JSONArray(json).toString(3)
            }
        } catch (e: JSONException) {
            // Ignore! Maybe the body was not in JSON format.
        } catch (e: OutOfMemoryError) {
            return "too long"
        }
        return result
    }


    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {

        // 获取请求和响应的基本信息
        if (chain.request().url.host != baseUrl.toHttpUrlOrNull()?.host) {
            return chain.proceed(chain.request())
        }

        val map = TreeMap<String, Any>()

        val request = chain.request()

        // 入参
        map["url"] = request.url.toString()

        val requestTime = System.nanoTime()
        map["request_timestamp"] = System.currentTimeMillis()
        map["request_method"] = request.method
        map["request_headers"] = redactSensitiveHeaders(request.headers) // scrub headers
        val requestBody: String? = describeRequestBody(request.body, request.headers)

        try {
            // Gson parses only a JSON object into a HashMap. Arrays and summary texts such as
            // "body omitted" throw, so the string is stored instead.
            map["request_body"] = gson.fromJson(requestBody, HashMap::class.java)
        } catch (e: Exception) {
            map["request_body"] = requestBody?:""
        }

        val response = chain.proceed(request)

        // 出参
        map["response_timestamp"] = System.currentTimeMillis()
        // Elapsed nanoseconds are truncated to whole milliseconds, so 250,400,000 ns becomes 250.
        map["response_receivedMs"] = (System.nanoTime() - requestTime) / 1000000
        map["response_code"] = response.code
        map["response_headers"] = response.headers.toMap()
        map["response_message"] = response.message

        // 读取响应体
        val responseBody = response.body

        var responseBodyString: String? = null

        if (responseBody != null) {
            val source = responseBody.source()

            // Buffer the entire body.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer

            // Clone the existing buffer
            val charset = responseBody.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            responseBodyString = buffer.clone().readString(charset)
        }

        try {
            map["response_body"] = gson.fromJson(responseBodyString, HashMap::class.java)
        } catch (e:Exception) {
            map["response_body"] = responseBodyString?:""
        }
        // Logging happens only after chain.proceed returns, so a call that throws is never logged.
        ClsLogger.instance.logHttp(map)

        return response
    }


}
