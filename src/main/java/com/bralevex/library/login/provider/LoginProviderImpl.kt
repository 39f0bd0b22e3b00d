/*
 * Registered with ARouter under "/login_/provider". init does nothing, initSDK only writes a log
 * line, and personalInfoSharedUrl always returns an empty string.
 */
package com.bralevex.library.login.provider

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.log.LogUtil

/**
 * The app's LoginProvider. The captcha is a plain stand-in (see CaptchaDialog), so the sign-in SDK
 * needs no setup, and this build has no brand-specific personal information statement, so the
 * login screen keeps its default one.
 */
@Route(path = "/login_/provider")
class LoginProviderImpl : LoginProvider {

    override fun init(context: Context?) {
    }

    override fun initSDK() {
        LogUtil.i("LoginProvider", "initSDK")
    }

    override fun personalInfoSharedUrl(): String = ""
}
