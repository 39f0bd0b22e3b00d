/*
 * Declares the Retrofit endpoints for phone-and-code login, captcha, phone change, driver info and
 * app config. Each returns an RxJava Observable of HttpResult wrapping its payload; POST calls
 * take a prebuilt RequestBody and GET calls take none. LoginPresenter sends the codes, logs in and
 * changes the phone, RegisterRepository reads driver info, and UpdateMobilePresenter checks
 * phone-change eligibility.
 */
package com.bralevex.library.login.http

import com.bralevex.library.baselibrary.entity.AppConfigResponse
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.login.entity.CaptchaConfig
import com.bralevex.library.login.entity.LoginDTO
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Body

import io.reactivex.Observable

import okhttp3.RequestBody

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL of the client that
 * creates this interface; UpdateMobilePresenter reads the checkUpdatePhone Int as 0 allowed and 1
 * already changed today.
 */
interface LoginApi {
    /**
     * 获取验证码
     */
    @POST("app-bff/v1/login/captcha")
    fun getCaptcha(@Body req: RequestBody?): Observable<HttpResult<CaptchaConfig>>

    /**
     * 发送验证码（图形验证）
     */
    @POST("app-bff/v1/login/verify_code_v1")
    fun verifyCodeCaptcha(@Body req: RequestBody?): Observable<HttpResult<Any?>>

    /**
     * 发送验证码
     */
    @POST("app-bff/v1/login/verify_code")
    fun verifyCode(@Body req: RequestBody?): Observable<HttpResult<Any?>>

    /**
     * 验证码修改手机号
     */
    @POST("app-bff/v1/updatePhone")
    fun updateMobile(@Body req: RequestBody?): Observable<HttpResult<Any?>>

    /**
     * 快捷登录
     */
    @POST("app-bff/v1/login/byCode")
    fun login(@Body req: RequestBody?): Observable<HttpResult<LoginDTO>>

    /**
     * 获取司机信息
     */
    @GET("app-bff/v1/drivers/info")
    fun getDriverInfo(): Observable<HttpResult<UserEntity>>

    /**
     * 检查是否可以更新手机号
     */
    @GET("app-bff/v1/checkUpdatePhone")
    fun checkUpdatePhone(): Observable<HttpResult<Int>>

    /**
     * 获取app配置
     */
    @GET("app-bff/v1/config")
    fun getAppConfig(): Observable<HttpResult<AppConfigResponse>>
}
