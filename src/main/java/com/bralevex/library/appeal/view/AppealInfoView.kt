/*
 * A card-style vertical LinearLayout that shows one PunishDetail: the punishment reason, the
 * result, an optional revoked label, and a list of order numbers. All content is set by
 * setNewData. An appealState of 1 is treated as cancelled, and that disables the labels and the
 * order adapter.
 */
package com.bralevex.library.appeal.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralevex.library.DisplayUtils
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.edit.adapter.AppealOrderNoAdapter
import com.bralevex.library.appeal.list.bean.PunishDetail
import kotlinx.android.synthetic.main.include_appeal_dispose_detail.view.*

@SuppressLint("SetTextI18n")
class AppealInfoView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {


    init {
        // The layout is attached to this view itself, so the synthetic view references used below
        // only resolve after this call.
        inflate(mContext, R.layout.include_appeal_dispose_detail, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.appeal_item_bg)
        // 设置内边距
        val padding = DisplayUtils.dp2px(this,20f).toInt()
        setPadding(padding, padding, padding, padding)

        // The layout manager is set once here, while setNewData installs a new adapter on every
        // call.
        order_no_list.layoutManager = LinearLayoutManager(mContext)
    }


    /**
     * 设置申诉详情
     *
     * @param data     详情数据
     * @param isDetail 是否是详情
     */
    fun setNewData(data: PunishDetail, isDetail: Boolean) {
        //取消申诉
        val isCancel = data.appealState == 1
        punish_cause.text = data.punishReason
        punish_result.text = data.punishDetail
        // 设置已撤销
        if (isDetail) {
            // The label is only updated in detail mode. Otherwise it keeps whatever visibility the
            // layout or an earlier call gave it.
            punish_state.visibility = if (isCancel) View.VISIBLE else View.GONE
            punish_state.text = "已撤销"
        }

        punish_cause.isEnabled = !isCancel
        punish_cause_title.isEnabled = !isCancel
        punish_result_title.isEnabled = !isCancel
        order_no_title.isEnabled = !isCancel
        punish_result.isEnabled = !isCancel

        val orderList = data.getOrderList(isDetail)
        val isEmpty = orderList == null || orderList.isEmpty()
        if (isEmpty) {
            order_list_root.visibility = View.GONE
        } else {
            order_list_root.visibility = View.VISIBLE
            // The enabled flag mirrors the cancel state; for example, appealState 1 passes false.
            val adapter = AppealOrderNoAdapter(!isCancel)
            order_no_list.adapter = adapter
            adapter.setNewInstance(data.getOrderList(isDetail))
        }
    }


}
