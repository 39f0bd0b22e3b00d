/*
 * Passes the driver-info Observable from LoginApi to RegisterViewModel without subscribing, so the
 * caller decides when the request runs.
 */
package com.bralevex.library.login.model

import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.login.http.LoginApi

import io.reactivex.Observable

class RegisterRepository(private var api: LoginApi) {
    fun getDriverInfo(): Observable<HttpResult<UserEntity>> {
        return api.getDriverInfo()
    }
}
