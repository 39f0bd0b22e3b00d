/*
 * Shows the fare breakdown once a trip ends, then counts down three seconds before sending the
 * driver back to listening for orders or on to the next relay order. initData asks
 * FareDetailPresenter for the fare detail. The presenter answers through showFareDetail, which
 * fills the views, starts the countdown and wires both buttons, or through onFareDetailError,
 * which finishes the activity. The countdown's completion and the continue button both end in
 * sendMainAction or openOrderOperation. A matching OrderCancelledEvent for the relay order stops
 * the countdown and returns to the home page instead.
 */
package com.dorrenor.ordermodule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.event.MessageEvent
import com.torsavio.module.basecommon.event.NavigationEvent
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import com.torsavio.module.basecommon.response.order.FareDetail
import com.dorrenor.ordermodule.contract.FareDetailView
import com.dorrenor.ordermodule.presenter.FareDetailPresenter
import com.dorrenor.ordermodule.presenter.operate.RelayOrderViewControl
import io.reactivex.disposables.Disposable
import com.bralevex.library.DriverStateCache
import io.reactivex.schedulers.Schedulers
import com.bralevex.library.FareAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.concurrent.GlobalExecutor
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CompleteActivity : BaseKoinActivity(),
    FareDetailView {
    /**
     * When this is null or empty the screen runs as a normal order, otherwise as a relay order;
     * this decides the countdown text, the button behaviour and which cancellations are handled.
     */
    private var relayOrderId: String? = null
    private var orderId: String? = null
    /**
     * Kept so the continue button and a relay cancellation can stop the countdown before its
     * onComplete fires its own navigation.
     */
    private var timerDisposable: Disposable? = null
    private var presenter: FareDetailPresenter? = null
    private val tag = "CompleteActivity"
    /**
     * Starts at 0, so the first sendMainAction call always passes its one-second check.
     */
    private var lastClickTime = 0L
    private val viewControl = RelayOrderViewControl.peekInstance()

    override fun getLayoutId(): Int {
        return R.layout.activity_complete
    }

    override fun dealIntent(intent: Intent) {
        orderId = intent.getStringExtra("order_id")
        relayOrderId = intent.getStringExtra("relay_order_id")
    }

    override fun registerListener() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        //更新事件
        EventBus.getDefault().register(this)
        presenter = FareDetailPresenter(lxApi)
        // Example: relay_order_id absent or "" gives the NORMAL type; any other value gives RELAY
        // and is also passed to the presenter.
        val type = if (relayOrderId.isNullOrEmpty()) {
            Constant.SendOrderType.NORMAL.type
        } else {
            Constant.SendOrderType.RELAY.type
        }
        presenter?.loadFareDetail(orderId.orEmpty(), this, this, type, relayOrderId)
        // Passes the two activity names to keep while the activity stack is cleared.
        ActivityLifecycleManager.clearStackExceptStr(
            listOf(
                "CompleteActivity",
                "MainActivity"
            )
        )
    }

    override fun initView() {
        // Matches the first countdown value, 3, so the text does not jump when showFareDetail
        // starts the timer.
        findViewById<TextView>(R.id.tv_continue).text = "3秒后继续听单"
        findViewById<RecyclerView>(R.id.fareRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.fareRecycler).adapter = fareAdapterLazy
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Synchronized
    private fun sendMainAction(start: Boolean) {
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            if (start) {
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START_DIRECTLY))
            } else {
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_STOP))
            }
            lastClickTime = System.currentTimeMillis()
            JumpUtil.gotoPath("/app/home", flags = listOf(Intent.FLAG_ACTIVITY_CLEAR_TOP), context = this)
            EventBus.getDefault().post(MessageEvent())
        }
    }

    /**
     * Opens the order operation page for the given order number, used for the next relay order.
     */
    private fun openOrderOperation(orderId: String) {
        val bundle = Bundle()
        bundle.putString("ORDER_NO_EXTRA", orderId)
        JumpUtil.gotoPath("/order/operation", bundle = bundle)
    }

    /**
     * interval(0, 1s).take(4) emits 0,1,2,3 starting immediately, and map turns them into 3,2,1,0.
     * onComplete therefore runs about three seconds after the start, just after 0 is shown.
     * Results are observed on the main thread, so the TextView can be touched directly.
     */
    private fun startCountdown(type: Int, relayOrderId: String?) {
        val observable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(4)
            .map { 3 - it }
            .subscribeOn(Schedulers.from(
                GlobalExecutor.getIOExecutor(
                    tag
                ))
            )
            .observeOn(AndroidSchedulers.mainThread())
        // Bound to the activity's ON_DESTROY event so the countdown does not outlive the screen.
        timerDisposable = observable
            .bindLifecycle(this, Lifecycle.Event.ON_DESTROY)
            .subscribeWith(object : DisposableObserver<Long>() {
                override fun onNext(aLong: Long) {
                    updateCountdown(aLong)
                }

                private fun updateCountdown(count: Long) {
                    findViewById<TextView>(R.id.tv_continue)?.let {
                        // Types other than NORMAL and RELAY fall back to the normal listening
                        // text.
                        it.text = if(type == Constant.SendOrderType.NORMAL.type){
                            "${count}秒后继续听单"
                        }else if(type == Constant.SendOrderType.RELAY.type){
                            "${count}秒后继续服务连环派订单"
                        }else
                            "${count}秒后继续听单"
                    }
                }

                override fun onError(t: Throwable) {}
                // NORMAL or an unknown type restarts listening. RELAY opens the operation page for
                // relayOrderId, or restarts listening if that id is empty.
                override fun onComplete() {
                    if(type == Constant.SendOrderType.NORMAL.type){
                        sendMainAction(true)
                    }else if(type == Constant.SendOrderType.RELAY.type){
                        if(!relayOrderId.isNullOrEmpty()){   //进订单履约页
                            openOrderOperation(relayOrderId)
                        }else{
                            sendMainAction(true)
                        }
                    }else
                        sendMainAction(true)
                }
            })
    }

    /**
     * Reacts only to the cancellation of this screen's relay order; every other
     * OrderCancelledEvent is left untouched for other subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onOrderCancelledEvent(orderCancelledEvent: OrderCancelledEvent) {
        if (relayOrderId.isNullOrEmpty() || orderCancelledEvent.orderNo != relayOrderId) return
        orderCancelledEvent.isHandled = true
        Toast.makeText(application, "连环派订单已取消", Toast.LENGTH_LONG).show()
        SpeechManager.speak("连环派订单已取消", Scene.Push, 30)
        // Stopped first so the countdown's onComplete cannot open the operation page for the order
        // that was just cancelled.
        timerDisposable?.dispose()
        DriverStateCache.instance.clearOrder()
        EventBus.getDefault().post(NavigationEvent())
        //跳转主页面
        JumpUtil.gotoPath("/app/home", flags = listOf(Intent.FLAG_ACTIVITY_CLEAR_TOP), context = this)
    }

    override fun onResume() {
        super.onResume()
        // Hands this activity to the shared RelayOrderViewControl on every resume.
        viewControl.setActivity(this)
    }

    override fun showFareDetail(fareDetail: FareDetail, type: Int, relayOrderId: String?) {
        // A null operatedType counts as 0, so the tag shows only for a non-zero value.
        findViewById<TextView>(R.id.operated_tag).visibility =
            if ((fareDetail.head.operatedType ?: 0) != 0) View.VISIBLE else View.GONE
        fareDetail.head.operatedTypeShow?.let {
            findViewById<TextView>(R.id.operated_tag).text = it
        }
        findViewById<TextView>(R.id.tv_total_fee)?.apply {
            // When the formatted amount is "0.00" the view shows "0"; any other amount is shown
            // formatted.
            text = if (ConvertHelper.formatMoney(fareDetail.head.driverTotalAmount) == "0.00") {
                "0"
            } else {
                ConvertHelper.formatMoney(fareDetail.head.driverTotalAmount)
            }
        }
        findViewById<TextView>(R.id.tv_spend_total).text =
            "实际行程总里程${fareDetail.head.spendTotal}公里"
        fareAdapterLazy.setNewInstance(fareDetail.getSubList().toMutableList())
        // With no tail, the cap-price text and layout keep whatever the layout file sets.
        fareDetail.tail?.let {
            findViewById<TextView>(R.id.tv_cap_tips).text = it.capPriceTips
            findViewById<View>(R.id.layout_oneprice).visibility =
                if (TextUtils.isEmpty(it.capPriceTips)) View.GONE else View.VISIBLE
        }
        // The countdown starts only once the fare detail has arrived; on error the activity
        // finishes without starting it.
        startCountdown(type, relayOrderId)
        if (type == Constant.SendOrderType.RELAY.type) {
            // For relay orders the stop button is disabled, so its click listener below only acts
            // for other types.
            findViewById<TextView>(R.id.tv_stop).isEnabled = false   //连环派停止接单按钮置灰
        }
        findViewById<TextView>(R.id.tv_stop)?.setOnClickListener {
            UmengUtil.stat(R.string.umeng_click_receive_car)
            sendMainAction(false)
        }
        findViewById<TextView>(R.id.tv_continue)?.setOnClickListener {
            // Stops the countdown so its completion does not navigate a second time after this
            // tap.
            timerDisposable?.dispose()
            if(type == Constant.SendOrderType.RELAY.type){
                if(!relayOrderId.isNullOrEmpty()){   //进订单履约页
                    openOrderOperation(relayOrderId)
                }else{
                    sendMainAction(true)
                }
            }else{
                UmengUtil.stat(R.string.umeng_click_restart_car)
                sendMainAction(true)
            }

        }
    }

    private val fareAdapterLazy by lazy {
        FareAdapter()
    }

    override fun isBarDarkMode(): Boolean =
        true

    override fun getBarTitle(): String {
        return "行程完成"
    }

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(this, R.color.colorPrimary)
    }

    override fun onFareDetailError() {
        finish()
    }

    companion object {
        /**
         * @param orderId       订单号
         * @param relayOrderId  连环派订单号
         */
        fun start(activity: Activity, orderId: String?, relayOrderId: String?) {
            // The extra keys must match those read in dealIntent.
            val intent = Intent(activity, CompleteActivity::class.java)
            intent.putExtra("order_id", orderId)
            intent.putExtra("relay_order_id", relayOrderId)
            activity.startActivity(intent)
        }
    }
}
