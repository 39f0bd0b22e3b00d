/*
 * Wallet home screen that asks WalletHomePresenter to load the account when the activity starts,
 * and again whenever any BaseEvent is posted on the EventBus, passing this activity along.
 * setAccountData stores the resulting AccountData and renders the balance, frozen and withdrawable
 * amounts and the linked account. The click handlers set up in registerListener all read that
 * stored field, so until it is set the frozen-cash tap does nothing and the withdraw and account
 * taps take the unbound path. The EventBus subscription lasts from initView until onDestroy.
 */
package com.dorrenor.module.personmodule

import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.event.BaseEvent
import com.torsavio.module.basecommon.response.wallet.AccountData
import com.dorrenor.module.personmodule.presenter.WalletHomePresenter
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.util.base.ColorUtil
import com.bralevex.library.util.base.ConvertHelper
import kotlinx.android.synthetic.main.activity_wallet_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/person/wallethome")
class WalletHomeActivity : BaseKoinActivity() {

    private var presenter : WalletHomePresenter? = null
    private var accountData: AccountData? = null

    /**
     * Account and name are put in the bundle only when non-null, so the unbound call with type 1
     * sends just the type, while the bound account row sends type 2 with both stored values.
     */
    private fun gotoAlipayBind(type: Int, account: String? = null, name: String? = null) {
        val bundle = Bundle()
        bundle.putInt("KEY_ALIPAY_TYPE", type)
        if (account != null) {
            bundle.putString("KEY_ALIPAY_ACCOUNT", account)
        }
        if (name != null) {
            bundle.putString("KEY_ALIPAY_NAME", name)
        }
        JumpUtil.gotoPath(
            "/person/bindAlipay",
            bundle = bundle
        )
    }

    override fun getBarTitle() = getString(R.string.str_wallet)

    override fun getLayoutId() = R.layout.activity_wallet_home

    override fun getNavigationIcon() = R.drawable.ic_white_back

    override fun getNavigationListener(): () -> Unit = {
        closeActivity()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The presenter is kept in a field, and loadAccount receives this activity.
        presenter = WalletHomePresenter(lxApi)
        presenter?.loadAccount(this)
    }

    override fun initView() {
        // Guarded by isRegistered because EventBus throws when the same subscriber registers
        // twice, so a repeated initView stays harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Every BaseEvent, of any kind, is delivered on the main thread and triggers a fresh load
     * through a new presenter rather than the stored one.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun onReceiveRouteLine(event: BaseEvent) {
        WalletHomePresenter(lxApi).loadAccount(this)
    }

    override fun registerListener() {
        iv_frozen_cash_desc?.setOnClickListener {
            // The explanation dialog appears only once accountData exists; its HTML message tints
            // the leading label with colorPrimary converted to a hex color and inserts the freeze
            // value twice.
            accountData?.let {
                SkioAlertDialog.SkioAlertDialogBuilder(this)
                    .setMessage(
                        "<font color='${ColorUtil.color2HexColor(
                            ContextCompat.getColor(
                                this@WalletHomeActivity,
                                R.color.colorPrimary
                            )
                        )}'>冻结金额</font>指<br/>最近${it.freeze}天的所有的订单和活动及补贴收入之和，当日收入于${it.freeze}天后可提现。"
                    )
                    .setSingleButton()
                    .setCancelable(true)
                    .setPositiveText(getString(R.string.know))
                    .build()
                    .show()
                UmengUtil.stat(R.string.umeng_click_money_frozen)
            }
        }
        btn_withdraw?.setOnClickListener {
            // Comparing with true treats a null accountData like an unbound account, so the user
            // is offered the bind prompt instead of the withdrawal screen.
            if (accountData?.isBindAccount == true) {
                WithdrawActivity.start(this, accountData)
            } else {
                SkioAlertDialog.SkioAlertDialogBuilder(this)
                    .setMessage("尚未绑定支付宝")
                    .setPositiveText("绑定")
                    .setNegativeText("取消")
                    .setPositiveListener(object : SkioAlertDialog.SkioAlertPositiveListener {
                        override fun onClick(data: String?, dialog: SkioAlertDialog) {
                            gotoAlipayBind(1)
                        }
                    })
                    .build()
                    .show()
            }
            UmengUtil.stat(R.string.umeng_click_money_take)
        }
        ll_bill_detail?.setOnClickListener {
            WalletListActivity.launch(this)
            UmengUtil.stat(R.string.umeng_click_bill_detail)
        }
        ll_alipay_account?.setOnClickListener {
            // Same null rule as withdraw: without loaded data the bind page opens with type 1 and
            // no prefilled values.
            if (accountData?.isBindAccount == true) {
                gotoAlipayBind(2, accountData?.alipayLoginId, accountData?.alipayRealName)
            } else {
                gotoAlipayBind(1)
            }
            UmengUtil.stat(R.string.umeng_click_money_account)
        }
        ll_bill_analysis?.setOnClickListener {
            // Nothing happens when the cached common config has no accountsAnalysis value.
            CommonCacheModel.instance.commonConfig.accountsAnalysis?.let {
                JumpUtil.gotoWebview(
                    it
                )
            }
        }
    }

    /**
     * Public entry for loaded data; a null argument still overwrites the stored value but leaves
     * the views showing their previous text.
     */
    fun setAccountData(accountData: AccountData?) {
        this.accountData = accountData
        accountData?.let {
            // An empty or null amount is shown as a formatted "0" without calling fen2yuanDec. The
            // frozen and withdrawable fields below follow the same rule, so each of the three text
            // views always receives a formatted value.
            if (TextUtils.isEmpty(it.amount)) {
                val firstPart = "0"
                tv_amount.text = ConvertHelper.formatMoneySplite(firstPart)
            } else {
                val amount = ConvertHelper.fen2yuanDec(it.amount).toString()
                val firstPart = amount
                tv_amount.text = ConvertHelper.formatMoneySplite(firstPart)
            }

            if (!TextUtils.isEmpty(it.frozenAmount)) {
                val frozenMoney = ConvertHelper.fen2yuanDec(it.frozenAmount).toString()
                tv_frozen_cash.text = ConvertHelper.formatMoneySplite(frozenMoney)
            } else {
                tv_frozen_cash.text = ConvertHelper.formatMoneySplite("0")
            }

            if (!TextUtils.isEmpty(it.canDraw)) {
                val canDraw = ConvertHelper.fen2yuanDec(it.canDraw).toString()
                tv_withdraw_cash.text = ConvertHelper.formatMoneySplite(canDraw)
            } else {
                tv_withdraw_cash.text = ConvertHelper.formatMoneySplite("0")
            }

            // Bound accounts show the login id masked by WithdrawActivity.maskAlipayAccount;
            // otherwise the not_linked string is shown.
            if (it.isBindAccount) {
                tv_alipay_account?.text =
                    WithdrawActivity.maskAlipayAccount(it.alipayLoginId)
            } else {
                tv_alipay_account.text = getString(R.string.not_linked)
            }
        }
    }
}
