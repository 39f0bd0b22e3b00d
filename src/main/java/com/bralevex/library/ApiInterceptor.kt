/*
 * Posts TokenExpiredEvent for every HTTP 401 response, first taking an optional msg from a JSON
 * body, and returns the response unchanged.
 */
package com.bralevex.library

import com.bralevex.library.baselibrary.event.TokenExpiredEvent
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Watches the backend replies of LxApi for an expired login: HTTP status 401 (an HttpResult code
 * 401 alone is a business answer, such as a rejected SMS code). It then posts TokenExpiredEvent
 * with the server's message, if the reply carries one (AppEventsHandler logs out and shows the
 * tip). The response itself is passed on unchanged.
 */
class ApiInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code != CODE_TOKEN_EXPIRED) {
            return response
        }
        var msg: String? = null
        val contentType = response.body?.contentType()
        // Only a JSON body is read (application/json has subtype json); a plain-text 401 posts the
        // event with a null msg.
        if (contentType != null && contentType.subtype.contains("json")) {
            try {
                // peekBody leaves the body unread for the converter.
                val json = JSONObject(response.peekBody(MAX_PEEK).string())
                // isNull covers both a missing key and a JSON null; any other value, even a
                // number, is passed on in its string form.
                msg = if (json.isNull("msg")) null else json.optString("msg")
            } catch (e: Exception) {
                // not an HttpResult object
            }
        }
        EventBus.getDefault().post(TokenExpiredEvent(true, msg))
        return response
    }

    companion object {
        const val CODE_TOKEN_EXPIRED = 401
        /**
         * Up to 1 MiB of the body is buffered; a longer JSON body is cut off, fails to parse, and
         * leaves msg null.
         */
        private const val MAX_PEEK = 1024L * 1024L
    }
}
