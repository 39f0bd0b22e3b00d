/*
 * Builds OkHttp RequestBody objects from a JSONObject, from a string map, or from any object
 * serialized with a Moshi adapter, and provides media type constants for JSON and form-encoded
 * content. The map path goes through the JSONObject overload, and both the map and object paths
 * produce JSON text.
 */
package com.bralevex.library.baselibrary.http

import com.bralevex.library.util.json.MoshiFactory
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 生成新的RequestBody
 */
class RequestUtil {
    companion object {
        @JvmStatic
        val JSON = "application/json;charset=UTF-8".toMediaType()
        @JvmStatic
        val FORM = "application/x-www-form-urlencoded;charset=UTF-8".toMediaType()

        /**
         * 创建 RequestBody
         *
         * @param obj         要传递的json格式 object
         *
         */
        @JvmStatic
        fun create(
            obj: JSONObject,
            contentType: MediaType? = null
        ): RequestBody {
            // The body is the JSONObject's string form; with the default null contentType, the
            // body carries no media type.
            return  obj.toString().toRequestBody(contentType)
        }

        /** The map as a JSON request body. */
        fun Map<String, String>.create(): RequestBody = create(this)

        /**
         * 创建 RequestBody
         *
         * @param map         传递的map
         */
        @JvmStatic
        fun create(
            map: Map<String, String>,
            contentType: MediaType? = JSON,
        ): RequestBody {
            // Each entry becomes a string-valued JSON property, so an empty map yields {}.
            return create(JSONObject().apply {
                map.forEach {
                    put(it.key, it.value)
                }
            }, contentType)
        }

        /**
         * 转 json
         *
         * @param t         json数据
         * @param contentType     忽略
         */
        @JvmStatic
        fun <T> create(
            t: T,
            type:Class<T>,
            contentType: MediaType? = JSON,
        ): RequestBody {
            // MoshiFactory.build() is called on every invocation before the adapter for type is
            // requested.
            val adapter = MoshiFactory.build().adapter(type)

            val json = adapter.toJson(t)
            // The body is sent with the JSON media type whatever contentType is passed.
            return json.toRequestBody(JSON)
        }
    }
}
