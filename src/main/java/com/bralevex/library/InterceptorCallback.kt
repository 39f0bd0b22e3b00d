/*
 * Both methods are posted on the main thread by InterceptorController.
 */
package com.bralevex.library

/**
 * Result of an InterceptorController run: every interceptor passed, or the first failure.
 */
interface InterceptorCallback {
    fun onSuccess()

    fun onFailure(msg: String)
}
