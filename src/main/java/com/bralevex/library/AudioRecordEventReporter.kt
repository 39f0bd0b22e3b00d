/*
 * Reports audio-recording and phone-call events for the current order to two sinks: a ClsLogger
 * entry tagged "audio-record" and an AppEventRequest posted through LxApi. init must run first,
 * because it stores the API, a weak application context and the TelephonyManager, subscribes to
 * call-state changes and registers this object as the recorder's event listener. Each report
 * builds the request and a sorted map with the same fields, then addContextInfo enriches the map
 * only. release2 sends an exit report when a recording or order is still active, then releases the
 * recorder.
 */
package com.bralevex.library

import android.content.Context
import android.media.AudioManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.R
import com.torsavio.module.basecommon.event.AppEventType
import com.torsavio.module.basecommon.event.PhoneCallEvent
import com.torsavio.module.basecommon.request.AppEventRequest
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.AudioRecorderManager
import com.bralevex.library.recoder.entity.UploadStrategy
import com.bralevex.library.recoder.interfaces.AudioEventListener
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.base.DateUtils

import java.lang.ref.WeakReference
import java.util.Date
import java.util.TreeMap

object AudioRecordEventReporter : AudioEventListener {
    private var apiService: LxApi? = null
    /**
     * Held weakly; init stores the application context here, and isAudioModeInCall returns false
     * once it has been cleared.
     */
    private var contextRef: WeakReference<Context>? = null
    private var telephonyManager:TelephonyManager? = null

    /**
     * True only for MODE_IN_CALL or MODE_IN_COMMUNICATION; false when the context or AudioManager
     * is unavailable.
     */
    private fun isAudioModeInCall(): Boolean {
        contextRef?.get()?.let {
            val mAudioManager = (it.getSystemService(Context.AUDIO_SERVICE)) as? AudioManager
            return (mAudioManager?.mode == AudioManager.MODE_IN_CALL) || (mAudioManager?.mode == AudioManager.MODE_IN_COMMUNICATION)

        }
        return false
    }
    /**
     * Returns a description of what holds the microphone, or null; the audio mode is checked
     * before the telephony call state, so an in-call mode wins even while the phone is ringing.
     */
    private fun getMicOccupiedReason(): String? {
        //此种情况，可以判定为Mic资源被占用
        if (isAudioModeInCall()){
            return "其他语音应用占用音频输入"
        }
        //此种情况说明Mic资源被占用
        return if (telephonyManager?.callState != TelephonyManager.CALL_STATE_IDLE)
            "TM被占用,正在通话中"
        else null
    }
    /**
     * Falls back to a fixed unknown-cause message, so the exception description never ends with an
     * empty reason.
     */
    private fun getRecordFailureMessage():String{
        val reason = getMicOccupiedReason()
        return if (reason.isNullOrEmpty()) "录音失败，原因未知(未在通话中，也没有检测到MIC被占用)"
                else reason
    }
    /**
     * Reports only while the recorder is running or the driver cache still holds an order; the
     * recorder token becomes orderNo and is left out of the log map when null.
     */
    private fun reportExitEvent(){
        //如果正在录音或者还有订单，上报一个退出应用事件
        if (AudioRecorderManager.instance.isRunning || (DriverStateCache.instance.getOrder() != null)){
            val requestBody = AppEventRequest()
            requestBody.orderNo = AudioRecorderManager.instance.token
            requestBody.eventTime = VenusTimeManager.INSTANCE.getServerTime()
            requestBody.eventType = AppEventType.EXIT_APP.type
            requestBody.eventDesc = AppEventType.EXIT_APP.desc
            val eventMap= TreeMap<String, Any?>().apply {
                AudioRecorderManager.instance.token?.let { put("orderNo", it) }
                put("eventTime", VenusTimeManager.INSTANCE.getServerTime())
                put("eventType", AppEventType.EXIT_APP.type)
                put("eventDesc", AppEventType.EXIT_APP.desc)
            }
            addContextInfo(eventMap)
            ClsLogger.instance.sendLog(eventMap,"audio-record")
            postAppEvent(requestBody)
        }
    }
    /**
     * Does nothing until init has set the API; the callbacks only log the outcome, so a failed
     * post is not retried.
     */
    private fun postAppEvent(requestBody:AppEventRequest){
        apiService?.sendAppEvent(requestBody)?.run{
            exec(this, {
                LogUtil.e("录音事件成功上报到服务端")
            }, {
                LogUtil.e("录音事件上报到服务端失败:${it.msg}")
            }, {
                LogUtil.e("录音事件上报到服务端失败:${it.msg}")
            })
        }
    }
    /**
     * Adds the background flag, the simple class name of the current activity when one exists, and
     * the server time formatted by DateUtils; the TreeMap keeps the logged keys sorted.
     */
    private fun addContextInfo(map:TreeMap<String, Any?>){
        map.put("background",!ActivityLifecycleManager.isForeground())
        ActivityLifecycleManager.currentActivity()?.run {
            this.javaClass?.run{
                map.put("page",this.simpleName)
            }
        }
        val serverTime = DateUtils.date2StringTime(Date(VenusTimeManager.INSTANCE.getServerTime()))
        map.put("serverTime",serverTime)
    }
    /**
     * Codes map as 1 start, 2 stop, 3 start failure, 4 stop failure. Any other code leaves type
     * and description unset, yet the map is still logged with orderNo, eventTime and context, and
     * the request is still posted.
     */
    override fun onEvent(token: String, eventCode: Int) {
        val requestBody = AppEventRequest()
        requestBody.orderNo = token
        requestBody.eventTime = VenusTimeManager.INSTANCE.getServerTime()

        when(eventCode){
            //开始录音
            1 -> {
                requestBody.eventType = AppEventType.RECORDER_START.type
                val eventDesc = AppEventType.RECORDER_START.desc
                // A start is reported even when the mic looks occupied, with the reason and a note
                // that the recording may be silent appended to the description.
                getMicOccupiedReason().let{ message ->
                    if (!message.isNullOrEmpty()){
                        requestBody.eventDesc = "$eventDesc(${message},录音可能被静默)"
                    }else{
                        requestBody.eventDesc = eventDesc
                    }
                }
            }
            //结束录音时指定上报录音
            2 -> {
                // Stopping uploads the recording for this token before the stop event is reported.
                AudioRecorderManager.instance.uploadAudio(UploadStrategy.SPECIFY,token)
                requestBody.eventType = AppEventType.RECORDER_STOP.type
                requestBody.eventDesc = AppEventType.RECORDER_STOP.desc
            }
            //录音出现异常
            3 -> {
                requestBody.eventType = AppEventType.RECORDER_EXCEPTION.type
                requestBody.eventDesc = AppEventType.RECORDER_EXCEPTION.desc+"=>"+getRecordFailureMessage()
                //开启录音出现异常，使用最后一个存活的activity进行提示
                ActivityLifecycleManager.getLastAliveActivity()?.run {
                    val msg = getString(R.string.str_recorder_audio_exception)
                    DialogHelper.instance.showSkioMessageNotCancelable(this, msg,getString(R.string.btn_confirm)){}
                }
            }
            //停止录音出现异常，指定上报录音
            4 -> {
                AudioRecorderManager.instance.uploadAudio(UploadStrategy.SPECIFY,token)
                requestBody.eventType = AppEventType.RECORDER_EXCEPTION.type
                requestBody.eventDesc = AppEventType.RECORDER_EXCEPTION.desc+"=>停止录音出现异常"
            }
        }
        val eventMap= TreeMap<String, Any?>().apply {
            put("orderNo", token)
            // Server time is read again here, so the map and the request can carry slightly
            // different times.
            put("eventTime", VenusTimeManager.INSTANCE.getServerTime())
            // Only set values are added, which keeps an unknown code from putting null type or
            // description keys.
            requestBody.eventType?.run {
                put("eventType", this)
            }
            requestBody.eventDesc?.run {
                put("eventDesc", this)
            }
        }
        addContextInfo(eventMap)
        ClsLogger.instance.sendLog(eventMap,"audio-record")
        postAppEvent(requestBody)
    }



    /**
     * Registered by init for call-state changes and reports each change as a PHONE_CALL event for
     * the current order.
     */
    private val phoneStateListener = object  : PhoneStateListener(){
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            var mPhoneEvent:String? = null
            //如果没有订单则不需要上报
            val orderNo = DriverStateCache.instance.getOrder()?.orderNo
            // Without an order number no call state is reported, whatever it is.
            if (orderNo.isNullOrEmpty())
                return
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    LogUtil.e("TelephonyManager.CALL_STATE_IDLE")
                    mPhoneEvent = PhoneCallEvent.IDLE.desc
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    LogUtil.e("TelephonyManager.CALL_STATE_OFFHOOK")
                    mPhoneEvent = PhoneCallEvent.OFFHOOK.desc
                }
                TelephonyManager.CALL_STATE_RINGING -> {
                    LogUtil.e("TelephonyManager.CALL_STATE_RINGING")
                    mPhoneEvent = PhoneCallEvent.RINGING.desc
                }
            }
            // States outside the three known ones are reported as idle, which also makes the later
            // non-null assertion hold.
            if (mPhoneEvent == null){
                //其他状态默认为空闲
                mPhoneEvent = PhoneCallEvent.IDLE.desc
            }

            val requestBody = AppEventRequest()
            requestBody.orderNo = orderNo
            requestBody.eventTime = VenusTimeManager.INSTANCE.getServerTime()
            requestBody.eventType = AppEventType.PHONE_CALL.type
            requestBody.eventDesc = mPhoneEvent!!
            val eventMap= TreeMap<String, Any?>().apply {
                put("orderNo", orderNo)
                put("eventTime", VenusTimeManager.INSTANCE.getServerTime())
                put("eventType", AppEventType.PHONE_CALL.type)
                put("eventDesc", mPhoneEvent)
            }
            addContextInfo(eventMap)
            ClsLogger.instance.sendLog(eventMap,"audio-record")

            postAppEvent(requestBody)
        }
    }
    fun init(lxApi: LxApi,ctx:Context){
        contextRef = WeakReference(ctx.applicationContext)
        apiService = lxApi
        telephonyManager = contextRef?.get()?.run {
            getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        }
        // Listening starts only when a TelephonyManager could be obtained from the stored context.
        telephonyManager?.listen(phoneStateListener,
            PhoneStateListener.LISTEN_CALL_STATE)
        AudioRecorderManager.instance.registerEventListener(this)
    }

    /**
     * The exit check reads the recorder's running state and token, so it runs before the recorder
     * is released.
     */
    fun release2(){
        reportExitEvent()
        AudioRecorderManager.instance.release()
    }
}
