/*
 * Shows the bills for a single day. On start it requests today's bills through BillPresenter and
 * passes this activity along; showSummary and showError are the public entry points for showing a
 * result or an error. Tapping the date label opens a picker, which updates the label and requests
 * bills for the picked day. showSummary fills in the count and totals and replaces the adapter's
 * list; tapping a bill opens its wallet detail page.
 */
package com.dorrenor.module.personmodule

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.extens.delayReset
import com.torsavio.module.basecommon.response.wallet.Bill
import com.torsavio.module.basecommon.response.wallet.BillDate
import com.dorrenor.module.personmodule.presenter.BillPresenter
import com.dorrenor.module.personmodule.view.DailyTimePickerDialog
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.AppRouter
import com.bralevex.library.BillAdapter
import com.bralevex.library.ItemClickListener
import com.bralevex.library.click
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.base.DateUtils
import java.util.Date

/**
 * 日帐单
 */
@Route(path = "/person/billdaily")
class BillDailyActivity : BaseKoinActivity() {

    /**
     * Stays null until initData runs, so calling requestBills earlier does nothing because of the
     * safe call.
     */
    private var presenter: BillPresenter? = null

    private val datePicker by lazy {
        DailyTimePickerDialog(this).apply {
            // A null date is ignored. The label gets the unpadded month and day, while the request
            // gets a zero-padded yyyy-MM-dd string.
            dateCallback = {
                it?.let {
                    this@BillDailyActivity.findViewById<TextView>(R.id.tv_select_month)?.text = DateUtils.toString("M月d日", it)
                    requestBills(DateUtils.get("yyyy-MM-dd").format(it))
                }
            }
            // delayReset is applied to the label again when the picker closes, just as it is right
            // after opening in registerListener.
            setOnDismissListener {
                this@BillDailyActivity.findViewById<TextView>(R.id.tv_select_month).delayReset()
            }
        }
    }

    private fun showDatePicker() {
        datePicker.show()
    }

    override fun getLayoutId(): Int = R.layout.bill_daily_list_activity

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit)? = {
        finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // lxApi comes from the base class. The presenter must be created before requestBills, or
        // the first load is skipped.
        presenter = BillPresenter(lxApi)
        requestBills()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_select_month).run {
            // The label starts at today, which matches the default date in requestBills.
            text = DateUtils.get("M月d日").format(Date())
        }
        findViewById<RecyclerView>(R.id.bill_recycler).run {
            adapter = billAdapter
        }
    }

    override fun registerListener() {
        findViewById<TextView>(R.id.tv_select_month)?.let {
            it.click {
                showDatePicker()
                findViewById<TextView>(R.id.tv_select_month).delayReset()
            }
        }
    }

    private val billAdapter by lazy {
        BillAdapter().apply {
            setOnItemClickListener(object : ItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val bill = data[position] as Bill
                    // A status of -1 means unpaid: the bill's sourceNo becomes the ID and isUnPay
                    // is true. Any other status, including null, uses transactionsNo.
                    val idKey = if (bill.status != null && bill.status == -1) bill.sourceNo else bill.transactionsNo
                    AppRouter.get().build("/person/walletdetail")
                        .withString("ID", idKey)
                        .withBoolean("is_income", BillPresenter.isNonNegativeLong(bill.funds))
                        .withBoolean("isUnPay", bill.status != null && bill.status == -1)
                        .navigation()
                }
            })
        }
    }

    fun showSummary(data: BillDate) {
        // A null count is shown as 0.
        findViewById<TextView>(R.id.count_tv).text = "共${data.count ?: 0}单"
        findViewById<TextView>(R.id.tv_bill_amount).text = ConvertHelper.fen2yuan(data.moneyTotal, false)
        findViewById<TextView>(R.id.income_tv).text = ConvertHelper.fen2yuan(data.incomeMoney, false)
        findViewById<TextView>(R.id.unpay_tv).text = ConvertHelper.fen2yuan(data.unpayMoney, false)
        // A null list is passed on to the adapter as null.
        billAdapter.setNewInstance(data.list?.toMutableList())
    }

    fun showError(errMsg: String) {
        ToastUtils.show(errMsg)
    }

    override fun getBarTitle(): String = "数据看板"

    /**
     * The default is evaluated on each call, so it is the current day at the time of the call.
     */
    fun requestBills(date: String = DateUtils.get("yyyy-MM-dd").format(Date())) {
        presenter?.loadDailyBillList(date, this)
    }

}
