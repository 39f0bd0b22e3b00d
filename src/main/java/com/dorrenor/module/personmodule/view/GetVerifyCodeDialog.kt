/*
 * Modal dialog that collects a verification code sent to the user's phone and uses it to bind the
 * given account and name through BindAliPayViewModel. initView fills a masked phone hint and wires
 * the close, resend and code-input views. It then sets the resend button from
 * mViewModel.isCanSend() and posts a first code request. A completed code goes straight to
 * bindAccount. As a VerifyCodeListener it reacts to outside events: onCodeRequested disables
 * resend, onCountdown shows the seconds left, and onBindFailed enables resend again.
 */
package com.dorrenor.module.personmodule.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorrenor.module.personmodule.BindAliPayActivity
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.dialog.base.BaseDialog
import com.dorrenor.widget.viewgroup.VerificationCodeInputView
import com.bralevex.library.BindAliPayViewModel
import com.bralevex.library.DriverStateCache

class GetVerifyCodeDialog(context: Context,private var aliAccount: String,private var aliName: String,private var mViewModel: BindAliPayViewModel) :
    BaseDialog(context), BindAliPayActivity.VerifyCodeListener{
    init {
        when (context) {
            is Activity -> setOwnerActivity(context)
        }
    }
    /**
     * Read once when the dialog is constructed; when it is null, the hint stays unset and no code
     * is ever requested.
     */
    private val phone = DriverStateCache.instance.user2.phone
    override fun getContentViewResId(): Int {
        return R.layout.dialog_get_verify_code
    }

    override fun initView() {
        phone?.let {
            findViewById<TextView>(R.id.tv_verify_code_has_been_sent)?.let {  txt ->
                txt.text = buildString {
                    append("验证码已发送")
                    append(phone.subSequence(0,3))
                    append(" **** ")
                    append(phone.subSequence(7,11))
                }
            }
        }

        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_get_verify_code_again)?.setOnClickListener {
            requestVerifyCode()
        }

        findViewById<VerificationCodeInputView>(R.id.verificationCodeInput)?.let {
            it.setListener(object :VerificationCodeInputView.InputListener {
                override fun onInputIsComplete(isComplete: Boolean) {
                }

                // Fires when the input is full, so the code is submitted at once with no separate
                // confirm step.
                override fun onComplete(content: String) {
                    submitCode(content)
                }
            })

        }
        setResendEnabled(mViewModel.isCanSend())
        focusCodeInput()
    }
    private fun submitCode(verifyCode : String){
        mViewModel.bindAccount(aliAccount,aliName,verifyCode)
    }
    private fun focusCodeInput(){
        findViewById<VerificationCodeInputView>(R.id.verificationCodeInput)?.let {
            // Posting delays the first request until the view runs its queue, which is after
            // initView has set the resend state.
            it.post {
                requestVerifyCode()
            }
        }
    }
    private fun setResendEnabled(canResendCode : Boolean){
        if(canResendCode){
            findViewById<TextView>(R.id.tv_get_verify_code_again)?.isEnabled = true
            findViewById<TextView>(R.id.tv_get_verify_code_again)?.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary))
            // Only the enabled state sets a label; the disabled state keeps whatever text
            // onCountdown writes.
            findViewById<TextView>(R.id.tv_get_verify_code_again)?.text = "重新发送"
        }else{
            findViewById<TextView>(R.id.tv_get_verify_code_again)?.isEnabled = false
            findViewById<TextView>(R.id.tv_get_verify_code_again)?.setTextColor(ContextCompat.getColor(context,R.color.text_gray))
        }
    }
    private fun requestVerifyCode(){
        phone?.let {
            mViewModel.sendVerifyCode(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.window!!
        val windowManager = window.windowManager
        val display = windowManager.defaultDisplay
        val params = window.attributes
        // Width is 72% of the display width, truncated toward zero: a 1080-pixel display gives
        // 777.
        params.width = (display.width * 0.72).toInt()
        window.attributes = params
        // Back presses and outside taps do not close the dialog; within this class, only iv_close
        // calls dismiss.
        setCancelable(false)
    }

    override fun onBindFailed() {
        setResendEnabled(true)
    }

    override fun onCountdown(t: Long?) {
        // Example: t = 60 shows 60s followed by the wait text, and a null t prints null.
        findViewById<TextView>(R.id.tv_get_verify_code_again)?.text = "${t}s后可重发"
    }

    override fun onCodeRequested() {
        setResendEnabled(false)
    }
}
