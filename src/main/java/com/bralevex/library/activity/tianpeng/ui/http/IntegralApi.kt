package com.bralevex.library.activity.tianpeng.ui.http

import com.bralevex.library.activity.tianpeng.ui.bean.DriverIntegralDataBean
import com.bralevex.library.activity.tianpeng.ui.bean.IntegralDetailBean
import com.bralevex.library.activity.tianpeng.ui.bean.IntegralTask
import com.bralevex.library.baselibrary.http.HttpResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The points (integral) service at EnvConfigManager.integralUrl.
 */
interface IntegralApi {

    /** The driver's points, the points-mall token and the mall address. */
    @GET("driver/points/info")
    fun queryIntegralDriverInfo(): Observable<HttpResult<DriverIntegralDataBean>>

    /** Points tasks with their state for today (task 1002 is the daily sign-in). */
    @GET("driver/points/tasks")
    fun queryIntegralTaskList(): Observable<HttpResult<MutableList<IntegralTask>>>

    /** Daily sign-in. */
    @POST("driver/points/signIn")
    fun integralSignIn(): Observable<HttpResult<Any>>

    /** Points history, newest first. */
    @GET("driver/points/details")
    fun queryIntegralDetails(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<HttpResult<IntegralDetailBean>>
}
