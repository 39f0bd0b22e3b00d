/*
 * Shows one withdrawal's detail screen. The route extras decide two things: whether a complete
 * button replaces the back icon, and which withdrawal number to load. initData hands that number
 * to WithdrawDetailPresenter. bindWithdrawInfo then fills the amount, status text and colours,
 * timeline times, masked account, remark and the three-step WithdrawStatusView from one
 * WithdrawInfo. showButton is read only by the navigation icon and the button's visibility, so it
 * has to be set before either runs.
 */
package com.dorrenor.module.personmodule

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.event.BaseEvent
import com.torsavio.module.basecommon.response.wallet.WithdrawInfo
import com.dorrenor.module.personmodule.presenter.WithdrawDetailPresenter
import com.dorrenor.module.personmodule.view.WithdrawStatusView
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.AppRouter
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.base.OnSingleClickListener
import com.bralevex.library.util.base.TimeUtils
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat

@Route(path = "/person/withdrawdetail")
class WithdrawDetailActivity : BaseKoinActivity() {

    @Autowired(name = "show_button")
    @JvmField
    var showButton = false

    @Autowired(name = "withdrawNo")
    @JvmField
    var withdrawNo: String? = null

    private var presenter: WithdrawDetailPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so showButton and withdrawNo already hold the
        // intent extras when any setup started by super.onCreate reads them.
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * While the complete button is shown, no back icon is supplied. When opened from the
     * withdrawal list (show_button false), the white back icon appears and finishes the screen.
     */
    override fun getNavigationIcon() = if (showButton) null else R.drawable.ic_white_back

    override fun getNavigationListener(): () -> Unit {
        return {
            finish()
        }
    }

    /**
     * 获取布局ID
     */
    override fun getLayoutId() = R.layout.activity_withdraw_detail

    override fun getBarTitle() = "提现详情"

    override fun initData(savedInstanceState: Bundle?) {
        presenter = WithdrawDetailPresenter(lxApi)
        // A null withdrawNo skips the request and shows a load-failure toast instead. The
        // presenter cannot be null here because it was just assigned.
        withdrawNo?.let {
            presenter?.loadWithdrawInfo(this@WithdrawDetailActivity, it)
        }?:ToastUtil.show(this@WithdrawDetailActivity, "获取数据失败")
    }

    override fun initView() {
        findViewById<Button>(R.id.btn_complete)?.let {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            it.visibility = if(showButton) View.VISIBLE else View.GONE
        }
    }

    /**
     * 注册监听器
     */
    override fun registerListener() {
        findViewById<Button>(R.id.btn_complete)?.setOnClickListener(object:
            OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // The stat is recorded and an empty BaseEvent is posted on the default bus before
                // finish, so subscribers are told while this screen closes.
                UmengUtil.stat(R.string.umeng_click_end)
                EventBus.getDefault().post(BaseEvent())
                finish()
            }
        })
    }

    override fun isBarDarkMode(): Boolean = true

    /**
     * Fills every detail view from one WithdrawInfo, and null data leaves the views as inflated. A
     * missing time field skips only its own views.
     */
    fun bindWithdrawInfo(data:WithdrawInfo?){

        // One minute-precision pattern formats the apply, withdraw and arrival times alike.
        val ts = SimpleDateFormat("yyyy/MM/dd HH:mm")
        data?.let {
            ConvertHelper.formatMoneySplite(ConvertHelper.fen2yuanDec(it.funds).toString()).also {
                findViewById<TextView>(R.id.tv_amount)?.text = it
                findViewById<TextView>(R.id.tv_amount2)?.text = it
            }
            findViewById<TextView>(R.id.tv_status)?.apply {
                // Status 1 and any unlisted value, for example 0, both show 处理中 with the process
                // colour.
                text = when (it.withdrawStatus) {// 提现状态：2-交易完成 3-交易失败 默认处理中
                    1 -> "处理中"
                    2 -> "交易完成"
                    3 -> "交易失败"
                    else -> "处理中"
                }
                setTextColor(
                    when (it.withdrawStatus) {
                        1 -> ContextCompat.getColor(this@WithdrawDetailActivity,R.color.color_withdraw_process)
                        2 -> ContextCompat.getColor(this@WithdrawDetailActivity,R.color.text_green)
                        3 -> ContextCompat.getColor(this@WithdrawDetailActivity,R.color.color_withdraw_fail)
                        else -> ContextCompat.getColor(this@WithdrawDetailActivity,R.color.color_withdraw_process)
                    }
                )
            }
            // This label only separates failure (3) from everything else. Its colour uses a
            // different set: 1 and unlisted values get the common colour, and 2 gets the done
            // colour.
            findViewById<TextView>(R.id.tv_status3)?.apply {
                text = if (it.withdrawStatus == 3) "交易失败" else "交易成功"
                setTextColor(
                    when (it.withdrawStatus) {
                        1 -> ContextCompat.getColor(this@WithdrawDetailActivity,R.color.color_withdraw_common)
                        2 -> ContextCompat.getColor(this@WithdrawDetailActivity,R.color.color_withdraw_done)
                        3 -> ContextCompat.getColor(this@WithdrawDetailActivity,R.color.color_withdraw_fail)
                        else -> ContextCompat.getColor(this@WithdrawDetailActivity,R.color.color_withdraw_common)
                    }
                )

            }
            it.applyTime?.let {
                findViewById<TextView>(R.id.tv_status1_time)?.text =
                    TimeUtils.millis2String(it.toLong(), ts)
            }
            // The withdraw time fills both the second timeline step and the separate withdraw-time
            // row.
            it.withdrawTime?.apply {
                findViewById<TextView>(R.id.tv_status2_time)?.text =
                    TimeUtils.millis2String(toLong(), ts)
                findViewById<TextView>(R.id.tv_withdraw_time)?.text =
                    TimeUtils.millis2String(toLong(), ts)
            }
            it.arrivalTime?.apply {
                findViewById<TextView>(R.id.tv_status3_time)?.also { view ->
                    var arrivalTime = TimeUtils.millis2String(toLong(),ts)
                    // Status 2 appends 到账 after the time and status 3 shows the bare time. Any
                    // other value wraps it as 预计…前.
                    arrivalTime = when(it.withdrawStatus){
                        2-> arrivalTime + "到账"
                        3-> arrivalTime
                        else-> "预计" + arrivalTime + "前"
                    }
                    view.text = arrivalTime
                }
            }

            // Masking comes from WithdrawActivity's helper, and a null remark is shown as 无.
            findViewById<TextView>(R.id.tv_account)?.text =
                WithdrawActivity.maskAlipayAccount(it.withdrawAccount)
            findViewById<TextView>(R.id.tv_msg)?.text =
                it.remark ?: "无"
            //进度状态画图
            findViewById<WithdrawStatusView>(R.id.withdrawStatusView)?.setStatus(
                WithdrawStatusView.STATUS.successed, WithdrawStatusView.STATUS.successed,
                when(it.withdrawStatus){
                    2 -> WithdrawStatusView.STATUS.successed
                    3 -> WithdrawStatusView.STATUS.error
                    else -> WithdrawStatusView.STATUS.unknow
                }
            )
        }
    }

}
