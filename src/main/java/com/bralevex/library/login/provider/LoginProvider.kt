package com.bralevex.library.login.provider

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Login services the login screens get from ARouter at "/login_/provider".
 */
interface LoginProvider : IProvider {

    /**
     * Prepares the sign-in SDK (captcha) before the code screen may need it.
     */
    fun initSDK()

    /**
     * URL of the personal information sharing statement; empty when the screen's default is used.
     */
    fun personalInfoSharedUrl(): String
}
