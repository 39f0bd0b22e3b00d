/*
 * HttpUtil.verify calls one of these two methods for each request, always on the main thread.
 */
package com.bralevex.library.face.util

/**
 * Result of a request made by HttpUtil: the body on an HTTP 200, otherwise the status code (or -1
 * when no answer came) and the error body or message.
 */
interface HttpCallBackListener {
    fun onSuccess(responseBody: String)

    fun onFailure(statusCode: Int, responseBody: String?)
}
