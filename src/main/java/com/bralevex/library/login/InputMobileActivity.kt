/*
 * Handles the phone-number entry screen of the login flow. On start it shows a protocol dialog
 * whose callback loads and caches the app config, which later provides the agreement links and the
 * support phone. As the user types, a TextWatcher regroups the digits as "xxx xxxx xxxx" and the
 * next button is enabled only with non-empty input and the agreement box checked. Pressing next
 * strips spaces, checks the number and the network, and requests a captcha. The reply either opens
 * a captcha dialog or routes straight to the code screen with the number.
 */
package com.bralevex.library.login

import android.os.Bundle
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.ArrayMap
import android.view.View
import android.view.WindowManager
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.AppRouter
import com.bralevex.library.StatusBarHelper
import com.bralevex.library.callPhone
import com.bralevex.library.setOnClick
import com.bralevex.library.showToast
import com.bralevex.library.baselibrary.base.BaseActivity
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.login.http.ApiManager
import com.bralevex.library.login.protocol.ProtocolDialog
import com.bralevex.library.login.protocol.ProtocolUtil
import com.bralevex.library.login.provider.LoginProvider
import com.bralevex.library.util.base.RegexUtils
import com.bralevex.library.util.device.NetworkUtil
import com.bralevex.library.util.span.SpanUtils
import com.dorrenor.widget.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_input_mobile.*

@Route(path = "/login/mobile")
class InputMobileActivity : BaseActivity() {

    // Default personal-information link; initData replaces it with the provider's URL when that
    // URL is non-empty.
    private var PERSONAL_INFO_PROTOCOL = "https://m.agreements.example/app-agreement/personal_information/index.html"
    // Read once from the launching intent; false when the extra is absent.
    private val debugMode: Boolean by lazy {
        intent.getBooleanExtra("debugMode",false)
    }

    // JvmField makes mobile a plain field so the router's inject in onCreate can assign the value
    // passed under "mobile".
    @JvmField
    @Autowired(name = "mobile")
    var mobile: String = ""
    
    override fun getLayoutId(): Int {
        return R.layout.activity_input_mobile
    }

    override fun initView() {
        StatusBarHelper.setStatusBarOverlay(
            this,
            ContextCompat.getColor(this, R.color.white),
            ContextCompat.getColor(this, R.color.white)
        )
        createSpan()
        envConfig()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Casts the routed object to LoginProvider, so navigation must return a LoginProvider
        // here.
        val provider = AppRouter.getInstance().build("/login_/provider").navigation() as LoginProvider
        val url = provider.personalInfoSharedUrl()
        // An empty provider URL keeps the current link, so the dialog and the span always get a
        // link.
        PERSONAL_INFO_PROTOCOL = if (url.isNotEmpty()) url else PERSONAL_INFO_PROTOCOL

        val schechumanName = getString(R.string.app_name)
        // The app config request runs only through the dialog's callback; a loaded config is
        // stored for the protocol links and the support phone.
        showProtocolDialog(schechumanName, R.color.colorPrimary) {
            // The response is cached only when it is non-null; both failure callbacks are empty,
            // so a failed request leaves the earlier cached config in place.
            exec(ApiManager.instance.loginApi.getAppConfig(), this, false, {
                it?.let { config -> CommonCacheModel.instance.saveCommonConfig(config) }
            }, {

            }, {

            })
        }

        //将输入框默认光标与文字同步
        et_mobile?.setText(mobile)
        // Falls back to 0 when the text is null, placing the cursor after any prefilled number.
        et_mobile?.setSelection(et_mobile.text?.length ?: 0)
        cb_protocol_stuff?.setOnCheckedChangeListener { _, _ ->
            isButtonCanTouch()
        }
    }

    private fun envConfig() {
        // The settings icon is shown and wired only when the intent asked for debug mode.
        if (debugMode){
            setting_img.visibility = View.VISIBLE
            setting_img.setOnClickListener(EnvConfigClickListener)
        }
    }

    private object EnvConfigClickListener : View.OnClickListener{
        override fun onClick(v: View?) {

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so mobile already holds its routed value by the
        // time the base class starts the view and data setup.
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the keyboard opens whenever the screen comes back to the
        // front.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun registerListener() {
        cb_protocol_stuff?.setOnCheckedChangeListener { _, _ ->
            isButtonCanTouch()
        }

        tv_support?.setOnClick {
            val commonConfig = CommonCacheModel.instance.commonConfig
            callPhone(this, commonConfig.supportPhone)
        }

        // Starts disabled; isButtonCanTouch enables it once the text and checkbox allow it.
        btn_next_step?.isEnabled = false
        btn_next_step?.setOnClick {
            getVerifyCode(et_mobile)
        }

        et_mobile?.isFocusable = true
        et_mobile?.isFocusableInTouchMode = true
        et_mobile?.requestFocus()
        et_mobile?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                isButtonCanTouch()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(char: CharSequence?, start: Int, before: Int, p3: Int) {
                // Regroups the digits as "xxx xxxx xxxx" by keeping a space only at positions 3
                // and 8 and dropping it anywhere else.
                if (char!=null && 0 != char.length) {
                    val str: StringBuilder = StringBuilder()
                    var index = start + 1

                    for (i in char.indices) {
                        if (i != 3 && i != 8 && char[i] == ' ')
                            continue
                        else
                            str.append(char[i])
                        // When the built string reaches 4 or 9 characters without a space at the
                        // end, a space goes in before the last character. Example: typing the 4th
                        // digit of "1381" gives "138 1".
                        if (str.length == 4 || str.length == 9) {
                            if (str[str.length - 1] != ' ')
                                str.insert(str.length - 1, ' ')
                        }
                    }

                    // setText below fires this watcher again; this early return on
                    // already-formatted text ends that second pass.
                    if (str.toString() == char.toString())
                        return


                    // Adjusts the cursor across an inserted or removed space. Example: "1381" with
                    // start 3 and before 0 becomes "138 1", str[3] is a space, and index goes from
                    // 4 to 5. Deleting one other digit moves it back by one.
                    if (start < str.length && str[start] == ' ') {
                        if (before == 0)
                            index++
                        else
                            index--
                    } else { //删除
                        if (before == 1)
                            index--
                    }
                    et_mobile?.setText(str.toString())
                    // Capped at the new length because index can pass the end of the rebuilt
                    // string.
                    et_mobile?.setSelection(index.coerceAtMost(str.length))
                }
            }
        })
    }

    /**
     * 协议、隐私
     */
    private fun createSpan() {
        // LinkMovementMethod is needed for the ClickableSpans below to receive taps; the
        // transparent highlight hides the press tint.
        tv_protocol_stuff?.setMovementMethod(LinkMovementMethod.getInstance())
        tv_protocol_stuff?.setHighlightColor(ContextCompat.getColor(this, R.color.transparent))
        tv_protocol_stuff?.setText(
            SpanUtils(this)
                .append(getString(R.string.str_agree))
                .append(getString(R.string.driver_agreement))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        clickLeft()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(this@InputMobileActivity, R.color.colorPrimary)
                    }
                })
                .append("、")
                .append(getString(R.string.privacy_policy))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        clickRight()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(this@InputMobileActivity, R.color.colorPrimary)
                    }
                })
                .append(getString(R.string.and))
                .append(getString(R.string.sharing_statement))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        clickPersonalInfoProtocol()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(this@InputMobileActivity, R.color.colorPrimary)
                    }
                }).create()
        )
    }

    private fun clickLeft() {
        // The URL comes from the cached config, so it is null until the config request has
        // succeeded; then only a toast is shown.
        val urlPath = CommonCacheModel.instance.commonConfig.userPactUrl
        if (urlPath != null) {
            JumpUtil.gotoWebview(urlPath)
        } else {
            showToast(this, "网络开小差了，请稍后重试。")
        }
    }

    private fun clickRight() {
        // Same rule as the user agreement: it needs a loaded config, otherwise a toast is shown.
        val urlPath = CommonCacheModel.instance.commonConfig.privacyPactUrl
        if (urlPath != null) {
            JumpUtil.gotoWebview(urlPath)
        } else {
            showToast(this, "网络开小差了，请稍后重试。")
        }
    }

    private fun clickPersonalInfoProtocol() {
        // Always opens, because the field holds either the provider URL or the default.
        JumpUtil.gotoWebview(PERSONAL_INFO_PROTOCOL)
    }

    /**
     * //判断是否满足点击条件
     */
    private fun isButtonCanTouch() {
        btn_next_step?.let {
            // A missing checkbox counts as checked, so only the input then decides.
            val isChecked = cb_protocol_stuff?.isChecked ?: true
            // True when the text is empty; the button is enabled only when the box is checked and
            // the input is non-empty.
            val et_code = et_mobile?.text!=null&&et_mobile.text.isNullOrEmpty()
            btn_next_step?.isEnabled = isChecked && !et_code
        }
    }

    private fun showProtocolDialog(appName: String, existApp: Int, callback: (() -> Unit)?) {
        // When ProtocolUtil returns null, no dialog is shown and the callback, and with it the
        // config request, never runs.
        val protocol = ProtocolUtil.getLxAppProtocol(this, appName, existApp,PERSONAL_INFO_PROTOCOL )
        protocol?.let {
            ProtocolDialog.show(this, protocol, callback)
        }
    }

    /**
     * 获取验证码
     */
    private fun getVerifyCode(editText: EditText?) {
        // Spaces added by the formatter are removed before validation. Example: "138 1234 5678"
        // becomes "13812345678".
        val number = editText?.text.toString()
            .replace(" ", "")
        // The number check runs before the network check, so an invalid number gives its own hint
        // even when offline.
        if (!RegexUtils.isMobileSimple(number)) {
            ToastUtils.show(getString(R.string.valid_phone_hint))
            return
        }
        //检查网络是否可用
        if (!NetworkUtil.isNetworkAvailable(this@InputMobileActivity)) {
            ToastUtils.show("连接失败，请检查网络连接")
            return
        }
        getCaptcha(number)
    }

    private fun getCaptcha(mobile: String) {
        val map = ArrayMap<String, String>()
        map["phone"] = mobile
        // type "1" is sent unchanged with every request.
        map["type"] = "1"

        val body = RequestUtil.create(map)
        exec(ApiManager.instance.loginApi.getCaptcha(body), this, true, {
            it?.let {
                // A captcha dialog opens only when captcha is on and an app id is present. A null
                // response, captcha off, or a missing id all go straight to the code screen.
                if (it.isOpenCaptcha == true) {
                    it.captchaAppId?.let {
                        showCaptchaDialog(mobile, it)
                    } ?: gotoLogin(mobile)
                } else {
                    gotoLogin(mobile)
                }
            } ?: gotoLogin(mobile)
        }, {
            // Both failure callbacks show the message carried by the error.
            ToastUtils.show(it.msg)
        }, {
            ToastUtils.show(it.msg)
        })
    }

    private fun showCaptchaDialog(mobile:String , captchaAppId:String){
        val dialog = CaptchaDialog(
            this,
            captchaAppId,
            object : CaptchaDialog.CaptchaResultCallback {
                override fun onDataReceived(captchaData: String) {
                    // Only a received result continues to login, carrying the captcha data and the
                    // same app id.
                    gotoLogin(mobile, captchaData, captchaAppId)
                }
            })
        dialog.show()
    }

    // Without a captcha both extras are passed as null, and the code screen reads the number from
    // "mobile".
    private fun gotoLogin(mobile: String, captchaData : String? = null, captchaAppId: String? = null) {
        AppRouter.getInstance()
            .build("/login/code")
            .withString("mobile", mobile)
            .withString("captcha_data", captchaData)
            .withString("captcha_app_id", captchaAppId)
            .navigation()
    }
}
