/*
 * Chains checks by recursion: each Chain handed to a check knows its index and attempt. Its
 * proceed or fail moves on to the next check, a delayed retry or the final callback.
 */
package com.bralevex.library

import android.os.Handler
import android.os.Looper

/**
 * Runs checks one after another before a flow may start. A check that fails is tried again up to
 * options.retryCount times, options.retryInterval ms apart; the callback gets the first check that
 * still fails, or success when all pass. Results are delivered on the main thread.
 */
class InterceptorController(private val options: Options, private val callback: InterceptorCallback) {

    /**
     * @param retryCount tries of each check
     * @param retryInterval ms between two tries
     */
    data class Options(val retryCount: Int, val retryInterval: Long)

    interface Interceptor {
        /**
         * Calls chain.proceed() when the check passes, chain.fail(msg) otherwise.
         */
        fun intercept(chain: Chain)
    }

    interface Chain {
        fun proceed()

        fun fail(msg: String)
    }

    /**
     * Checks run in the order they were added.
     */
    private val interceptors = mutableListOf<Interceptor>()
    private val handler = Handler(Looper.getMainLooper())

    fun addInterceptor(interceptor: Interceptor): InterceptorController {
        interceptors.add(interceptor)
        return this
    }

    fun start() {
        run(0, 1)
    }

    /**
     * The first try of each check runs on whatever thread called start or proceed; retries run on
     * the main thread through postDelayed.
     */
    private fun run(index: Int, attempt: Int) {
        if (index >= interceptors.size) {
            handler.post { callback.onSuccess() }
            return
        }
        interceptors[index].intercept(object : Chain {
            override fun proceed() {
                // The next check starts fresh at attempt 1.
                run(index + 1, 1)
            }

            override fun fail(msg: String) {
                // With retryCount 3 a check runs up to three times; a retryCount of 1 or below
                // reports the first failure at once.
                if (attempt < options.retryCount) {
                    handler.postDelayed({ run(index, attempt + 1) }, options.retryInterval)
                } else {
                    handler.post { callback.onFailure(msg) }
                }
            }
        })
    }
}
