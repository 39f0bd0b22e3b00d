/*
 * Lets an order action continue only while DriverStateCache reports a logged-in driver; otherwise
 * the chain fails with a re-login message.
 */
package com.bralevex.library

/**
 * Order fulfilment is only for a logged-in driver.
 */
class OrderAuthInterceptor : InterceptorController.Interceptor {
    override fun intercept(chain: InterceptorController.Chain) {
        val cache = DriverStateCache.instance
        when {
            !cache.isLoggedIn -> chain.fail("登录已失效，请重新登录")
            else -> chain.proceed()
        }
    }
}
