/*
 * Runs the countdown for a relay order and decides which outcome to announce: accepted, taken by
 * someone else, or canceled. handleOrderStatus opens a round: it resets state, shows the view and
 * starts a countdown of up to eight seconds. While the countdown runs, events from
 * onRelayOrderEvent are held in orderEvent. When the countdown ends, stopTimers either settles the
 * held event through handleRelayEvent or waits three more seconds and polls orderWait, with
 * retries through retryOrder. One shared instance holds the activity and view set through
 * setActivity and setView, and every round reads them.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.event.ReceiveRelayOrderEvent
import com.torsavio.module.basecommon.event.RelayOrderEvent
import com.torsavio.module.basecommon.request.CancelRelayOrderRequest
import com.dorrenor.ordermodule.BillDetailActivity
import com.dorrenor.ordermodule.OrderDetailActivity
import com.dorrenor.ordermodule.OrderOperationActivity
import com.dorrenor.widget.toast.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.log.LogUtil
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class RelayOrderViewControl private constructor(){

    private var activity: FragmentActivity? = null
    private var view: RelayOrderView? = null

    companion object {
        @Volatile
        private var instance: RelayOrderViewControl? = null

        /**
         * Double-checked locking; instance is volatile, so a thread that skips the lock still sees
         * a fully built object, and all callers share one state.
         */
        fun peekInstance(): RelayOrderViewControl {
            if (instance == null) {
                synchronized(RelayOrderViewControl::class.java) {
                    if (instance == null) {
                        instance = RelayOrderViewControl()

                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Counts extra orderWait calls in the current attempt; a reply, the end of the countdown and
     * reset all put it back to 0.
     */
    private var retryCount = 0
    /**
     * Last order number announced or read from orderWait; reset keeps it, so a poll returning the
     * same number is not treated as new.
     */
    private var orderNo: String? = null
    private var retryDisposable: Disposable? = null
    private var countdownDisposable: Disposable? = null
    private var countdownRemaining = 8L
    /**
     * Read through isAccepted; set true by announceAccepted or setAccepted and cleared by reset.
     */
    private var accepted = false
    /**
     * Guards the show functions so each outcome is announced once per round, until reset puts it
     * back to NODE.
     */
    private var state = State.NODE

    private fun waitForOrder(
        api: LxApi,
        activity: FragmentActivity?
    ) {
        // Any reply clears retryCount; a non-empty number that differs from the stored one counts
        // as accepted, while an empty or repeated number is reported as taken; both error
        // callbacks go through retryOrder.
        api
            .orderWait()
            .exec(activity, {

                retryCount = 0
                val newOrderNo = it?.orderNo
                if (!TextUtils.isEmpty(newOrderNo) && !newOrderNo.equals(orderNo)) {
                    orderNo = newOrderNo
                    announceAccepted(activity)
                } else {
                    showSnatched(activity)
                }
            }, {
                retryOrder(api, activity)
            }, {
                retryOrder(api, activity)
            })
    }

    private fun stopTimers(
        showCancel: Boolean,
        activity: FragmentActivity?,
        canceled: Boolean,
        onRetry: (() -> Unit)? = null
    ) {
        // Acts only while a countdown is live, so a cancel or hide arriving after the countdown
        // has ended changes nothing.
        if (countdownDisposable != null) {
            countdownDisposable?.dispose()
            countdownDisposable = null
            // The retry timer is cleared here, so retryDisposable is null by the time the onRetry
            // branch below checks it.
            if (retryDisposable != null) {
                retryDisposable?.dispose()
                retryDisposable = null
            }
            if (!canceled) {
                // An event that arrived during the countdown is settled now; with no event, the
                // round falls back to polling after a delay.
                if (orderEvent != null) {
                    handleRelayEvent(activity)
                } else if (onRetry != null && retryDisposable == null) {
                    // emits 0..3 once per second, retrying after the last tick
                    retryDisposable = Observable.intervalRange(
                        0,
                        4,
                        0,
                        1,
                        TimeUnit.SECONDS
                    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            Consumer {
                                // Ticks run 0 to 3 starting at once, so onRetry runs once, on the
                                // tick three seconds after the countdown ended.
                                if (!canceled) {
                                    if (3 - it == 0L) {
                                        onRetry()
                                    }
                                }
                            })
                }
            } else if (showCancel) {
                showCanceled(activity)
            }
            // The view is hidden and the retry count cleared on every path that got past the
            // live-countdown check.
            if (view != null) {
                view!!.visibility(false)
            }
            retryCount = 0
        }
    }

    private var orderEvent: RelayOrderEvent? = null

    private fun showCanceled(activity: FragmentActivity?) {
        // Only the first cancel in a round is shown, as a toast on the operation and detail
        // screens or as speech on the bill screen; state still changes when the activity is gone.
        if (state != State.CANCEL) {
            if (!isActivityGone(
                    activity
                )
            ) {
                if (activity is OrderOperationActivity) {
                    ToastUtils.show("接力单已取消")
                } else if (activity is OrderDetailActivity) {
                    ToastUtils.show("接力单已取消")
                } else if (activity is BillDetailActivity) {
                    SpeechManager.speak("接力单已取消", Scene.Application,30)
                }
            }
            state = State.CANCEL
        }
    }

    private fun reset() {
        state = State.NODE
        orderEvent = null
        retryCount = 0
        accepted = false
    }

    private fun handleRelayEvent(activity: FragmentActivity?) {
        val orderEvent = orderEvent
        // A success takes the event's order number and announces acceptance; a
        // BEFORE_SYSTEM_CANCEL failure reads as taken; any other failure, or no event at all,
        // reads as canceled.
        if (orderEvent?.success==true) {
            this.orderNo = orderEvent.orderNo
            announceAccepted(activity)
        }
        else{
            if (orderEvent?.failReason == RelayOrderCancelType.BEFORE_SYSTEM_CANCEL.type) {
                showSnatched(activity)
            } else if (orderEvent?.failReason == RelayOrderCancelType.BEFORE_PASSENGER_CANCEL.type) {
                showCanceled(activity)
            } else {
                showCanceled(activity)
            }
        }
    }


    private fun showSnatched(activity: FragmentActivity?) {
        // Same once-per-round guard as showCanceled, keyed on TIMEOUT, so a cancel and a taken
        // message can both appear in one round.
        if (state != State.TIMEOUT) {
            if (!isActivityGone(
                    activity
                )
            ) {
                if (activity is OrderOperationActivity) {
                    ToastUtils.show("接力单已被抢")
                } else if (activity is OrderDetailActivity) {
                    ToastUtils.show("接力单已被抢")
                } else if (activity is BillDetailActivity) {
                    SpeechManager.speak("接力单已取消", Scene.Application,30)
                }
            }
            state = State.TIMEOUT
        }
    }

    private fun isActivityGone(activity: Activity?): Boolean {
        // A null, finishing or destroyed activity counts as gone, and no screen-specific message
        // is chosen for it.
        return activity == null || activity.isDestroyed || activity.isFinishing
    }

    private fun announceAccepted(
        activity: FragmentActivity?
    ) {
        // When the activity is gone the acceptance is still spoken and toasted. For a live
        // activity of another type nothing is shown and accepted is left as it was, though state
        // still becomes SUCCESS.
        if (state != State.SUCCESS) {
            if (!isActivityGone(
                    activity
                )
            ) {
                if (activity is OrderOperationActivity) {
                    SpeechManager.speak("您有一个接力单已接单，请您关注后续行程", Scene.Application,30)
                    ToastUtils.show("接力单接单成功")
                    accepted = true
                } else if (activity is OrderDetailActivity) {
                    SpeechManager.speak("您有一个接力单已接单，请您关注后续行程", Scene.Application,30)
                    ToastUtils.show("接力单接单成功")
                    accepted = true
                } else if (activity is BillDetailActivity) {
                    SpeechManager.speak("接力单接单成功",Scene.Application,30)
                    accepted = true
                }
            } else {
                SpeechManager.speak("您有一个接力单已接单，请您关注后续行程",Scene.Application,30)
                ToastUtils.show("接力单接单成功")
                accepted = true
            }
            state = State.SUCCESS
        }
    }


    private fun retryOrder(
        api: LxApi,
        activity: FragmentActivity?
    ) {
        // Allows three retries after the first call, four orderWait calls in all; after that the
        // count is cleared and the order is reported as taken.
        if (retryCount < 3) {
            retryCount++
            waitForOrder(api, activity)
        } else {
            retryCount = 0
            showSnatched(activity)
        }
    }

    private fun startCountdown(activity: FragmentActivity?, startTime: Long, onRetry: () -> Unit) {

        LogUtil.e("成单时间差: ${VenusTimeManager.INSTANCE.getServerTime() - startTime}")
        // Seconds left of an eight-second window measured on the server clock; e.g. 3500 ms
        // elapsed gives 8 - 3500/1000 = 8 - 3 = 5, and more than 8 s elapsed clamps to 0.
        val time = maxOf(0L, 8 - (VenusTimeManager.INSTANCE.getServerTime() - startTime) / 1000)

        LogUtil.e("接力单倒计时开始${time}")
        // Emits 0 through time with the first tick at once, so for time 5 the view shows 5, 4, 3,
        // 2, 1, 0; the final tick ends the countdown through stopTimers.
        countdownDisposable = Observable.intervalRange(
            0,
            time+1,
            0,
            1,
            TimeUnit.SECONDS
        ).subscribeOn(
            Schedulers.io()
        )
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(Consumer {
                LogUtil.e("接力单倒计时${it}")
                countdownRemaining = it
                // stopTimers runs before setCountdownText, so the final 0 is written after the
                // view has already been hidden.
                if (time - it == 0L) {
                    stopTimers(
                        true, activity, false, onRetry
                    )
                }
                view?.setCountdownText(time - it)
            })
    }

    fun onRelayOrderEvent(event: RelayOrderEvent) {
        // Stored before the check so that stopTimers can settle it when a running countdown ends.
        orderEvent = event
        LogUtil.e("receiveRelayOrder: 接单状态${orderEvent?.success}")
        // With no countdown the event is settled at once. During a countdown only a
        // BEFORE_PASSENGER_CANCEL failure ends it early, with the canceled message; other events
        // wait for the end.
        if (countdownDisposable == null) {
            handleRelayEvent(activity)
        }else{
            if (orderEvent?.success == false) {
                if (orderEvent?.failReason == RelayOrderCancelType.BEFORE_PASSENGER_CANCEL.type) {
                    stopTimers(true, activity, true, null)
                }
            }
        }
    }

    fun setView(listener: RelayOrderView) {
        this.view = listener
    }

    fun setActivity(activity: FragmentActivity?) {
        this.activity = activity
    }

    /**
     * 接力单取消类型
     */
    enum class RelayOrderCancelType(var type: String) {
        BEFORE_SYSTEM_CANCEL("BEFORE_SYSTEM_CANCEL"),
        BEFORE_PASSENGER_CANCEL("BEFORE_PASSENGER_CANCEL"),
        AFTER_PASSENGER_CANCEL("AFTER_PASSENGER_CANCEL");

    }

    /**
     * 接力单状态
     */
    private enum class State {
        NODE, CANCEL, TIMEOUT, SUCCESS
    }



    fun setAccepted(accepted: Boolean) {

        this.accepted = accepted
    }

    fun isAccepted(): Boolean {
        return accepted
    }

    /**
     * Countdown display: visibility shows or hides it, setOnClickCancel wires the cancel button,
     * and setCountdownText receives the seconds left.
     */
    interface RelayOrderView {
        fun visibility(show: Boolean)
        fun setOnClickCancel(clickListener: () -> Unit)
        fun setCountdownText(time: Long)
    }


    /**
     * 接力单状态观察器
     * @param event 接力单状态
     * @param lxApi 接口
     */
    fun handleOrderStatus(event: ReceiveRelayOrderEvent, lxApi: LxApi) {

        // show true starts a round; false ends any running countdown as canceled and shows the
        // canceled message.
        if (event.show) {
            reset()
            view?.let {
                it.visibility(true)
                // The cancel button asks the server to cancel. On success it shows its own toast
                // and stops the timers as canceled, with showCancel false so the message is not
                // repeated.
                it.setOnClickCancel {
                    lxApi.cancelRelayOrder(
                        CancelRelayOrderRequest(event.orderNo)
                    )
                        .exec(activity, {
                            ToastUtils.show("接力单已取消")
                            stopTimers(
                                false, activity, true
                            )
                        }, ErrorToast, ToastErrorHandler)
                }
            }
            // A countdown already running is not restarted; a missing event.time counts as
            // starting now, which gives the full eight seconds.
            if (countdownDisposable == null) {
                startCountdown(activity, event.time ?: VenusTimeManager.INSTANCE.getServerTime()) {
                    // Runs from the retry timer; the disposable is cleared before polling so one
                    // retry tick leads to one orderWait chain.
                    if (retryDisposable != null) {
                        retryDisposable!! .dispose()
                        retryDisposable = null
                        waitForOrder(lxApi, activity)
                    }
                }
            }
        } else {
            stopTimers(true, activity, true)
        }
    }
}
