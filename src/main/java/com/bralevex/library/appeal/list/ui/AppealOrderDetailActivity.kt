/*
 * Shows one punishment record on a screen opened through the router, from an id the caller passes
 * in. The router fills skipId before creation. Each onResume splits skipId into a numeric id and a
 * lock type, picks one of two RPC queries by that type, and passes the result to setPunishDetail.
 * setPunishDetail fills the labels and adds one clickable row per order number. It also wires the
 * action button to either the appeal editor or the appeal detail screen, passing a type derived
 * from the lock type.
 */
package com.bralevex.library.appeal.list.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.AppRouter
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.rpc.mAppealRpcContract
import com.bralevex.library.baselibrary.base.BaseBarActivity

@Route(path = "/appeal/order/detail")
class AppealOrderDetailActivity : BaseBarActivity() {
    /**
     * Read as "id:lockType"; for example "42:1" gives id 42 and lock type "1".
     */
    @Autowired(name = "PARAMS_ID")
    @JvmField
    var skipId = ""

    override fun getLayoutId(): Int = R.layout.activity_appeal_order_detail_layout

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): () -> Unit = { finish() }

    override fun getBarTitle(): String = "处置详情"

    override fun isBarDarkMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so skipId already holds the routed value during the
        // base class's creation steps.
        AppRouter.get().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun registerListener() {

    }

    /**
     * The query runs on every resume, so coming back from the appeal or order screens reloads the
     * record.
     */
    override fun onResume() {
        super.onResume()
        // The id is the text before the first colon and the lock type is everything after it.
        val id = skipId.subSequence(0, skipId.indexOf(":")).toString()
        val lockType = skipId.subSequence(skipId.indexOf(":") + 1, skipId.length).toString()
        // Lock type "1" uses the order-punish query and any other value uses the general one; both
        // failure callbacks show the returned message as a toast.
        if (lockType == "1") {
            mAppealRpcContract?.queryOrderPunishDetail(
                id.toLong(), {
                    setPunishDetail(it, lockType)
                }, {
                    ToastUtil.showToast(it.msg)
                }, {
                    ToastUtil.showToast(it.msg)
                }
            )
        } else {
            mAppealRpcContract?.queryPunishDetail(id.toLong(), {
                setPunishDetail(it, lockType)
            }, {
                ToastUtil.showToast(it.msg)
            }, {
                ToastUtil.showToast(it.msg)
            })
        }

    }

    private fun setPunishDetail(it: PunishDetail?, lockType: String) {
        // The state label is visible only when a record came back and it cannot be appealed.
        findViewById<TextView>(R.id.punish_state).visibility = if (it != null && !it.canAppeal()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.punish_state).setTextColor(
            ContextCompat.getColor(this@AppealOrderDetailActivity, it!!.punishStateShowColor))
        findViewById<TextView>(R.id.punish_state).text = it.punishStateShow ?: ""
        findViewById<TextView>(R.id.punish_title).text = it.punishTypeShow.toString()
        findViewById<TextView>(R.id.punish_time).text =
            it.punishDate?.let { ViewClickHelper.formatDate(it) } + " " +
                    it.punishDate?.let { ViewClickHelper.formatTime(it) }
        findViewById<TextView>(R.id.punish_cause).text = it.punishReason.toString()
        findViewById<TextView>(R.id.punish_result).text = it.punishDetail.toString()
        // The order block is hidden first and shown again only for a non-empty list;
        // removeAllViews drops rows added on an earlier resume so they do not pile up.
        findViewById<LinearLayout>(R.id.ll_punish_code).visibility = View.GONE
        it.orderNoList?.let { orderNoList ->
            findViewById<LinearLayout>(R.id.punish_code).removeAllViews()
            // an empty order list leaves only the order-number block hidden
            if (orderNoList.isEmpty()) return@let
            findViewById<LinearLayout>(R.id.ll_punish_code).visibility = View.VISIBLE
            // Each order number becomes a clickable text row that opens the order detail screen
            // with that number.
            orderNoList.forEach { orderNo ->
                val codeText = TextView(this@AppealOrderDetailActivity)
                codeText.text = orderNo
                codeText.setTextColor(resources.getColor(R.color.color_0F7))
                codeText.setPadding(0, 5, 0, 0)
                codeText.textSize = 16f
                findViewById<LinearLayout>(R.id.punish_code).addView(codeText)
                codeText.setOnClickListener {
                    AppRouter.get().build("/order/detail")
                        .withString("ORDER_NO_EXTRA", orderNo).navigation()
                }
            }
        }
        // A punishState of -1 shows the plain detail text instead of the button. Any other value,
        // including null, shows the button labelled by whether the record can still be appealed.
        if (it.punishState != null && it.punishState == -1) {
            findViewById<TextView>(R.id.punish_detail_btn).visibility = View.GONE
            findViewById<TextView>(R.id.punish_detail).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.punish_detail_btn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.punish_detail).visibility = View.GONE
            findViewById<TextView>(R.id.punish_detail_btn).text = if (it.canAppeal()) "申诉" else "申诉详情"
        }
        // Both appeal screens get 1 for lock type "1" and 0 otherwise.
        val type = if (lockType == "1") 1 else 0
        // The code title is disabled only when punishState is exactly -1.
        findViewById<TextView>(R.id.punish_code_title).isEnabled = it.punishState == null || it.punishState != -1
        // An appealable record opens the editor with its id. Otherwise the appeal detail screen
        // gets the appeal id (1 when null), the record id and the record itself as a parcelable.
        findViewById<TextView>(R.id.punish_detail_btn).setOnClickListener { _ ->
            if (it.canAppeal()) {
                AppRouter.get().build("/appeal/edit")
                    .withLong("PARAMS_ID", it.id)
                    .withInt("TYPE", type)
                    .withBoolean("REFRESH", false)
                    .navigation()
            } else {
                AppRouter.get().build("/appeal/detail")
                    .withLong("PARAMS_ID", it.appealId?:1L)
                    .withLong("PUNISH_ID", it.id)
                    .withInt("TYPE", type)
                    .withParcelable("POSITION_DATA", it)
                    .withBoolean("REFRESH", false)
                    .navigation()
            }
        }
    }
}
