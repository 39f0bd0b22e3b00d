/*
 * Retrofit interface posting one order's recording URL; orderNo fills the path segment, the caller
 * builds the body, and the reply comes as an RxJava Observable.
 */
package com.bralevex.library.recoder.http

import com.bralevex.library.baselibrary.http.HttpResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Reports where a trip recording of an order was stored (body {"tape": url}).
 */
interface ReportApi {
    @POST("app-bff/v1/orders/{orderNo}/tape")
    fun reportUrl(@Path("orderNo") orderNo: String?, @Body body: RequestBody): Observable<HttpResult<Any>>
}
