/*
 * Shows the details of one wallet bill, labelled as income or expense and as unpaid or completed.
 * ARouter fills the three route fields before the base onCreate runs. initData asks
 * WalletDetailPresenter for the bill by ID. showBill fills the rows and re-derives income from the
 * sign of the amount, then reruns initView so every label matches.
 */
package com.dorrenor.module.personmodule

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.wallet.Bill
import com.dorrenor.module.personmodule.presenter.WalletDetailPresenter
import com.bralevex.library.AppRouter
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.base.TimeUtils
import kotlinx.android.synthetic.main.activity_wallet_detail.*

import java.math.BigDecimal
import java.text.SimpleDateFormat

@Route(path = "/person/walletdetail")
class WalletDetailActivity : BaseKoinActivity() {
    /**
     * Route extras: "isUnPay", "ID" and "is_income". Income defaults to true when no extra is
     * given.
     */
    @Autowired(name = "isUnPay") @JvmField var unpaid: Boolean = false
    @Autowired(name = "ID") @JvmField var billId: String? = null
    @Autowired(name = "is_income") @JvmField var income: Boolean = true

    /**
     * Reads income at call time. initView sets the toolbar title again once showBill has changed
     * income.
     */
    override fun getBarTitle(): String = if (income) "收入明细" else "支出明细"
    override fun getLayoutId(): Int = R.layout.activity_wallet_detail
    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back
    override fun getNavigationListener(): () -> Unit = { finish() }
    override fun registerListener() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the fields are set before the base class's
        // creation logic runs.
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {
        WalletDetailPresenter(lxApi).loadBillDetail(billId, unpaid, this)
    }

    /**
     * Safe to call again. It only sets labels, colours and visibility from the income and unpaid
     * flags.
     */
    override fun initView() {
        ll_bill_type?.setTitle(if (income) "收入类型" else "支出类型")
        ll_bill_account?.setTitle(if (income) "收入账户" else "支出账户")
        mToolbar?.setTitle(if (income) "收入明细" else "支出明细")

        tv_bill_status.apply {
            text = if (unpaid) "待支付" else "交易成功"
            setTextColor(
                if (unpaid) ContextCompat.getColor(this@WalletDetailActivity, R.color.color_FF8207)
                else ContextCompat.getColor(this@WalletDetailActivity, R.color.text_green2)
            )
        }

        // Unpaid bills hide the account row and the serial-number row; paid bills show both.
        ll_bill_account.visibility = if (unpaid) View.GONE else View.VISIBLE
        ll_transaction_serial_number.visibility = if (!unpaid) View.VISIBLE else View.GONE
    }

    fun showBill(data: Bill?) {
        data ?: return
        // A zero amount counts as income; for example, funds of "-500" makes income false. funds
        // must parse as a BigDecimal.
        income = BigDecimal(data.funds).compareTo(BigDecimal.ZERO) >= 0
        initView()
        tv_bill_amount?.text = ConvertHelper.fen2yuan(data.funds, true)
        ll_bill_type?.setSubTitle(data.typeName)
        ll_bill_account?.setSubTitle("司机钱包-${data.frozenStatusShow}")
        // createdAt is read as epoch milliseconds and shown as "yyyy-MM-dd HH:mm".
        data.createdAt?.toLong()?.let {
            ll_create_time?.setSubTitle(TimeUtils.millis2String(it, SimpleDateFormat("yyyy-MM-dd HH:mm")))
        }
        data.sourceNo?.let {
            ll_related_order_number?.setSubTitle(it)
        } ?: run {
            // A null sourceNo hides the related-order row.
            ll_related_order_number.visibility = View.GONE
        }
        ll_transaction_serial_number?.setSubTitle(data.transactionsNo)
        // A null or empty deduction reason hides the row; otherwise the row is filled and shown.
        // The remark row below follows the same rule.
        if (TextUtils.isEmpty(data.deductionReason)) {
            ll_reason_deduction?.visibility = View.GONE
        } else {
            ll_reason_deduction?.setSubTitle(data.deductionReason)
            ll_reason_deduction?.visibility = View.VISIBLE
        }
        if (TextUtils.isEmpty(data.remark)) {
            ll_transaction_desc?.visibility = View.GONE
        } else {
            ll_transaction_desc?.setSubTitle(data.remark)
            ll_transaction_desc?.visibility = View.VISIBLE
        }

    }
}
