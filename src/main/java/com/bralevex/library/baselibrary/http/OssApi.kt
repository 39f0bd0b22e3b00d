package com.bralevex.library.baselibrary.http

import com.bralevex.library.GET
import com.bralevex.library.Query
import com.bralevex.library.baselibrary.entity.StsResponse
import io.reactivex.Observable

interface OssApi {
    /**
     * The version is sent as a query parameter, and the STS data comes wrapped in HttpResult.
     */
    @GET("app-bff/v1/web/getSts")
    fun sts(@Query("version")version:Int):Observable<HttpResult<StsResponse>>
}
