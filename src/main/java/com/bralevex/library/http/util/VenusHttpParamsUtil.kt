/*
 * Flattens an OkHttp Request into one string map. Headers are written first, then parameters
 * parsed from the body, or from the URL query when the body is empty. Text that org.json accepts
 * as an object or array is read as JSON by top-level key; anything else is split as a
 * key=value&key=value string and URL-decoded. All steps write into the same map, so a body or
 * query key equal to a header name replaces that header's value.
 */
package com.bralevex.library.http.util

import android.text.TextUtils
import android.util.ArrayMap
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.bralevex.library.log.LogUtil
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VenusHttpParamsUtil {
    companion object {
        /// 把header参数 转换成Key-Value MAP
        /// - Parameter request: okhttp的Request
        /// - Returns: Key-Value字典
        private fun paramsFromHeaders(request: Request): MutableMap<String, String> {
            val headerParams = ArrayMap<String, String>()
            request.headers.let { headers ->
                if (headers.size > 0) {
                    // names() lists each name once, and headers[key] returns the last value, so a
                    // repeated header keeps only one value.
                    for (key in headers.names()) {
                        headers[key]?.let { headerParams.put(key, it) }
                    }
                }
            }
            return headerParams
        }

        /// query参数转字符串
        /// - Parameter httpUrl: okhttp的HttpUrl
        /// - Returns: query字符串
        private  fun queryToString(httpUrl: HttpUrl): String {
            // query is null when the URL has no query part, so an empty string is returned
            // instead.
            return httpUrl.query ?: ""
        }

        /// RequestBody 转字符串
        /// - Parameter requestBody: OkHttp的RequestBody
        /// - Returns: 字符串
        private fun bodyToString(requestBody: RequestBody?): String {
            try {
                // The body is serialized into the buffer and read back as UTF-8; an IOException
                // gives an empty string, and returning inside use still closes the buffer.
                Buffer().use { buffer ->
                    if (requestBody == null) return ""
                    requestBody.writeTo(buffer)
                    return buffer.readUtf8()
                }
            } catch (e: IOException) {
            }
            return ""
        }

        /// 添加Json格式的参数
        /// - Parameters:
        ///   - params: 字典
        ///   - jsonString:Json格式字符串
        /// - Returns: 添加了Json参数后的字典
        private fun setupJsonParams(
            params: MutableMap<String, String>,
            jsonString: String
        ): MutableMap<String, String> {
            try {
                val element = JsonParser.parseString(jsonString)
                // asJsonObject throws for a top-level array; the exception is logged below and the
                // map is returned as it was.
                val entries = element.asJsonObject.entrySet()

                entries.forEach {
                    val key = it.key
                    val value = it.value
                    // Nested objects and arrays keep their JSON text, while primitives use their
                    // string form, escaped by replace(). For example, the string value a"b is
                    // stored as a\"b. A JSON null makes asString throw, which ends the loop there;
                    // keys already written stay in params.
                    val valueString = when (value) {
                        is JsonObject -> {
                            value.toString()
                        }
                        is JsonArray -> {
                            value.toString()
                        }
                        is JsonPrimitive -> {
                            value.asString.replace()
                        }
                        else -> {
                            value.asString.replace()
                        }
                    }
                    params[key] = valueString

                }

            } catch (e: Exception) {
                LogUtil.e(e)
            }

            return params
        }

        /**
         * Applies the pairs of parseArray in order. Backslashes are doubled first, so the
         * backslashes added later for newline, tab and quote are not doubled again; a tab becomes
         * the two characters \t.
         */
        private fun String.replace(): String {
            var newString: String = this
            parseArray.forEach {
                if (newString.indexOf(it.first) != -1) {
                    newString = newString.replace(it.first, it.second)
                }
            }
            return newString
        }

        // 需要替换的JSON需要替换的字符串
        private val parseArray = arrayOf(Pair("\\", "\\\\"), Pair("\n", "\\n"), Pair("\t", "\\t"), Pair("\"", "\\\""))

        /// 添加String格式的参数
        /// - Parameters:
        ///   - params: 参数字典
        ///   - string: String格式的参数
        /// - Returns: 添加了String参数后的字典
        @Throws(UnsupportedEncodingException::class)
        private fun setupStringParams(
            params: MutableMap<String, String>,
            string: String,
        ): MutableMap<String, String> {
            if (!TextUtils.isEmpty(string)) {
                // Trailing empty pieces are dropped, so "a=1&" yields just "a=1".
                val paramsArray =
                    string.split("&".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                for (item in paramsArray) {
                    val keyValue =
                        item.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    // Only an exact key=value pair keeps its value. For "b=", the trailing empty
                    // piece is dropped, leaving ["b"], so the value is ""; "c" alone and "a=1=2"
                    // (three pieces) also get "".
                    val value = if (keyValue.size == 2) keyValue[1] else ""
                    val key = keyValue[0]
                    // URLDecoder turns + into a space and %XX into bytes read as UTF-8; a
                    // malformed % sequence throws IllegalArgumentException out of this method.
                    params[key] = URLDecoder.decode(value, "UTF-8")
                }
            }
            return params
        }


        /// 判断字符串是否为Json字符串
        /// - Parameter jsonString: Json字符串
        /// - Returns: 是否是json字符串
        private fun isJson(jsonString: String): Boolean {
            try {
                // An object is tried first, then an array, so either form returns true.
                JSONObject(jsonString)
                return true
            } catch (ex: JSONException) {
                try {
                    JSONArray(jsonString)
                    return true
                } catch (ex1: JSONException) {
                }
            }
            return false
        }

        /// body参数转Key value字典
        /// - Parameters:
        ///   - params: 参数字典
        ///   - body: 参数的body字符串
        /// - Returns: 添加body参数后的字典
        @Throws(UnsupportedEncodingException::class)
        private fun bodyParamsToMap(
            params: MutableMap<String, String>,
            query: String,
            body: String
        ): MutableMap<String, String> {
            // Both setup functions mutate and return the same map, so reassigning here never swaps
            // the instance.
            var params = params
            if (!TextUtils.isEmpty(body)) {
                if (isJson(body)) {
                    params = setupJsonParams(params, body)
                } else {
                    params = setupStringParams(params, body)
                }
            } else {
                // The query is consulted only when the body is empty; a request with both
                // contributes only body parameters.
                if (!TextUtils.isEmpty(query)) {
                    params = if (isJson(query)) {
                        setupJsonParams(params, query)
                    } else {
                        setupStringParams(params, query)
                    }
                }
            }
            return params
        }


        @Throws(UnsupportedEncodingException::class)
        fun requestParamsToMap(request: Request): Map<String, String> {
            val body = bodyToString(request.body)
            val query = queryToString(request.url)
            val params = paramsFromHeaders(request)
            // The return value is ignored because bodyParamsToMap fills params in place.
            bodyParamsToMap(params,query, body)
            return params
        }

    }

}
