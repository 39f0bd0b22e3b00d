/*
 * Runs a driver's start and stop work flow and posts each outcome to LiveData fields that the UI
 * observes. startWork builds a request chain: fetchDriverProtocol runs first until the companion
 * flag records a check, then fetchCurrentOrders, then startWorkRequest only when the driver has no
 * current order. Each step's lambda returns either the next request or u3a8a.ݓ() to end the chain.
 * The protocol flag lives in the companion object, so every instance shares it. Callers must pass
 * a Context that is also a LifecycleOwner, because it is cast for LxHttpUtil.exec.
 */
package com.torsavio.module.business.viewmodel

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences

import androidx.core.app.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dmap.api.DialogHelper
import com.dmap.api.DriverManager
import com.dmap.api.u49bd
import com.dmap.api.u4a28
import com.dmap.api.u4fd7
import com.dmap.api.u39b5
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.extens.toCoordinateString
import com.torsavio.module.basecommon.request.CoordinateRequest
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.R
import com.torsavio.module.business.model.entity.ResultEntity
import com.torsavio.module.business.ui.dialog.VideoDialog
import com.dorrenor.widget.dialog.loading.LoadingDialog
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.event.TokenExpiredEvent
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.covid.gotoReportEdit
import com.bralevex.library.covid.gotoReportResult
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.extens.async
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.app.ActivityLifecycleManager

import io.reactivex.u3a8a

import org.greenrobot.eventbus.EventBus

import java.text.SimpleDateFormat
import java.util.Date

class HandleWorkViewModel(var api: LxApi) : ViewModel() {
    /**
     * 今日日期弹出小视频弹窗
     */
    private var todayDate = ""

    /**
     * 小视频弹窗
     */
    var videoDialog: VideoDialog? = null
    var orderLiveData = MutableLiveData<OrderEntity>()
    /**
     * startWork posts its startOrderAuto flag here once the chain succeeds.
     */
    var workStartedLiveData = MutableLiveData<Boolean>()
    /**
     * Both error callbacks of startWork post here, paired with the code and message.
     */
    var resultLiveData = MutableLiveData<ResultEntity>()
    var stopWorkLiveData = MutableLiveData<Any>()
    /**
     * Both error callbacks of stopWork post their message here.
     */
    var messageLiveData = MutableLiveData<String>()
    /**
     * Receives the entry under key 101 when it has not been granted, so the UI can ask the driver
     * to sign it.
     */
    var protocolLiveData = MutableLiveData<DriverProtocolResponse>()
    var healthReportPrompted = false

    /**
     * Refreshes the stored driver profile. Both error callbacks are empty, so a failure changes
     * nothing and reports nothing.
     */
    fun fetchDriverInfo(context: Context?) {
        LxHttpUtil.exec(
            api.getDriverInfo(),
            context as LifecycleOwner,
            {
                if (it != null) {
                    val auditStatus = it.auditStatus
                    // The profile is saved when auditStatus is null or matches none of processing,
                    // failed or no-auth. For example, a status equal to AUTH_FAIL.state skips
                    // saving and takes the else branch.
                    if (auditStatus == null || auditStatus != UserEntity.AuthStatus.AUTH_PROCESSING.state && auditStatus != UserEntity.AuthStatus.AUTH_FAIL.state && auditStatus != UserEntity.AuthStatus.NO_AUTH.state) {
                        DriverManager.getInstance().saveDriverInfo(
                            it,
                            false
                        )
                    } else {
                        EventBus.getDefault().䠐(TokenExpiredEvent(false))
                    }
                }
            },
            { },{})
    }

    fun startWork(
        context: Context?,
        loading: Boolean = true,
        isLxStartOrder: Boolean = false,
        startOrderAuto: Boolean = false
    ) {
        // An empty car number starts a profile refresh that is not awaited, so the chain below
        // starts whether or not the refresh finishes.
        val driverInfo = DriverManager.getInstance().getDriverInfo().getCarNo()
        if (driverInfo.isNullOrEmpty()) {
            fetchDriverInfo(context)
        }
        // Once the companion flag is true, later starts skip the protocol request and go straight
        // to the order lookup.
        val syncTask = if (!isProtocolChecked) {
            // 无协议，去请求协议
            fetchDriverProtocol(isLxStartOrder, context)
        } else {
            // 拉取当前派单
            fetchCurrentOrders(isLxStartOrder, context)
        }

        if (syncTask != null) {
            LxHttpUtil.exec(
                syncTask,
                context as LifecycleOwner,
                {
                    // Re-enables the work switch that startWorkRequest disabled before sending.
                    DriverManager.getInstance().setWorkSwitchEnabled(true)
                    DriverManager.getInstance().onStartWork()
                    // Speech runs only for an automatic start. The TTS config is loaded first, and
                    // if that load fails, the second lambda speaks the plain driverOut phrase and
                    // skips the protection check.
                    if (startOrderAuto) {
                        DriverManager.getInstance().loadTtsConfig(
                            api,
                            context as LifecycleOwner,
                            {
                                if (DriverManager.getInstance().isCovidProtectionEnabled() == true) {
                                    val poeDriverOut = DriverManager.getInstance().getTtsConfig()
                                        ?.poeDriverOut
                                    if (poeDriverOut != null) {
                                        SpeechManager.speak(poeDriverOut, Scene.Application)
                                    } else {
                                        SpeechManager.speak(
                                            context!!.getString(R.string.prompt_protect_covid_19_when_start_work)
                                        , Scene.Application,5)
                                    }
                                } else {
                                    val driverOut = DriverManager.getInstance().getTtsConfig()
                                        ?.driverOut
                                    if (driverOut != null) {
                                        SpeechManager.speak(driverOut, Scene.Application)
                                    } else {
                                        SpeechManager.speak("系统正在为您加速派单", Scene.Application,5)
                                    }
                                }
                            },
                            {
                                val driverOut = DriverManager.getInstance().getTtsConfig()
                                    ?.driverOut
                                if (driverOut != null) {
                                    SpeechManager.speak(driverOut, Scene.Application)
                                } else {
                                    SpeechManager.speak("系统正在为您加速派单", Scene.Application,5)
                                }
                            }
                        )
                    }
                    workStartedLiveData.postValue(startOrderAuto)
                },
                {
                    // The second error callback carries errorCode, and the third carries code.
                    // Each re-enables the switch so the driver can retry.
                    DriverManager.getInstance().setWorkSwitchEnabled(true)
                    resultLiveData.postValue(ResultEntity(it.errorCode, it.msg))
                },
                {
                    DriverManager.getInstance().setWorkSwitchEnabled(true)
                    // Codes 102006 and 102007 show the first-time and repeat health prompts, and
                    // 102008 opens the report result. For example, 102007 shows the repeat dialog
                    // and still posts ResultEntity(102007, msg).
                    when (it.code) {
                        102006 -> showHealthReportDialog()
                        102007 -> showHealthReportDialog(true)
                        102008 -> JumpUtil.gotoReportResult()
                    }
                    resultLiveData.postValue(ResultEntity(it.code, it.msg))
                }
            )
        }
    }

    /**
     * Sends the stop request with the last known location, and each coordinate field is null if no
     * location exists. The switch stays disabled while the request runs, and all three callbacks
     * re-enable it.
     */
    fun stopWork(context: Context?, loading: Boolean = false) {
        val request = DriverManager.getInstance().getLocation().let {
            CoordinateRequest(it?.longitude, it?.latitude, it?.toCoordinateString())
        }
        DriverManager.getInstance().setWorkSwitchEnabled(false)
        LxHttpUtil.exec(
            api.stopWork(request),
            context as LifecycleOwner,
            if (loading && context is ComponentActivity) LoadingDialog.show(context, null) else null,
            {
                DriverManager.getInstance().setWorkSwitchEnabled(true)
                // The stop phrase is spoken only for a loading stop. onStopWork runs on every
                // success.
                if (loading) {
                    SpeechManager.speak(
                        BaseApplication.appContext.getString(R.string.str_stop_order),
                        Scene.Application
                    )
                }
                DriverManager.getInstance().onStopWork()
                stopWorkLiveData.postValue(it)
            },
            {
                DriverManager.getInstance().setWorkSwitchEnabled(true)
                messageLiveData.postValue(it.msg)
            }, {
                DriverManager.getInstance().setWorkSwitchEnabled(true)
                messageLiveData.postValue(it.msg)
            }
        )
    }

    /**
     * When today's date is not yet stored and the video dialog is enabled, this ends the chain
     * with u3a8a.ݓ() instead of calling the start API.
     */
    private fun startWorkRequest(context: Context?): u3a8a<HttpResult<Any>> {
        if (!isLoginToday(context) && DriverManager.getInstance()
                .isVideoDialogEnabled()
        ) {
            // Because of the null check, one ViewModel shows this dialog at most once. Later calls
            // still return u3a8a.ݓ() without sending the start request.
            if (videoDialog == null) {
                videoDialog = VideoDialog(
                    context!!,
                    todayDate
                )
                videoDialog?.show()
            }
            return u3a8a.ݓ()
        }
        // The switch is disabled before sending, and the startWork callbacks turn it back on.
        DriverManager.getInstance().setWorkSwitchEnabled(false)
        DriverManager.getInstance().getLocation().let {
            return api.startWork(
                CoordinateRequest(
                    it?.longitude, it?.latitude, it?.toCoordinateString()
                )
            ).async()
        }
    }

    /**
     * 查询司机协议，请求司机当前派单
     */
    private fun fetchDriverProtocol(
        showLoading: Boolean,
        context: Context?
    ): u3a8a<HttpResult<Any>> =
        api.getDriverProtocol().async().ᯠ { result: HttpResult<Map<Int, DriverProtocolResponse>> ->
            if (result.isSuccess()) {
                val data = result.data
                if (data != null) {
                    // The protocol under key 101 decides the branch. If it is present but not
                    // granted, the UI is told, the chain ends and the flag stays false, so the
                    // next start checks again.
                    val protocols = data[101]
                    if (protocols != null && !protocols.hasGranted()) {
                        // 未签署
                        protocolLiveData.postValue(protocols)
                        u3a8a.ݓ()
                    } else {
                        // A granted or absent entry marks the check as done for the rest of the
                        // process. Null data or a failed response also proceeds to orders, but
                        // leaves the flag false.
                        setProtocolChecked(true)
                        fetchCurrentOrders(showLoading, context)
                    }
                } else {
                    fetchCurrentOrders(showLoading, context)
                }
            } else {
                fetchCurrentOrders(showLoading, context)
            }
        }

    /**
     * 拉取当前派单
     */
    private fun fetchCurrentOrders(
        showLoading: Boolean,
        context: Context?
    ): u3a8a<HttpResult<Any>> =
        api.currentOrders()
            .async()
            .withLoading(if (showLoading && context is ComponentActivity) LoadingDialog.show(context, null) else null)
            .ᯠ { result ->
                if (result.isSuccess()) {
                    val orderEntity = result.data
                    // An existing order is saved and posted, and the chain ends without starting
                    // work. Only a null order leads on to startWorkRequest.
                    if (orderEntity != null) {
                        DriverManager.getInstance().updateCurrentOrder(orderEntity)
                        orderLiveData.postValue(orderEntity)
                        u3a8a.ݓ()
                    } else {
                        startWorkRequest(context)
                    }
                } else {
                    // A failed response becomes a VenusApiException, using -1 when code is null,
                    // so the error callback of LxHttpUtil.exec receives it.
                    u3a8a.ᠼ(
                        VenusApiException(
                            result.code ?: -1,
                            result.msg
                        )
                    )
                }
            }

    /**
     * 判断今天是否已经打开
     */
    private fun isLoginToday(context: Context?): Boolean {
        // Besides returning a result, this refreshes todayDate. startWorkRequest relies on that,
        // because it calls this before building VideoDialog.
        val preferences: SharedPreferences =
            SharedPreferencesUtils.getSharedPreferences(context, "LastLoginTime")
        // When nothing is stored, a fixed default string is compared instead. The result is then
        // false unless today happens to format to that same string.
        val stringLoginTime = preferences.getString("LoginTime", "2022-03-08")
        // The format uses the device's default time zone, so the day changes at local midnight.
        todayDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
        return stringLoginTime == todayDate
    }

    /**
     * 显示小视频弹窗并记录今日日期
     */
    private fun showVideoDialog(showLoading: Boolean, context: Context?): u3a8a<HttpResult<Any>>? {
        // Always replaces any existing dialog. It then stores todayDate under LoginTime, so
        // isLoginToday returns true until the date changes. It relies on todayDate having been set
        // by an earlier isLoginToday call.
        videoDialog = VideoDialog(
            context!!,
            todayDate
        )
        videoDialog?.show()
        val editor = SharedPreferencesUtils.getSharedPreferences(context, "LastLoginTime").edit()
        editor.putString("LoginTime", todayDate)
        editor.apply()
        return null
    }

    fun updateVideoDialog(year: Int?, isLogin: Boolean) {
        // Does nothing when no dialog has been created.
        videoDialog?.update(year, isLogin)
    }

    private fun showHealthReportDialog(isRepeat: Boolean = false) {
        // Without a foreground activity, no prompt is shown.
        val activity = ActivityLifecycleManager.getForegroundActivity()
        if (activity != null) {
            // isRepeat picks both the message and the button text.
            val msg = if (!isRepeat) activity.getString(R.string.prompt_daily_health_report) else
                activity.getString(R.string.prompt_daily_health_report_repeat)
            val ok = if (!isRepeat) activity.getString(R.string.str_goto_report) else
                activity.getString(R.string.str_goto_upload)
            DialogHelper.showPrompt(
                activity,
                msg,
                ok
            ) {
                // A null brandName is replaced by a single space before it is passed on.
                JumpUtil.gotoReportEdit(
                    isRepeat,
                    CommonCacheModel.instance
                        .commonConfig.brandName ?: " "
                )
            }
        }
    }

    /**
     * 订阅时显示加载框，结束时关闭
     */
    private fun <T> u3a8a<T>.withLoading(dialog: Dialog?): u3a8a<T> =
        this.ᯠ(u49bd.ᠼ())
            .䠐(u4fd7<u4a28> { dialog?.show() })
            .ᯠ(u49bd.ᠼ())
            .ᯠ(u39b5 { dialog?.dismiss() })

    /**
     * The flag is static, so it persists across ViewModel instances for the lifetime of the
     * process. The code here only ever sets it to true, through fetchDriverProtocol.
     */
    companion object {
        private var isProtocolChecked: Boolean = false
        fun isProtocolChecked(): Boolean = isProtocolChecked
        fun setProtocolChecked(value: Boolean) {
            isProtocolChecked = value
        }
    }
}
