/*
 * A verification-code screen opened at "/login/code" that serves both login and changing the
 * mobile number. The router injects the mobile, the update flag and the captcha fields before
 * super.onCreate. initData builds the presenter and API, requests a code right away, and
 * initializes the provider SDK. When all digits are entered, the screen calls updateMobile or
 * loginApp depending on the flag. After a send succeeds, the presenter calls
 * showVerifyCodeSuccess, which starts a 60-second countdown that hides the resend link until it
 * finishes.
 */
package com.bralevex.library.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrenor.widget.toast.ToastUtil
import com.dorrenor.widget.viewgroup.VerificationCodeInputView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.bralevex.library.AppRouter
import com.bralevex.library.RxAndroidSchedulers
import com.bralevex.library.RxDisposable
import com.bralevex.library.RxSchedulers
import com.bralevex.library.StatusBarHelper
import com.bralevex.library.bindOnClickEvent
import com.bralevex.library.baselibrary.base.BaseActivity
import com.bralevex.library.baselibrary.event.TokenExpiredEvent
import com.bralevex.library.login.contracts.LoginContract
import com.bralevex.library.login.http.ApiManager
import com.bralevex.library.login.http.LoginApi
import com.bralevex.library.login.presenters.LoginPresenter
import com.bralevex.library.login.provider.LoginProvider
import com.bralevex.library.util.concurrent.GlobalExecutor
import io.reactivex.Observable
import io.reactivex.Observer
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

@Route(path = "/login/code")
class LoginActivity: BaseActivity(), LoginContract.View {
    private lateinit var mPresenter: LoginPresenter
    private lateinit var api: LoginApi
    private val TAG = "LoginActivity"

    /**
     * 手机号
     */
    @Autowired(name = "mobile") lateinit var mMobile: String

    /**
     * 是否修改手机号
     */
    @JvmField @Autowired(name = "IS_UPDATE_MOBILE") var mIsUpdateMobile: Boolean? = false

    /**
     * captchaData
     */
    @JvmField @Autowired(name = "captcha_data")
    var captchaData: String? = null

    /**
     * 验证码 app id
     */
    @JvmField @Autowired(name = "captcha_app_id")
    var captchaAppId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first, so the annotated fields are filled before anything super.onCreate
        // does; without a "mobile" extra, reading the lateinit mMobile throws.
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume, so the keyboard stays up for code entry.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter = LoginPresenter(this, this)
        api = ApiManager.instance.loginApi
        // Only this first request passes the injected captchaData; plain resends use the default
        // null.
        getVerifyCode(mMobile, mIsUpdateMobile, captchaData)

        (AppRouter.getInstance().build("/login_/provider").navigation() as LoginProvider).initSDK()
    }

    override fun initView() {
        setupBaseToolbar()
        createSpan()
    }

    override fun registerListener() {
        verificationCodeInput?.setListener(object : VerificationCodeInputView.InputListener {

            override fun onComplete(content: String) {
                // Comparing against true treats a null flag as login.
                if (true == mIsUpdateMobile) {
                    updateMobile(mMobile, content)
                } else {
                    verifyLogin(mMobile, content)
                }
            }

            override fun onInputIsComplete(isComplete: Boolean) {
            }

        })

        tv_get_verify_code_again?.bindOnClickEvent {
            // A captcha dialog is shown only when the original captchaData was non-empty and an
            // app id exists; otherwise the code is requested again without captcha data.
            if (!TextUtils.isEmpty(captchaData)) {
                if (captchaAppId != null) {
                    showCaptchaDialog(captchaAppId!!)
                } else {
                    getVerifyCode(mMobile, mIsUpdateMobile)
                }
            } else {
                getVerifyCode(mMobile, mIsUpdateMobile)
            }
            // Digits typed for the old code are cleared whenever a resend is triggered.
            verificationCodeInput?.clearInput()
        }
    }

    private fun showCaptchaDialog(captchaAppId: String) {
        val dialog = CaptchaDialog(this, captchaAppId, object : CaptchaDialog.CaptchaResultCallback {
            override fun onDataReceived(captchaData: String) {
                // The fresh captcha result from the dialog goes with this request instead of the
                // original one.
                getVerifyCode(mMobile, mIsUpdateMobile, captchaData)
            }
        })
        dialog.show()
    }

    @SuppressLint("AutoDispose")
    private fun countdown() {
        // interval plus take(61) emits 0 through 60, and the map turns these into 60 down to 0, so
        // the countdown lasts 60 seconds. Ticks run on the IO executor, the UI updates on the main
        // thread, and the subscription is disposed at ON_DESTROY.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map { aLong -> 60 - aLong }
                .subscribeOn(RxSchedulers.from(GlobalExecutor.getIOExecutor(TAG)))
                .observeOn(RxAndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : Observer<Long> {

                    override fun onSubscribe(d: RxDisposable) {
                        // The countdown label replaces the resend link for the duration of the
                        // timer.
                        tv_get_verify_code_limit?.visibility = View.VISIBLE
                        tv_get_verify_code_again?.visibility = View.GONE
                    }

                    override fun onNext(aLong: Long) {
                        tv_get_verify_code_limit?.text = "${aLong}s"
                    }

                    override fun onError(throwable: Throwable) {
                    }

                    override fun onComplete() {
                        // Completion after the 0 tick brings the resend link back.
                        tv_get_verify_code_limit?.visibility = View.GONE
                        tv_get_verify_code_again?.visibility = View.VISIBLE
                    }

                })
    }

    private fun createSpan() {
        tv_verify_code_has_been_sent?.run {
            val hao = StringBuilder()
            // Assumes at least 11 characters, since shorter input makes subSequence throw; for
            // example "13812345678" is shown as "138 1234 5678".
            hao.append(mMobile.subSequence(0, 3)).append(' ').append(mMobile.subSequence(3, 7))
                .append(' ').append(mMobile.subSequence(7, 11))

            val sb = StringBuilder()
            sb.append(getString(R.string.str_verify_code_has_been_sent)).append("\n").append(hao)
            text = sb.toString()
        }
    }

    private fun setupBaseToolbar() {
        toolbar?.let {
            it.setToolbarColorMode(2)
            it.setNavigationIcon(R.drawable.ic_black_back)
            it.setNavigationListener({
                closeActivity()
            })
            StatusBarHelper.setStatusAndNavigationColor(this,
                    ContextCompat.getColor(this, R.color.white), ContextCompat.getColor(this, R.color.white))
        }
    }

    private fun verifyLogin(mobile: String, verifyCode: String) {
        mPresenter.loginApp(api, mobile, verifyCode)
    }

    private fun updateMobile(mobile: String, verifyCode: String) {
        mPresenter.updateMobile(api, mobile, verifyCode)
    }

    /**
     * 获取验证码
     */
    private fun getVerifyCode(mobile: String, isUpdateMobile: Boolean?, captchaData: String? = null) {
        // If the input view is null, the safe call means no request is made. Otherwise the
        // presenter call runs later from the view's message queue.
        this.verificationCodeInput?.post {
            mPresenter.verifyCode(api, mobile, isUpdateMobile == true, captchaData)
        }
    }

    override fun loginSuccess() {
    }

    override fun showVerifyCodeSuccess() {
        ToastUtil.showToast(this, getString(R.string.successfully_sent))
        countdown()
    }

    override fun verifyCodeLoginError() {
    }

    override fun updateMobileSuccess() {
        // A successful number change posts TokenExpiredEvent with false.
        EventBus.getDefault().post(TokenExpiredEvent(false))
    }

}
