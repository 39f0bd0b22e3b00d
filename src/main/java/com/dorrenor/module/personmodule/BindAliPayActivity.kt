/*
 * Runs one screen in three modes: binding a new payout account, showing the bound one read-only,
 * or replacing it. The mode and current values come from the launching intent in dealIntent, which
 * must run before the title, views and listeners are set up. Submitting checks the fields and then
 * takes one of two paths: a face-verification activity whose outcome returns as a FlagEvent over
 * EventBus, or a GetVerifyCodeDialog that gets countdown updates through the listener field.
 * Either path ends in bindViewModel.bindAccount, and its bindResult posts a BaseEvent, opens the
 * wallet home and closes this screen.
 */
package com.dorrenor.module.personmodule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.event.BaseEvent
import com.torsavio.module.basecommon.event.FlagEvent
import com.torsavio.module.basecommon.extens.getViewModel
import com.dorrenor.module.personmodule.view.BindAlipayTipsDialog
import com.dorrenor.module.personmodule.view.GetVerifyCodeDialog
import com.dorrenor.widget.toast.ToastUtil
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.BindAliPayViewModel
import com.bralevex.library.FaceVerifyApi
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.util.base.RegexUtils
import com.bralevex.library.util.device.KeyboardUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Reached by router path; gotoEditAlipay opens this same path again in change mode.
 */
@Route(path = "/person/bindAlipay")
class BindAliPayActivity : BaseKoinActivity() {
    companion object {
        const val ALIPAY_BIND = 1//绑定支付宝
        const val ALIPAY_SHOW = 2//只显示账号
        const val ALIPAY_CHANGE = 3//换绑支付宝
        const val KEY_ALIPAY_TYPE = "KEY_ALIPAY_TYPE"
        const val KEY_ALIPAY_ACCOUNT = "KEY_ALIPAY_ACCOUNT"
        const val KEY_ALIPAY_NAME = "KEY_ALIPAY_NAME"
    }

    /**
     * Holds the open code dialog only while it is shown; the dismiss listener clears it so
     * countdown updates after dismissal are dropped.
     */
    private var listener: VerifyCodeListener? = null
    /**
     * Stays false until the async face query in initTripObserver answers, so a submit before then
     * takes the code-dialog path.
     */
    private var needFaceVerify = false
    private val bindViewModel by viewModel<BindAliPayViewModel>()
    private val extraViewModel by lazy { getViewModel(FaceVerifyApi::class.java) }
    /**
     * Defaults to bind mode when the intent carries no type extra.
     */
    private var aliPayType: Int = ALIPAY_BIND
    private var aliAccount: String? = null
    private var aliName: String? = null
    private var verifyCodeDialog: GetVerifyCodeDialog? = null
    override fun getLayoutId() = R.layout.activity_bind_alipay

    override fun isBarDarkMode(): Boolean = true

    /**
     * Any unknown mode value falls back to the bind title.
     */
    override fun getBarTitle(): String? {
        return when (aliPayType) {
            ALIPAY_BIND -> {
                "绑定支付宝"
            }
            ALIPAY_SHOW -> {
                "已绑定支付宝"
            }
            ALIPAY_CHANGE -> {
                "修改支付宝"
            }
            else -> {
                "绑定支付宝"
            }
        }
    }

    override fun getNavigationIcon() = R.drawable.ic_white_back

    override fun getNavigationListener(): () -> Unit = {
        finish()
    }

    override fun dealIntent(intent: Intent) {
        aliPayType = intent.getIntExtra(KEY_ALIPAY_TYPE, ALIPAY_BIND)
        aliAccount = intent.getStringExtra(KEY_ALIPAY_ACCOUNT)
        aliName = intent.getStringExtra(KEY_ALIPAY_NAME)
    }

    /**
     * Show mode hides the bind section, reveals the change button and makes both fields
     * non-editable, filling the account with the result of WithdrawActivity.maskAlipayAccount and
     * the name only when one was passed. Bind and change modes both query whether face
     * verification is needed; change mode also relabels the fields for the new account.
     */
    override fun initView() {
        when (aliPayType) {
            ALIPAY_SHOW -> {
                findViewById<LinearLayout>(R.id.ll_bind_alipay)?.visibility = View.GONE
                findViewById<Button>(R.id.btn_change)?.visibility = View.VISIBLE
                findViewById<EditText>(R.id.et_alipay_account)?.isCursorVisible = false
                findViewById<EditText>(R.id.et_alipay_account)?.isFocusable = false
                findViewById<EditText>(R.id.et_alipay_account)?.isFocusableInTouchMode = false
                findViewById<EditText>(R.id.et_new_alipay_account)?.isCursorVisible = false
                findViewById<EditText>(R.id.et_new_alipay_account)?.isFocusable = false
                findViewById<EditText>(R.id.et_new_alipay_account)?.isFocusableInTouchMode = false
                findViewById<EditText>(R.id.et_alipay_account)?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.gray2
                    )
                )
                findViewById<EditText>(R.id.et_alipay_account)?.setText(
                    WithdrawActivity.maskAlipayAccount(aliAccount))

                aliName?.let {
                    findViewById<EditText>(R.id.et_new_alipay_account)?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.gray2
                        )
                    )
                    findViewById<EditText>(R.id.et_new_alipay_account)?.setText(it)

                }
            }
            ALIPAY_BIND -> {
                initTripObserver()
            }
            ALIPAY_CHANGE -> {
                findViewById<Button>(R.id.btn_submit)?.text = "重新绑定"
                findViewById<TextView>(R.id.tv_alipay_account_desc)?.text = "新支付宝账号"
                findViewById<TextView>(R.id.tv_new_alipay_account_desc)?.text = "新支付宝账号姓名"
                initTripObserver()
            }
        }
    }

    /**
     * Receives the face-verification result; registered only in the modes that can submit. On
     * success it binds with the current field texts and a null third argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onFaceVerify(event: FlagEvent) {
        if (event.flag) {
            bindViewModel.bindAccount(
                findViewById<EditText>(R.id.et_alipay_account).text.toString(),
                findViewById<EditText>(R.id.et_new_alipay_account).text.toString(),
                null
            )
        } else {
            ToastUtils.showError("认证失败了，请稍后再试~")
        }

    }

    /**
     * Forwards the three countdown LiveData streams to whichever dialog is the current listener;
     * with no dialog open, the updates are ignored.
     */
    override fun initData(bundle: Bundle?) {
        bindViewModel.activity = this
        bindViewModel.verifyResult.observe(this) {
            ToastUtil.showSuccess(this, "验证码已经发送成功")
        }
        bindViewModel.bindResult.observe(this) {
            ToastUtil.showSuccess(this, "绑定成功")
            EventBus.getDefault().post(BaseEvent())
            JumpUtil.gotoPath("/person/wallethome")
            finish()

        }
       bindViewModel.countdownStarted.observe(this) {
            listener?.onCodeRequested()
        }

        bindViewModel?.countdown?.observe(this) {
            listener?.onCountdown(it)
        }
        bindViewModel?.countdownFinished?.observe(this) {
            listener?.onBindFailed()
        }
    }

    /**
     * Registration here and unregistration in onDestroy share the same not-show-mode condition, so
     * they always pair up.
     */
    override fun registerListener() {
        if (aliPayType != ALIPAY_SHOW) {
            EventBus.getDefault().register(this)
        }
        when (aliPayType) {
            ALIPAY_SHOW -> {
                findViewById<Button>(R.id.btn_change).setOnClickListener {
                    gotoEditAlipay()
                }
            }
            ALIPAY_BIND -> {
                // Only bind mode makes the account row focus its field on tap.
                findViewById<ConstraintLayout>(R.id.ll_alipay_account)?.setOnClickListener {
                    focusAndShowKeyboard(findViewById<EditText>(R.id.et_alipay_account))
                }

            }

        }
        findViewById<ConstraintLayout>(R.id.ll_new_alipay_account)?.setOnClickListener {
            focusAndShowKeyboard(findViewById<EditText>(R.id.et_new_alipay_account))

        }

        findViewById<Button>(R.id.btn_submit)?.setOnClickListener {
            // Bind and change both read the same account field; any other mode passes null, which
            // validateAndBind rejects with the first error.
            val aliaccount = when (aliPayType) {
                ALIPAY_BIND -> {
                    //绑定支付宝
                    findViewById<EditText>(R.id.et_alipay_account)?.text.toString()
                }
                ALIPAY_CHANGE -> {
                    //换绑支付宝
                    findViewById<EditText>(R.id.et_alipay_account)?.text.toString()
                }
                else -> null
            }
            val alipayName = findViewById<EditText>(R.id.et_new_alipay_account)?.text.toString()
            validateAndBind(aliaccount, alipayName)

        }
    }

    /**
     * Carries the current account and name forward so change mode can prefill its context; this
     * screen stays open underneath.
     */
    private fun gotoEditAlipay() {
        val bundle = Bundle()
        bundle.putInt(KEY_ALIPAY_TYPE, ALIPAY_CHANGE)
        bundle.putString(KEY_ALIPAY_ACCOUNT, aliAccount)
        bundle.putString(KEY_ALIPAY_NAME, aliName)
        JumpUtil.gotoPath("/person/bindAlipay", bundle = bundle)
    }


    /**
     * Checks run in order and stop at the first failure: blank account, blank name, then format.
     * An account passes the format check if it contains "@" or matches RegexUtils.isMobileSimple,
     * so "a@b" passes and "abc" fails.
     */
    private fun validateAndBind(aliaccount: String?, alipayName: String?) {
        when {
            aliaccount.isNullOrBlank() -> {
                ToastUtil.showError(this, "请输入支付宝账号")
                return
            }
            alipayName.isNullOrBlank() -> {
                ToastUtil.showError(this, "请输入支付宝账号姓名")
                return
            }
            !aliaccount.contains("@") && !RegexUtils.isMobileSimple(aliaccount) -> {
                ToastUtil.showError(this, "支付宝格式不正确")
                return
            }
        }
        KeyboardUtils.hideSoftInput(this)
        // The face path binds later through onFaceVerify; the dialog path hands the account, name
        // and view model to the dialog.
        if (needFaceVerify) {
            val intent = Intent(this, FaceVerifyActNormal::class.java)
            startActivity(intent)
        } else {
            verifyCodeDialog =
                // 创建弹窗并设置释放
                GetVerifyCodeDialog(this, aliaccount, alipayName, bindViewModel).apply {
                    setOnDismissListener {
                        listener = null
                    }
                }.also {
                    // The dialog itself implements VerifyCodeListener, so it receives the
                    // countdown callbacks directly.
                    listener = it
                    it.show()
                }

        }
    }


    /**
     * The callback stores the flag, picks the hint text that matches it, and then opens the tips
     * dialog with that same flag.
     */
    private fun initTripObserver() {
        // 检测是否需要人脸识别
        extraViewModel.queryFaceAccountsNeedVerify { needFace ->
            needFaceVerify = needFace
            if (needFace) {
                findViewById<TextView>(R.id.trip_tv).text =
                    resources.getString(R.string.str_bind_ali_pay_trip2)
            } else {
                findViewById<TextView>(R.id.trip_tv).text =
                    resources.getString(R.string.str_bind_ali_pay_trip1)

            }
            showTipsDialog()
        }
    }

    /**
     * Reads needFaceVerify when called, so it must run after the flag is set, as initTripObserver
     * does.
     */
    private fun showTipsDialog() {
        val dialog = BindAlipayTipsDialog(this@BindAliPayActivity, needFaceVerify)
        dialog.show()
    }


    /**
     * 聚焦输入框并显示软键盘
     *
     * @param editText 要聚焦的输入框
     */
    private fun focusAndShowKeyboard(editText: EditText?) {
        // Focusability is turned back on first so requestFocus works even on a field set
        // non-focusable in show mode.
        editText?.isFocusable = true
        editText?.isFocusableInTouchMode = true
        editText?.requestFocus()
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(editText, 0)
    }


    /**
     * A dialog that is still showing is dismissed before super.onDestroy so no window outlives the
     * activity. The view model's activity reference and the listener are then cleared.
     */
    override fun onDestroy() {
        verifyCodeDialog?.let {
            if (true == it.isShowing) {
                it.dismiss()
                verifyCodeDialog = null
            }
        }
        super.onDestroy()

        bindViewModel.activity = null
        listener = null
        if (aliPayType != ALIPAY_SHOW) {
            EventBus.getDefault().unregister(this)
        }
    }

    // 定义回调接口

    interface VerifyCodeListener {
        /**
         * Called when the countdownStarted LiveData fires.
         */
        fun onCodeRequested()    // 获取验证码成功

        /**
         * Called with each value from the countdown LiveData.
         */
        fun onCountdown(countdown: Long?)    // 倒计时更新

        /**
         * Called when the countdownFinished LiveData fires.
         */
        fun onBindFailed()       // 倒计时结束

    }
}
