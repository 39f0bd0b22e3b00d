/*
 * Binds a Bill into the daily-bill row and opens the wallet detail screen on tap. convert fills in
 * the type name, time and amount. onClick routes with the transaction number and an income flag
 * worked out from funds.
 */
package com.bralevex.library

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsavio.module.basecommon.response.wallet.Bill
import com.dorrenor.module.personmodule.R
import com.dorrenor.module.personmodule.presenter.BillPresenter
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.base.TimeUtils
import kotlinx.android.synthetic.main.item_daily_bill.view.*
import java.text.DateFormat
import java.text.SimpleDateFormat

/**
 * 日常账单
 */

class BillProvider : BaseProvider() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_daily_bill
    }

    /**
     * One formatter per provider, shared by every row it binds; it shows only hours, minutes and
     * seconds.
     */
    private val timeFormat: DateFormat = SimpleDateFormat("HH:mm:ss")
    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        // Any node that is not a Bill makes this cast throw ClassCastException.
        data as Bill
        helper.itemView.tv_bill_type?.text = data.typeName

        // createdAt is read as epoch milliseconds; when it is null, the time view is left as it
        // was.
        data.createdAt?.let { it ->
            helper.itemView.tv_bill_time?.text = TimeUtils.millis2String(it.toLong(), timeFormat)
        }

        helper.itemView.tv_bill_amount?.text = ConvertHelper.fen2yuan(data.funds, true)
    }

    /**
     * Ties this provider to item view type 1.
     */
    override val itemViewType = 1

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        super.onClick(helper, view, data, position)
        // Unlike convert, a node that is not a Bill is quietly ignored here, after the base click
        // handling has run.
        if (data !is Bill) return

        trackClick()
        // is_income comes from BillPresenter.isNonNegativeLong applied to funds.
        AppRouter.getInstance().build("/person/walletdetail").withString("ID", data.transactionsNo).withBoolean("is_income", BillPresenter.isNonNegativeLong(data.funds))
                .navigation()
    }

}
