/*
 * Lazily builds a single LoginApi from the shared base builder, with dispatcher request limits of
 * 64 and 32 and all three HTTP timeouts set to 5. Presenters reach the login endpoints through
 * ApiManager.instance.loginApi.
 */
package com.bralevex.library.login.http

import com.bralevex.library.http.base.VenusHttpClientHelper

class ApiManager private constructor() {

    companion object {

        @JvmStatic
        val instance: ApiManager by lazy { ApiManager() }
    }

    @Volatile
    private var mLoginApi: LoginApi? = null

    val loginApi: LoginApi
        get() {
            if (mLoginApi == null) {
                synchronized(this) {
                    mLoginApi = VenusHttpClientHelper.getInstance().baseBuilder
                        .setDispatcherRequests(64, 32)
                        .setHttpTimeout(5, 5, 5)
                        .build()
                        .create(LoginApi::class.java)
                }
            }
            return mLoginApi!!
        }


}
