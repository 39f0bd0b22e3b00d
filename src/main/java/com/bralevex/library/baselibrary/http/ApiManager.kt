/*
 * Lazily builds one OssApi from the shared helper's base Retrofit builder and caches it for reuse.
 */
package com.bralevex.library.baselibrary.http

import com.bralevex.library.http.base.VenusHttpClientHelper

object ApiManager {

    var api: OssApi? = null

    fun createOssApi(): OssApi? {
        if (api == null) {
            val builder = VenusHttpClientHelper.getInstance().baseBuilder
            api = builder.build().create(OssApi::class.java)
        }
        return api
    }
}
