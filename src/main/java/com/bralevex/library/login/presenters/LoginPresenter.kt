/*
 * Drives the login and phone-change screens: each method builds a form map, turns it into a body
 * with RequestUtil.create, and sends it through the LoginApi it is given. Results come back
 * through exec's success callback and two failure callbacks. After a successful login the user is
 * cached and the app moves to the next screen according to audit status. Code requests use
 * verifyCodeCaptcha only for login with captcha data, and otherwise use verifyCode. Outcomes reach
 * the UI through LoginContract.View and toasts.
 */
package com.bralevex.library.login.presenters

import android.text.TextUtils
import android.util.ArrayMap
import android.view.WindowManager

import androidx.core.app.ComponentActivity

import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.login.contracts.LoginContract
import com.bralevex.library.login.entity.LoginDTO
import com.bralevex.library.login.http.LoginApi

/**
 * activity is passed to every exec call and also serves as the context for toasts, the window and
 * navigation.
 */
class LoginPresenter(var activity: ComponentActivity, val loginContract: LoginContract.View) {

    /**
     * 保存用户信息
     */
    private fun saveUserInfo(
        bean: LoginDTO?
    ) {
        // A null DTO saves nothing; a missing uid or token becomes an empty string, while the
        // other fields are copied as they are, nulls included.
        bean?.let {
            val userInfo = UserEntity().apply {
                uid = bean.uid ?: ""
                token = bean.token ?: ""
                phone = bean.phone
                name = bean.name
                cityName = bean.city
                cityCode = bean.cityCode
                driverStatus = bean.driverStatus
                auditStatus = bean.auditStatus
            }
            UserCacheModel.instance.saveUser(userInfo)
        }
    }


    fun loginApp(
        api: LoginApi,
        phoneStr: String, verStr: String
    ) {
        // Both login and phone change send these same two fields.
        val map = ArrayMap<String, String>().apply {
            put("phone", phoneStr)
            put("verifyCode", verStr)
        }
        api.login(RequestUtil.create(map)).exec(activity, true,
            {
                it?.let {
                    // A login without uid stops here with a toast, before loginSuccess, so nothing
                    // is cached and no screen opens.
                    if (it.uid == null) {
                        ToastUtil.showToast(activity, "司机id为空，请稍后再试")
                        return@exec
                    }
                    loginContract.loginSuccess()

                    // Hiding the keyboard is best effort; any exception is swallowed so navigation
                    // below still runs.
                    try {
                        activity.window.setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        )
                    } catch (ignored: Exception) {
                    }

                    // Only the four known audit states cache the user and open a screen; any other
                    // value only shows a toast with that value, although loginSuccess has already
                    // been called.
                    when (it.auditStatus) {
                        // 已认证
                        UserEntity.AuthStatus.AUTH_SUCCESS.state -> {
                            saveUserInfo(it)
                            JumpUtil.gotoMainActivity(activity)
                        }
                        // 未认证、认证中或审核失败
                        UserEntity.AuthStatus.NO_AUTH.state,
                        UserEntity.AuthStatus.AUTH_PROCESSING.state,
                        UserEntity.AuthStatus.AUTH_FAIL.state -> {
                            saveUserInfo(it)
                            JumpUtil.gotoRegisterActivity(activity)
                        }
                        else -> ToastUtil.showToast(activity, "司机审核状态错误:${it.auditStatus}")
                    }
                }
            },
            {
                val msg = it.msg
                // An empty message falls back to a generic login-error text.
                ToastUtil.showToast(activity, if (TextUtils.isEmpty(msg)) "登录出错，请稍后再试" else msg)
            },
            {
                var msg = it.msg
                if (TextUtils.isEmpty(msg)) msg = "服务器异常，请稍后再试"
                // Code 401 also tells the view the verification code was rejected, besides the
                // toast; the null check keeps a missing code from matching.
                if (it.code != null && it.code == 401) {
                    loginContract.verifyCodeLoginError()
                }
                ToastUtil.showToast(activity, msg)
            }
        )
    }

    /**
     * Success hides the keyboard, shows a success toast, then notifies the view; both failures
     * show the returned message.
     */
    fun updateMobile(
        api: LoginApi,
        phoneStr: String, verStr: String
    ) {
        val map = ArrayMap<String, String>().apply {
            put("phone", phoneStr)
            put("verifyCode", verStr)
        }
        api.updateMobile(RequestUtil.create(map)).exec(activity,
            true,
            {
                try {
                    activity.window.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    )
                } catch (ignored: Exception) {
                }

                ToastUtil.showMessage(activity, "修改成功")
                loginContract.updateMobileSuccess()
            },
            {
                ToastUtil.showMessage(activity, it.msg)
            },
            {
                ToastUtil.showMessage(activity, it.msg)
            }
        )
    }

    /**
     * 获取验证码
     */
    fun verifyCode(
        api: LoginApi,
        phoneStr: String,
        isUpdateMobile: Boolean = false,
        captchaData: String? = null
    ) {
        val map = ArrayMap<String, String>()
        // A phone update always uses the plain endpoint, even if captcha data is given, while
        // login switches to the captcha endpoint when captchaData is non-null; for example,
        // isUpdateMobile=false with captchaData=null sends type 1 to verifyCode.
        if (isUpdateMobile || captchaData == null) {
            map.run {
                put("phone", phoneStr)
                // type 2 marks a phone-change code and 1 a login code.
                put("type", if (isUpdateMobile) "2" else "1")
            }
            api.verifyCode(RequestUtil.create(map)).exec(activity, true,
                {
                    loginContract.showVerifyCodeSuccess()
                },
                {
                    ToastUtil.showMessage(activity, it.msg)
                },
                {
                    ToastUtil.showMessage(activity, it.msg)
                }
            )
        } else {
            // Only login reaches this branch, so type is fixed at 1 and the captcha string is sent
            // unchanged as graphCaptchaTicketJson.
            map.run {
                put("phone", phoneStr)
                put("type", "1")
                put("graphCaptchaTicketJson", captchaData)
            }
            api.verifyCodeCaptcha(RequestUtil.create(map)).exec(activity, true,
                {
                    loginContract.showVerifyCodeSuccess()
                },
                {
                    ToastUtil.showMessage(activity, it.msg)
                },
                {
                    ToastUtil.showMessage(activity, it.msg)
                }
            )
        }
    }
}
