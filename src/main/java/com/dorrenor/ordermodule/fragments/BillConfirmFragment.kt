/*
 * Shows a fare-confirmation screen where the driver adds highway, bridge, parking and other fees
 * to a base amount and sees a running total. bindOrderDetail stores the order, shows a loading
 * dialog and asks OrderSendBillPresenter for the bill. setFareDetail then receives the bill,
 * rebuilds billRequest from the current field text and dismisses the dialog. Each fee field's
 * FeeTextWatcher writes its value into billRequest and recomputes the total, and a caller reads
 * the results through getBillRequest and getTotalFeeText.
 */
package com.dorrenor.ordermodule.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.torsavio.module.basecommon.base.BaseKoinFragment
import com.torsavio.module.basecommon.extens.getNonNullContext
import com.torsavio.module.basecommon.request.SendBillRequest
import com.torsavio.module.basecommon.response.order.FareDetail
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.BillDetailActivity
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.contract.MapContract
import com.dorrenor.ordermodule.presenter.operate.OrderSendBillPresenter
import com.dorrenor.widget.text.TextWatcherAdapter
import com.bralevex.library.AppRouter
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.util.app.AppHelper
import com.bralevex.library.util.base.ConvertHelper
import kotlinx.android.synthetic.main.order_send_bill_fragment.*
import java.math.BigDecimal

/**
 * 确定订单支出清单
 */
class BillConfirmFragment : BaseKoinFragment(), MapContract {

    /**
     * Stays null until setFareDetail runs, and updateTotalFee returns early while it is null, so
     * fees typed before the bill arrives are stored but not yet added to the total.
     */
    private var fareDetail: FareDetail? = null
    private var orderDetail: OrderDetail? = null
    /**
     * setFareDetail replaces this object, so a reference taken from getBillRequest before the bill
     * loads no longer receives later edits.
     */
    private var billRequest = SendBillRequest()

    companion object Factory {

        fun newInstance() = BillConfirmFragment()

    }

    private fun initListener() {
        ed_highway_fee?.onFocusChangeListener =
            FocusChangeListener()
        ed_bridge_fee?.onFocusChangeListener =
            FocusChangeListener()
        ed_parking_fee?.onFocusChangeListener =
            FocusChangeListener()

        ed_highway_fee?.setTotalLength(7)
        ed_bridge_fee?.setTotalLength(7)
        ed_parking_fee?.setTotalLength(7)

        // Each watcher keeps its own field so that afterTextChanged can pick the matching
        // billRequest property by view id.
        ed_highway_fee?.addTextChangedListener(
            FeeTextWatcher(
                ed_highway_fee
            )
        )
        ed_bridge_fee?.addTextChangedListener(
            FeeTextWatcher(
                ed_bridge_fee
            )
        )
        ed_parking_fee?.addTextChangedListener(
            FeeTextWatcher(
                ed_parking_fee
            )
        )
        ed_other_fee?.addTextChangedListener(
            FeeTextWatcher(
                ed_other_fee
            )
        )
        tv_detail?.setOnClickListener {
            BillDetailActivity.launch(activity, this.orderDetail?.orderNo)
        }

        // Navigation runs only when the order and its number are known; otherwise the menu click
        // does nothing.
        toolbar?.setMenuListener {
            if (orderDetail != null && orderDetail?.orderNo != null) {
                orderDetail?.let {
                    val orderNo = it.orderNo ?: return@setMenuListener
                    UmengUtil.stat(R.string.umeng_click_order_over)
                    AppRouter.getInstance()
                        .build("/order/detail")
                        .withString("ORDER_NO_EXTRA", orderNo)
                        .navigation()
                }
            }
        }
    }

    private fun initView() {
        toolbar?.apply {
            title = getString(R.string.str_confirm_bill)
            menuText = getString(R.string.str_travel_detail)
            toolbarColorMode = 2
            gradientColor = R.drawable.shape_bg_titlebar
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.order_send_bill_fragment, null)
    }

    /**
     * The synthetic view references resolve against the inflated view, so both setup calls must
     * come after onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initListener()
    }

    fun getBillRequest(): SendBillRequest {
        return billRequest
    }

    fun getTotalFeeText(): String {
        return tv_total_fee?.text.toString()
    }

    /**
     * Sums the base amount and every non-empty extra. For example, a base of 50, highway "12.5"
     * and parking "3" give 65.5, which is then formatted. Empty strings are skipped, and the
     * callers store only numeric or empty text, so the BigDecimal constructors receive parseable
     * values.
     */
    private fun updateTotalFee(bill: FareDetail?) {
        bill ?: return
        var fee = BigDecimal.ZERO

        fee = fee.add(bill.head.driverTotalAmount)

        val highFee = billRequest.highSpeedFare
        if (!TextUtils.isEmpty(highFee)) {
            fee = fee.add(BigDecimal(highFee))
        }

        val roadFee = billRequest.roadFare
        if (!TextUtils.isEmpty(roadFee)) {
            fee = fee.add(BigDecimal(roadFee))
        }

        val parkFee = billRequest.parkingFare
        if (!TextUtils.isEmpty(parkFee)) {
            fee = fee.add(BigDecimal(parkFee))
        }

        val otherFee = billRequest.otherFare
        if (!TextUtils.isEmpty(otherFee)) {
            fee = fee.add(BigDecimal(otherFee))
        }
        tv_total_fee?.text = ConvertHelper.formatMoney(fee.toString())
    }

    /**
     * 更新当前费用详细
     */
    fun setFareDetail(bill: FareDetail) {
        this.fareDetail = bill
        // The new request discards earlier values, and the field reads below carry over anything
        // typed before the bill arrived. orderNo is null unless bindOrderDetail has already stored
        // the order.
        this.billRequest = SendBillRequest()
        this.billRequest.orderNo = orderDetail?.orderNo

        // The total first shows the base amount, then updateTotalFee below overwrites it with the
        // extras included.
        tv_total_fee?.text =
            ConvertHelper.formatMoney(bill.head.driverTotalAmount)

        val highFee = ed_highway_fee?.text.toString()
        if (!TextUtils.isEmpty(highFee) && AppHelper.isNumber(highFee)) {
            billRequest.highSpeedFare = highFee
        }
        val roadFee = ed_bridge_fee?.text.toString()
        if (!TextUtils.isEmpty(roadFee) && AppHelper.isNumber(roadFee)) {
            billRequest.roadFare = roadFee
        }
        val parkFee = ed_parking_fee?.text.toString()
        if (!TextUtils.isEmpty(parkFee) && AppHelper.isNumber(parkFee)) {
            billRequest.parkingFare = parkFee
        }
        val otherFee = ed_other_fee?.text.toString()
        if (!TextUtils.isEmpty(otherFee) && AppHelper.isNumber(otherFee)) {
            billRequest.otherFare = otherFee
        }

        updateTotalFee(bill)
        // Closes the dialog opened in bindOrderDetail.
        dismissLoading()
    }

    inner class FocusChangeListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            updateFeeBackground(v, hasFocus)
        }
    }

    inner class FeeTextWatcher(private var editText: EditText?) : TextWatcherAdapter() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            val text = s.toString()
            // ignore non-numeric input, but accept a cleared field
            if (!AppHelper.isNumber(text)) {
                if (!TextUtils.isEmpty(text)) {
                    return
                }
            }
            // A cleared field stores an empty string, which updateTotalFee skips, so clearing a
            // field removes that fee from the total.
            when (editText?.id) {
                R.id.ed_highway_fee -> {
                    billRequest.highSpeedFare = text
                }
                R.id.ed_bridge_fee -> {
                    billRequest.roadFare = text
                }
                R.id.ed_parking_fee -> {
                    billRequest.parkingFare = text
                }
                R.id.ed_other_fee -> {
                    billRequest.otherFare = text
                }
            }
            // Has no effect on the total until setFareDetail has supplied the bill.
            updateTotalFee(fareDetail)
        }
    }

    /**
     * The bill request is sent before the visibility updates below, and its reply reaches
     * setFareDetail.
     */
    override fun bindOrderDetail(orderDetail: OrderDetail) {
        this.orderDetail = orderDetail
        showLoadingDialog()
        OrderSendBillPresenter.getBillDetail(orderDetail.orderNo, this, lxApi)
        if (orderDetail.isOneTimePrice) {
            tv_one_time_price_desc?.visibility = View.VISIBLE
        } else {
            tv_one_time_price_desc?.visibility = View.INVISIBLE
        }

        // This branch only hides the extra-fee rows and shows the explanation; nothing here makes
        // the rows visible again.
        if (orderDetail.isPriceNoAppend) {
            ll_append_fare?.visibility = View.GONE
            ll_no_append_fare_desc?.visibility =
                View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/**
 * Loads both stroke drawables on each focus change, then maps the focused field's id to its
 * surrounding container. Any other id gives null, which leaves every background unchanged.
 */
private fun BillConfirmFragment.updateFeeBackground(view: View, hasFocus: Boolean) {
    val normalBg = ContextCompat.getDrawable(getNonNullContext(),
        R.drawable.shape_white_radius_gray_stroke_bg
    )
    val focusBg = ContextCompat.getDrawable(
        getNonNullContext(),
        R.drawable.shape_white_radius_blue_stroke_bg
    )

    val targetView = when (view.id) {
        R.id.ed_highway_fee -> ed_highway_fee_content
        R.id.ed_bridge_fee -> ed_bridge_fee_content
        R.id.ed_parking_fee -> ed_parking_fee_content
        else -> null
    }

    targetView?.background = if (hasFocus) focusBg else normalBg
}
