/*
 * Shows a withdrawal confirmation with the amount and a coloured line counting the withdrawals
 * left today. On the positive button it hands the amount to an OnWithdrawListener, then closes.
 * Builder creates one WithdrawDialog up front and copies listener, amount and remainingTimes onto
 * it in create(). initView reads amount and remainingTimes, so create() has to run before initView
 * does. onCreate sizes the window and switches off cancelling.
 */
package com.dorrenor.module.personmodule.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.dialog.base.BaseDialog
import com.bralevex.library.util.base.OnSingleClickListener
import com.bralevex.library.util.span.SpanUtils

class WithdrawDialog(context: Context) : BaseDialog(context) {

    init {
        if (context is Activity) {
            setOwnerActivity(context)
        }
    }

    /**
     * Set through Builder.create(); when it is null the positive button only dismisses.
     */
    var listener: OnWithdrawListener? = null
    var amount: String? = null
    /**
     * The count shown in the warning line; null is shown as 1.
     */
    private var remainingTimes: Int? = null

    override fun getContentViewResId(): Int {
        return R.layout.dialog_withdraw
    }

    override fun initView() {
        createSpan()
        findViewById<LinearLayout>(R.id.ll_negative).setOnClickListener {
            dismiss()
        }
        // The callback runs before dismiss() and receives this dialog. The negative button above
        // closes without calling back.
        findViewById<LinearLayout>(R.id.ll_positive).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (listener != null) {
                    listener!!.onWithdraw(amount, this@WithdrawDialog)
                }
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_withdraw_amount).text = amount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window = window!!
        val windowManager: WindowManager = window.windowManager
        val defaultDisplay: Display = windowManager.defaultDisplay
        val params = window.attributes
        // 弹窗宽度为屏幕宽度的 72%
        params.width = (defaultDisplay.width * 0.72).toInt()
        // Writes the changed params back; toInt() truncates, so a 1080 px wide display gives 777
        // px. With cancelling off, back and outside taps leave the dialog open.
        window.attributes = params
        setCancelable(false)
    }

    class Builder(context: Context) {
        /**
         * Created together with the Builder, so repeated create() calls update and return this
         * same instance.
         */
        private val dialog = WithdrawDialog(context)
        private var listener: OnWithdrawListener? = null
        private var remainingTimes: Int? = null
        private var amount: String? = null

        fun listener(listener: OnWithdrawListener?): Builder {
            this.listener = listener
            return this
        }

        fun remainingTimes(times: Int?): Builder {
            this.remainingTimes = times
            return this
        }

        fun amount(amount: String?): Builder {
            this.amount = amount
            return this
        }

        fun create(): WithdrawDialog {
            dialog.listener = listener
            dialog.amount = amount
            dialog.remainingTimes = remainingTimes
            return dialog
        }
    }

    private fun createSpan() {
        findViewById<TextView>(R.id.tv_withdraw_warning)?.apply {
            val dialogContext = this@WithdrawDialog.context
            // Three segments, each followed by its own colour call: gray2 text, the remaining
            // count in colorPrimary, then gray2 text again. The ?. call skips all of this when the
            // layout lacks the view.
            text = SpanUtils(dialogContext)
                .append("今日还剩")
                .setForegroundColor(ContextCompat.getColor(dialogContext, R.color.gray2))
                .append((remainingTimes ?: 1).toString())
                .setForegroundColor(ContextCompat.getColor(dialogContext, R.color.colorPrimary))
                .append("次，本次提现")
                .setForegroundColor(ContextCompat.getColor(dialogContext, R.color.gray2))
                .create()
        }
    }

    interface OnWithdrawListener {
        fun onWithdraw(amount: String?, dialog: BaseDialog)
    }
}
