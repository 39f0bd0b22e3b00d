/*
 * Gives OkHttp interceptor subclasses ready-made UTF-8 JSON and form-urlencoded media types; each
 * subclass supplies its own intercept.
 */
package com.bralevex.library.http.base

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response

abstract class VenusInterceptor : Interceptor {
 val JSON = "application/json;charset=utf-8".toMediaType()//json
 val FORM = "application/x-www-form-urlencoded;charset=utf-8".toMediaType()//表单


 @Throws(IOException::class)
 override abstract fun intercept(chain: Interceptor.Chain): Response

}
