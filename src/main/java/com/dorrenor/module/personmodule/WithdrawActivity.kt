/*
 * Runs a withdrawal screen that moves part of an account's drawable balance to an Alipay account.
 * The launching intent supplies AccountData, which dealIntent reads before initView and the click
 * handlers use it. A submit click checks locally that the amount is present, numeric and covered
 * by the balance, then asks WithdrawPresenter to reload the withdrawal rule. showWithdrawConfirm,
 * reached through onSubmitClick, checks the remaining count and the minimum and maximum from that
 * rule before a confirmation dialog calls presenter.withdraw. Amounts are compared in fen after
 * conversion from the yuan text the user types.
 */
package com.dorrenor.module.personmodule

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.wallet.AccountData
import com.torsavio.module.basecommon.response.wallet.WithdrawResponse
import com.dorrenor.module.personmodule.presenter.WithdrawPresenter
import com.dorrenor.module.personmodule.view.WithdrawDialog
import com.dorrenor.module.personmodule.view.WithdrawErrorDialog
import com.dorrenor.widget.dialog.base.BaseDialog
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.AppRouter
import com.bralevex.library.DriverStateCache
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.util.app.AppHelper
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.base.RegexUtils
import com.bralevex.library.util.device.KeyboardUtils
import java.math.BigDecimal

class WithdrawActivity : BaseKoinActivity() {

    companion object {

        /**
         * accountData may be null; the balance text, the withdraw-all fill and the balance check
         * are then skipped.
         */
        fun start(activity: Activity, accountData: AccountData?) {
            val intent = Intent(activity, WithdrawActivity::class.java)
            intent.putExtra("ACCOUNT_DATA", accountData)
            activity.startActivity(intent)
        }

        /**
         * A value that matches the simple mobile pattern is split into 3-4-4 groups, so
         * "13812345678" becomes "138 1234 5678"; any other account is returned unchanged and null
         * gives "".
         */
        fun maskAlipayAccount(alipayAccount: String?): String {
            var alipayAccount = alipayAccount ?: return ""
            if (RegexUtils.isMobileSimple(alipayAccount)) {
                val left = alipayAccount.substring(0, 3)
                val mid = alipayAccount.substring(3, 7)
                val right = alipayAccount.substring(7, 11)
                return StringBuilder(left).append(" ").append(mid).append(" ")
                    .append(right).toString()
            }
            return alipayAccount
        }

        /**
         * Replaces only the first character with an asterisk, so "Wang" becomes "*ang"; null or
         * empty input gives "".
         */
        fun maskRealName(realName: String?): String {
            if (realName.isNullOrEmpty()) {
                return ""
            }
            val left = realName.substring(0, 1)
            return realName.replaceFirst(left.toRegex(), "*")
        }
    }

    /**
     * Other classes can read this, but only dealIntent assigns it.
     */
    var accountData: AccountData? = null
        private set

    private var presenter: WithdrawPresenter? = null
    /**
     * True while the amount field shows its hint style, so the large bold style is applied once
     * when text first appears rather than on every keystroke.
     */
    var amountHintMode = true

    /**
     * 去绑定支付宝
     */
    private fun gotoBindAlipay(alipayAccount: String?, realName: String?) {
        val extras = Bundle()
        extras.putInt("KEY_ALIPAY_TYPE", 3)
        extras.putString("KEY_ALIPAY_ACCOUNT", alipayAccount)
        extras.putString("KEY_ALIPAY_NAME", realName)
        JumpUtil.gotoPath("/person/bindAlipay", context = this, bundle = extras)
    }

    /**
     * canDraw is held in fen and converted to yuan here. The !! needs a non-null accountData, and
     * both callers check that first.
     */
    private fun getCanDrawYuan(format: Boolean): String {
        var canDraw = ConvertHelper.fen2yuanDec(accountData!!.canDraw).toString()
        if (format) {
            canDraw = ConvertHelper.formatMoneySplite(canDraw)
        }
        return canDraw
    }

    private fun showWithdrawConfirm() {
        val etCashAmount = findViewById<EditText>(R.id.et_withdraw_cash_amount)
        val cashAmount = etCashAmount?.text.toString()
        // Converts the typed yuan to fen so it can be compared with the rule limits, which are
        // also in fen and are turned back to yuan only for the messages.
        val money = ConvertHelper.yuan2fenDec(cashAmount)

        val count = presenter?.rule?.withdrawCount
        // A count of zero blocks the withdrawal, while a null count, meaning no rule has loaded,
        // skips this check.
        if (count != null && count == 0) {
            showErrorDialog(null, "提现次数超过限制")
            return
        }
        // Fallback limits in fen apply when no rule has loaded. Entering "0.5" gives 50 fen, which
        // is below 100, so the minimum message is shown.
        val lowWithdrawMoney = presenter?.rule?.minWithdrawMoney ?: BigDecimal("100")
        val highWithdrawMoney = presenter?.rule?.maxWithdrawMoney ?: BigDecimal("1000000")
        if (money.compareTo(lowWithdrawMoney) < 0) {
            showErrorDialog(null, "提现额度最低${ConvertHelper.fen2yuan(lowWithdrawMoney)}元")
            return
        } else if (money.compareTo(highWithdrawMoney) > 0) {
            showErrorDialog(null, "提现额度最高${ConvertHelper.fen2yuan(highWithdrawMoney)}元")
            return
        }

        WithdrawDialog.Builder(this)
            .amount(ConvertHelper.formatMoneySplite(cashAmount))
            .remainingTimes(presenter?.rule?.withdrawCount ?: 0)
            .listener(object : WithdrawDialog.OnWithdrawListener {
                // Reads the field again instead of using the dialog's amount, so the presenter
                // receives the current raw text.
                override fun onWithdraw(amount: String?, dialog: BaseDialog) {
                    val etCashAmount = findViewById<EditText>(R.id.et_withdraw_cash_amount)
                    presenter?.withdraw(this@WithdrawActivity, etCashAmount?.text.toString())
                }
            })
            .create()
            .show()
    }

    override fun dealIntent(intent: Intent) {
        // The safe cast leaves accountData null when the extra is missing or of another type.
        accountData = intent.getParcelableExtra<Parcelable>("ACCOUNT_DATA") as? AccountData
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    /**
     * The toolbar menu item opens the withdrawal record list.
     */
    override fun getMenuListener() = {
        WithdrawListActivity.start(this)
    }

    override fun getMenuText(): String? {
        return "提现记录"
    }

    override fun getBarTitle(): String? {
        return "提现"
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener() = {
        finish()
    }

    /**
     * The rule is loaded at start so the presenter holds limits before any confirmation reads
     * presenter.rule.
     */
    override fun initData(savedInstanceState: Bundle?) {
        presenter = WithdrawPresenter(lxApi)
        presenter?.loadWithdrawRule(this)
    }

    override fun initView() {
        // Shows the cached user's name first, and the Alipay real name below overrides it when
        // that is present.
        findViewById<TextView>(R.id.tv_name)?.text =
            maskRealName(DriverStateCache.instance.user2.name)
        if (accountData != null) {
            val canDraw = getCanDrawYuan(true)
            findViewById<TextView>(R.id.tv_can_withdraw_amount)?.text = "本次可提现${canDraw}元"
            findViewById<TextView>(R.id.tv_alipay_account)?.text =
                maskAlipayAccount(accountData?.alipayLoginId)
            if (!TextUtils.isEmpty(accountData!!.alipayRealName)) {
                findViewById<TextView>(R.id.tv_name)?.text =
                    maskRealName(accountData!!.alipayRealName)
            }
        }
    }

    override fun isBarDarkMode(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(this)
    }

    override fun registerListener() {
        // 监听提现金额输入框，切换提现按钮的可用性
        findViewById<EditText>(R.id.et_withdraw_cash_amount)?.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The submit button is enabled only while the field holds some text.
                val canSubmit = !(s == null || s.isEmpty())
                findViewById<Button>(R.id.btn_submit)?.isEnabled = canSubmit
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field goes back to the 14sp normal hint style and re-arms the switch to
                // the large style.
                if (s == null || s.isEmpty()) {
                    amountHintMode = true
                    findViewById<EditText>(R.id.et_withdraw_cash_amount)?.apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                        setTypeface(typeface, Typeface.NORMAL)
                    }
                } else {
                    // Only the first character after an empty field enlarges and bolds the text,
                    // and amountHintMode stops it from repeating.
                    if (amountHintMode) {
                        amountHintMode = false
                        findViewById<EditText>(R.id.et_withdraw_cash_amount)?.apply {
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F)
                            setTypeface(typeface, Typeface.BOLD)
                        }
                    }
                }
            }
        })

        // 全部提现
        findViewById<TextView>(R.id.tv_withdraw_all)?.setOnClickListener {
            if (accountData != null) {
                // Takes the unformatted yuan value so that formatMoney builds the field text, and
                // the cursor is then placed at the end.
                val canDraw = getCanDrawYuan(false)
                findViewById<EditText>(R.id.et_withdraw_cash_amount)?.apply {
                    setText(ConvertHelper.formatMoney(canDraw))
                    setSelection(text?.length?:0)
                }
                UmengUtil.stat(R.string.umeng_click_cash_all)
            }
        }

        // 提现按钮
        findViewById<Button>(R.id.btn_submit)?.setOnClickListener {
            UmengUtil.stat(R.string.umeng_click_cash_out)

            val etCashAmount = findViewById<EditText>(R.id.et_withdraw_cash_amount)
            val cashAmount = etCashAmount?.text.toString()
            // These local checks stop empty or non-numeric input before any request reaches the
            // presenter.
            if (TextUtils.isEmpty(cashAmount)) {
                ToastUtils.show("请输入提现金额", 3)
                return@setOnClickListener
            }
            if (!AppHelper.isNumber(cashAmount)) {
                ToastUtils.show("请输入正确的金额", 3)
                return@setOnClickListener
            }
            val amount = ConvertHelper.yuan2fenDec(cashAmount)

            // 提现额度大于可提现金额
            if (accountData != null && BigDecimal(accountData!!.canDraw).compareTo(amount) < 0) {
                showErrorDialog(null, "可提现余额不足")
                return@setOnClickListener
            }

            // The rule is reloaded with the flag set rather than the confirmation being shown
            // directly, so the limits checked in showWithdrawConfirm come from fresh data.
            presenter?.loadWithdrawRule(this@WithdrawActivity, true)
        }

        findViewById<TextView>(R.id.tv_withdraw_protocol)?.setOnClickListener(View.OnClickListener {
            // The rules page address comes from the cached common config.
            JumpUtil.gotoWebview(CommonCacheModel.instance.commonConfig.withdrawRulesUrl)
            UmengUtil.stat(R.string.umeng_click_cash_rule)
        })

        // 点击提现区域时为提现金额输入框弹出软键盘
        findViewById<ConstraintLayout>(R.id.ll_withdraw)?.setOnClickListener {
            KeyboardUtils.showSoftInput(findViewById(R.id.et_withdraw_cash_amount))
        }
    }

    /**
     * Returns without navigating when the response or its withdrawal number is missing.
     */
    fun navigateToWithdrawDetail(withdrawResponse: WithdrawResponse?) {
        if (withdrawResponse == null || TextUtils.isEmpty(withdrawResponse.withdrawNo)) {
            return
        }
        AppRouter.getInstance().build("/person/withdrawdetail")
            .withBoolean("show_button", true)
            .withString("withdrawNo", withdrawResponse.withdrawNo)
            .navigation(this,
                object : NavigationCallback {
                    override fun onLost(postcard: Postcard?) {
                    }

                    override fun onFound(postcard: Postcard?) {
                    }

                    override fun onInterrupt(postcard: Postcard?) {
                    }

                    // Closes this form once the detail page opens, so going back does not return
                    // to a submitted withdrawal.
                    override fun onArrival(postcard: Postcard?) {
                        finish()
                    }
                })
    }

    /**
     * Public entry point that runs the count and limit checks and then the confirmation dialog.
     */
    fun onSubmitClick() {
        showWithdrawConfirm()
    }

    /**
     * code defaults to null, so most callers only show the message.
     */
    fun showErrorDialog(code: Int? = null, errorMsg: String?) {
        val dialog = WithdrawErrorDialog(this)
        dialog.setMessage(errorMsg)
        dialog.setOnDismissListener {
            // 错误码 209 时跳转绑定支付宝
            if (code != null && 209 == code) {
                gotoBindAlipay(accountData?.alipayLoginId, accountData?.alipayRealName)
            }
        }
        dialog.show()
    }
}
