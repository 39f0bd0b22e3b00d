/*
 * Retrofit interface whose single GET call fetches an StsResponse for a version query, wrapped in
 * HttpResult.
 */
package com.bralevex.library.baselibrary.http

import com.bralevex.library.baselibrary.entity.StsResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface OssApi {
    @GET("app-bff/v1/web/getSts")
    fun sts(@Query("version")version:Int):Observable<HttpResult<StsResponse>>
}
