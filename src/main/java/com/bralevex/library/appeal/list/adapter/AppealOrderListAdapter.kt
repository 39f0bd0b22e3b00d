/*
 * Binds each PunishDetail to a penalty row: title, date and time, reason, result, an action
 * button, a state label and a built list of clickable order numbers. Taps on the button go through
 * the base adapter's child-click mechanism, while taps on an order number go to the OnCodeClick
 * listener set by setOnCodeClickListenr. A punishState of -1 greys the row's text, hides the
 * divider and hides the button.
 */
package com.bralevex.library.appeal.list.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralevex.library.LoadMoreModule
import com.bralevex.library.LoadMoreModuleProvider
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.list.bean.PunishDetail

class AppealOrderListAdapter  :
    BaseQuickAdapter<PunishDetail, BaseViewHolder>(R.layout.item_disposition_appeal_layout), LoadMoreModuleProvider {


    init {
        // Registering this id lets the base adapter's child-click listener report taps on the
        // button; order number views are wired separately in convert.
        addChildClickViewIds(R.id.punish_detail_btn)
    }

    /**
     * The qualified super call forwards to the LoadMoreModuleProvider implementation of this
     * method.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return super<LoadMoreModuleProvider>.addLoadMoreModule(baseQuickAdapter)
    }

    /**
     * Stays null until setOnCodeClickListenr is called, so order number taps before then are
     * dropped by the safe call.
     */
    private var mOnCodeClick: OnCodeClick? = null

    fun setOnCodeClickListenr(onCodeClick: OnCodeClick) {
        this.mOnCodeClick = onCodeClick
    }


    interface OnCodeClick {
        fun OnCodeClick(orderNo: String)


    }

    override fun convert(helper: BaseViewHolder, item: PunishDetail) {
        helper.setText(R.id.punish_title, item.punishTypeShow)
        helper.setText(
            R.id.punish_time,
            item.punishDate?.let { ViewClickHelper.formatDate(it) } + " " + item.punishDate?.let {
                ViewClickHelper.formatTime(
                    it
                )
            })
        helper.setText(R.id.punish_cause, item.punishReason)
        helper.setText(R.id.punish_result, item.punishDetail)
        // driverInfo is checked before canAppeal, so a driver row gets the first label even when
        // it is appealable.
        helper.setText(
            R.id.punish_detail_btn,
            if (item.driverInfo) "立即处理" else if (item.canAppeal()) "申诉" else "申诉详情"
        )
        // The state label shows only for rows that can't be appealed, which is the only case where
        // its text and colour are set below.
        helper.setGone(R.id.punish_state, item.canAppeal())
        val gone = item.punishState == -1 && (!item.driverInfo || item.punishState == -1)

        helper.setGone(R.id.punish_detail_btn, gone)
        // 处罚状态为 -1 时置灰处罚内容
        val enable = item.punishState != -1
        helper.getView<TextView>(R.id.punish_cause).isEnabled = enable
        helper.getView<TextView>(R.id.punish_result).isEnabled = enable

        helper.getView<TextView>(R.id.punish_cause_title).isEnabled = enable
        helper.getView<TextView>(R.id.punish_result_title).isEnabled = enable
        helper.getView<TextView>(R.id.punish_code_title).isEnabled = enable
        helper.setGone(R.id.divider, !enable)
        if (!item.canAppeal()) {
            helper.setTextColor(
                R.id.punish_state,
                ContextCompat.getColor(context, item.punishStateShowColor)
            )
            helper.setText(R.id.punish_state, item.punishStateShow ?: "")
        }
        val ll_punish_code = R.id.ll_punish_code
        // Rows are recycled, so the order number block is hidden on every bind and shown again
        // only when orderNoList has at least one entry.
        helper.setGone(ll_punish_code, true)
        if (item.orderNoList != null) {
            // Removes views added for the previous item bound to this reused row, so order numbers
            // don't pile up.
            helper.getView<LinearLayout>(R.id.punish_code).removeAllViews()
            if (item.orderNoList?.size!! <= 0) {
                return
            }
            helper.setGone(ll_punish_code, false)
            item.orderNoList!!.forEach { orderNo ->
                val tv_orderNo = TextView(context)
                tv_orderNo.text = orderNo
                tv_orderNo.setTextColor(context.resources.getColor(R.color.color_0F7))
                // Padding is in pixels and the text size is in scaled pixels.
                tv_orderNo.setPadding(0, 5, 0, 0)
                tv_orderNo.textSize = 16f
                helper.getView<LinearLayout>(R.id.punish_code).addView(tv_orderNo)
                tv_orderNo.setOnClickListener {
                    mOnCodeClick?.OnCodeClick(orderNo)
                }
            }
        }

    }
}
