/*
 * Runs the driver's start-work and stop-work flows against the api and reports the outcomes
 * through LiveData fields. startWork chooses a chain: while reportAgreed is false it checks the
 * driver protocol first, then asks for a current order, and only when there is no order goes on to
 * ensureLoggedIn. ensureLoggedIn either calls startWork on the server or shows the video dialog
 * and ends empty. DriverStateCache.instance holds the shared state: securityEnabled is lowered
 * before requests and raised again in each callback, and location, hasVideo and user2 are read
 * from it. reportAgreed lives in the companion, so every instance in the process shares it.
 */
package com.bralevex.library

import android.app.Dialog
import android.content.Context
import androidx.core.app.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.extens.toAddStr
import com.torsavio.module.basecommon.request.CoordinateRequest
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.R
import com.torsavio.module.business.model.entity.ResultEntity
import com.torsavio.module.business.ui.dialog.VideoDialog
import com.dorrenor.widget.dialog.loading.LoadingDialogHelper
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.event.TokenExpiredEvent
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.extens.async
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.app.ActivityLifecycleManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

class DriverWorkViewModel constructor(val api: LxApi) : ViewModel() {

    companion object {

        /**
         * Once true, startWork skips queryDriverProtocol and calls queryCurrentOrders directly,
         * for every instance.
         */
        private var reportAgreed = false

        fun setReportAgreed(agreed: Boolean) {
            reportAgreed = agreed
        }

        /**
         * Whether the home page is up; it is carried in the location messages of the push channel.
         */
        fun setReady(ready: Boolean) {
            DriverStateCache.instance.ready = ready
        }
    }

    /**
     * Set when the server reports an order already in progress; that chain then completes empty
     * and does not start work.
     */
    val orderLiveData = MutableLiveData<OrderEntity>()
    /**
     * Receives the useTts argument after startWork's success callback runs, so observers get that
     * flag rather than a separate success value.
     */
    val workStateLiveData = MutableLiveData<Boolean>()
    /**
     * Filled by both failure callbacks of startWork with a code and a message.
     */
    val resultLiveData = MutableLiveData<ResultEntity>()
    /**
     * Receives the stopWork response on success; messageLiveData receives the message from either
     * stopWork failure callback.
     */
    val actionLiveData = MutableLiveData<Any>()
    val messageLiveData = MutableLiveData<String>()

    /**
     * Posted when the entry keyed 101 in the protocol map reports hasGranted() false.
     */
    val protocolLiveData = MutableLiveData<DriverProtocolResponse>()

    /**
     * Assigned only in ensureLoggedIn and read by updateProgress to drive playback.
     */
    private var videoDialog: VideoDialog? = null

    /**
     * Today's date as yyyy-MM-dd, written by isLoggedInToday, so it is filled only after that
     * check has run and VideoDialog receives it.
     */
    private var loginDate: String = ""

    /**
     * Called when the home page is set up (and again on a system message): marks it ready and
     * checks whether today's safety video exists for the driver's brand and city.
     */
    fun init(context: Context?) {
        // The context argument is not used.
        setReady(true)
        DriverStateCache.instance.checkHasVideo()
    }

    private fun isLoggedInToday(context: Context?): Boolean {
        // Reads the "LoginTime" string from the "LastLoginTime" preferences; when the key is
        // missing, the fixed default string is compared instead.
        val lastLoginTime = SharedPreferencesUtils.getSharedPreferences(context, "LastLoginTime")
        val loginTime = lastLoginTime.getString(
            "LoginTime",
            "2022-03-08"
        )
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // loginDate is rewritten on every call, even when the result is false, and ensureLoggedIn
        // relies on that before building VideoDialog.
        loginDate = sdf.format(Date())
        return loginTime == loginDate
    }

    private fun showDailyReportPrompt(again: Boolean) {
        val activity = ActivityLifecycleManager.getForegroundActivity()
        // With no foreground activity the prompt is dropped silently.
        activity ?: return
        // again switches the message and the button text together: false for a first report, true
        // for a repeat upload.
        val message = if (!again) {
            activity.getString(R.string.prompt_daily_health_report)
        } else {
            activity.getString(R.string.prompt_daily_health_report_repeat)
        }
        val btnStr =
            if (!again) activity.getString(R.string.str_goto_report) else activity.getString(R.string.str_goto_upload)
        DialogHelper.instance.showSkioMessageNotCancelable(activity, message, btnStr) {
            // Falls back to a single space when the config has no brandName.
            val brandName = CommonCacheModel.instance.commonConfig.brandName ?: " "
            JumpUtil.gotoReportEdit(again, brandName, DriverStateCache.instance.user2.uid)
        }
    }

    private fun queryDriverProtocol(showLoading: Boolean, context: Context?) =
        api.getDriverProtocol()
            .async()
            .flatMap {
                // A non-success response or null data skips the let block, so reportAgreed stays
                // false and the chain still moves on to queryCurrentOrders.
                val data = if (it.isSuccess()) it.data else null
                data?.let { map ->
                    val protocol = map[101]
                    if (protocol != null && !protocol.hasGranted()) {
                        // 需要重新修改同意企业协议
                        protocolLiveData.value = protocol
                        return@flatMap Observable.empty<HttpResult<Any>>()
                    }
                    // Set only when the protocol is granted or absent from the map, so the next
                    // startWork skips this query.
                    setReportAgreed(true)
                }
                return@flatMap queryCurrentOrders(showLoading, context)
            }

    private fun queryCurrentOrders(showLoading: Boolean, context: Context?): Observable<HttpResult<Any>> =
        api.currentOrders()
            .async()
            .withLoadingDialog(
                if (showLoading && context is ComponentActivity) {
                    // The loading dialog is built while the chain is assembled, but only when
                    // showLoading is true and context is a ComponentActivity. It is shown on
                    // subscribe and dismissed in doFinally.
                    LoadingDialogHelper.showLoadingDialog(context, null)
                } else null
            )
            .flatMap {
                when {
                    // A failed result becomes a VenusApiException, with the code defaulting to -1
                    // when missing; this is how codes such as 102006 reach startWork's last
                    // callback.
                    !it.isSuccess() -> return@flatMap Observable.error<HttpResult<Any>>(
                        VenusApiException(
                            it.code ?: -1,
                            it.msg
                        )
                    )
                    it.data != null -> {
                        // The order is handed to the cache before it is posted, so observers see
                        // cache state that already matches the order.
                        DriverStateCache.instance.startOrder(it.data!!)
                        orderLiveData.value = it.data
                        return@flatMap Observable.empty<HttpResult<Any>>()
                    }
                    else -> {
                        return@flatMap ensureLoggedIn(context)
                    }
                }
            }

    private fun ensureLoggedIn(context: Context?): Observable<HttpResult<Any>> {
        // 每天第一次开始工作，需要看完视频才能开工
        val logged = isLoggedInToday(context) || !DriverStateCache.instance.hasVideo
        if (logged) {
            // Lowered for the server call; startWork's callbacks raise it again.
            DriverStateCache.instance.securityEnabled = false
            val location = DriverStateCache.instance.location
            // With no cached location, all three coordinate fields are null.
            val request = CoordinateRequest(
                location?.longitude,
                location?.latitude,
                location?.toAddStr()
            )
            return api.startWork(request).async()
        }
        // Only this class assigns videoDialog, and it resets it to null when the owning screen is
        // destroyed. So the dialog is created at most once per screen, and later calls just return
        // empty. Context must be non-null here.
        if (videoDialog == null) {
            val dialog = VideoDialog(context!!, loginDate)
            videoDialog = dialog
            dialog.show()
            (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    dialog.dismiss()
                    // The identity check keeps a newer dialog from being cleared by an older
                    // screen's observer.
                    if (videoDialog === dialog) videoDialog = null
                }
            })
        }
        // Both dialog branches end the chain empty, so no start-work request is sent until the
        // video flow leads to another startWork call.
        return Observable.empty()
    }

    private fun <T> Observable<T>.withLoadingDialog(dialog: Dialog?): Observable<T> =
        this.subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { dialog?.show() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally { dialog?.dismiss() }

    /**
     * context must be a non-null LifecycleOwner, otherwise the cast throws; only the success
     * callback runs function.
     */
    fun agreeScheduling(context: Context?, function: () -> Unit) {
        LxHttpUtil.exec(api.agreeMixedScheduling(),
            context as LifecycleOwner,
            { function() }, {}, {})
    }

    fun startWork(context: Context?, flag: Boolean, showLoading: Boolean, useTts: Boolean) {
        // Driver info is fetched on its own, alongside the chain below, and the chain does not
        // wait for it.
        if (DriverStateCache.instance.user2.carNo.isNullOrEmpty()) {
            loadDriverInfo(context)
        }

        val observable = if (!reportAgreed) {
            queryDriverProtocol(showLoading, context)
        } else {
            queryCurrentOrders(showLoading, context)
        }
        observable ?: return
        // As in agreeScheduling, context must be a non-null LifecycleOwner here.
        LxHttpUtil.exec(observable, context as LifecycleOwner,
            {
                DriverStateCache.instance.securityEnabled = true
                DriverStateCache.instance.setOnline()
                if (useTts) {
                    DriverStateCache.instance.checkHealthReportRule(api, context as LifecycleOwner, {
                        // Comparing with true treats a null poeMode as false.
                        if (DriverStateCache.instance.poeMode == true) {
                            val message = DriverStateCache.instance.getTtsConfig()?.poeDriverOut
                            if (message != null) {
                                SpeechManager.speak(message, Scene.Application)
                            } else {
                                SpeechManager.speak(
                                    context.getString(R.string.prompt_protect_covid_19_when_start_work),
                                    Scene.Application,
                                    30
                                )
                            }
                        } else {
                            val message = DriverStateCache.instance.getTtsConfig()?.driverOut
                            if (message != null) {
                                SpeechManager.speak(message, Scene.Application)
                            } else {
                                SpeechManager.speak(
                                    "\u7cfb\u7edf\u6b63\u5728\u4e3a\u60a8\u52a0\u901f\u6d3e\u5355",
                                    Scene.Application,
                                    30
                                )
                            }
                        }
                    }, {
                        val message = DriverStateCache.instance.getTtsConfig()?.driverOut
                        if (message != null) {
                            SpeechManager.speak(message, Scene.Application)
                        } else {
                            SpeechManager.speak(
                                "\u7cfb\u7edf\u6b63\u5728\u4e3a\u60a8\u52a0\u901f\u6d3e\u5355",
                                Scene.Application,
                                30
                            )
                        }
                    })
                }
                workStateLiveData.value = useTts
            }, {
                // Raised again in both failure callbacks so a failed start does not leave it
                // lowered.
                DriverStateCache.instance.securityEnabled = true
                resultLiveData.value = ResultEntity(it.errorCode, it.msg)
            }, {
                DriverStateCache.instance.securityEnabled = true
                when (it.code) {
                    // 当天未填写防疫信息，需要填写防疫信息
                    102006 -> {
                        showDailyReportPrompt(false)
                    }
                    // 需要重新填写防疫信息
                    102007 -> {
                        showDailyReportPrompt(true)
                    }
                    // 跳转到防疫结果
                    102008 -> {
                        JumpUtil.gotoReportResult()
                    }
                }
                // Runs after any prompt or jump above, so every code, handled or not, also reaches
                // resultLiveData.
                resultLiveData.value = ResultEntity(it.code, it.msg)
            }
        )
    }

    fun stopWork(context: Context?, showLoading: Boolean = false) {
        val location = DriverStateCache.instance.location
        val request = CoordinateRequest(
            location?.longitude,
            location?.latitude,
            location?.toAddStr()
        )

        // Lowered before the request; every callback below raises it again.
        DriverStateCache.instance.securityEnabled = false
        val observable = api.stopWork(request)
        LxHttpUtil.exec(observable,
            context as? ComponentActivity,
            showLoading,
            {
                DriverStateCache.instance.securityEnabled = true
                // The stop message is spoken only when showLoading is true.
                if (showLoading) {
                    val message = BaseApplication.appContext.getString(R.string.str_stop_order)
                    SpeechManager.speak(message, Scene.Application)
                }
                // The cache goes offline only after the server accepts the stop.
                DriverStateCache.instance.setOffline()
                actionLiveData.value = it
            }, {
                DriverStateCache.instance.securityEnabled = true
                messageLiveData.value = it.msg
            }, {
                DriverStateCache.instance.securityEnabled = true
                messageLiveData.value = it.msg
            })
    }

    fun loadDriverInfo(context: Context?) {
        LxHttpUtil.exec(api.getDriverInfo(),
            context as LifecycleOwner,
            { userEntity ->
                if (userEntity != null) {
                    // 该字段表示司机的审核状态
                    val auditStatus = userEntity.auditStatus
                    // A driver whose audit is processing, failed or missing gets a
                    // TokenExpiredEvent(false) and is not saved; any other status is stored
                    // through saveUser2.
                    when (auditStatus) {
                        UserEntity.AuthStatus.AUTH_PROCESSING.state,
                        UserEntity.AuthStatus.AUTH_FAIL.state,
                        UserEntity.AuthStatus.NO_AUTH.state -> {
                            EventBus.getDefault().post(TokenExpiredEvent(false))
                        }
                        else -> {
                            DriverStateCache.instance.saveUser2(userEntity, false)
                        }
                    }
                }
            },
            { },
            { }
        )

        // A separate request from the one above; a null scheduling result keeps the previously
        // cached value.
        LxHttpUtil.exec(api.getDriverSchedulingInfo(), context, {
            if (it != null) DriverStateCache.instance.scheduling = it
        }, {}, {})
    }

    fun updateProgress(progress: Int?, autoPlay: Boolean) {
        // Does nothing when no video dialog is open.
        videoDialog?.seekAndPlay(progress, autoPlay)
    }

}
