/*
 * Handles callbacks from the Getui push SDK. A transmitted payload is parsed into a MessageEntity
 * and then routed, in order, to log capture, speech, an in-app EventBus post and a system
 * notification. Command results are mapped to string resources and logged, and each new client id
 * is posted as a sticky event. showNotification cycles the notificationId field so that only a
 * bounded set of notifications stays in the tray. Each notification carries the entity as JSON,
 * plus the speech flag, to NotificationClickReceiver.
 */
package com.torsavio.module.business.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.FeedbackCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage
import com.torsavio.module.basecommon.entity.MessageEntity
import com.torsavio.module.basecommon.entity.MessageEntityJsonAdapter
import com.torsavio.module.basecommon.event.GetuiMessageEvent
import com.torsavio.module.business.R
import com.torsavio.module.business.broadcast.NotificationClickReceiver
import com.bralevex.library.DriverStateCache
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.log.LogUtil
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.xLogSdk
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.json.MoshiFactory

import org.greenrobot.eventbus.EventBus

class GetuiIntentService : GTIntentService() {

    /**
     * Holds the log tag and the upper bound of the notification id cycle. The bound is a mutable
     * companion field, so every instance of this service shares it.
     */
    companion object {
        private const val TAG = "GetuiIntentService"

        // 通知栏id循环上限
        private var notificationIdLimit = 10
    }

    /**
     * Holds the last id passed to notify. It starts at 0, so the first notification gets id 1. The
     * field belongs to the instance, so a new service instance restarts the cycle and replaces
     * whatever notification already uses id 1.
     */
    private var notificationId = 0

    /**
     * Builds and posts one notification for the entity, using the title as the heading and the
     * summary as both the collapsed text and the expanded text. A tap on it fires a broadcast to
     * NotificationClickReceiver rather than opening an activity directly.
     */
    private fun showNotification(entity: MessageEntity, isSpeech: Boolean) {
        val context = BaseApplication.appContext
        val title = entity.title
        val summary = entity.summary

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Every notification goes to one channel per app id, formed by adding the suffix "_push"
        // to the app id.
        val channelId = "${ParamConfig.appId}_push"
        val channelName = context.getString(R.string.notification_channel_name_push)
        // The id advances from 1 to 10 and then wraps. From 3 the next id is 4; from 10, 11
        // exceeds the limit, so the next id is 1 again. The eleventh notification therefore
        // replaces the first one if it is still shown.
        notificationId = if (1 + notificationId > notificationIdLimit) { // 1~10循环更新通知栏
            1
        } else {
            1 + notificationId
        }
        // Creating a channel whose id already exists does not reset its importance, so these
        // settings only take effect the first time. After that, the user's choices for the channel
        // win.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 适配8.0版本通知渠道创建
            val channel = NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT
            )
            // 规定行为 若规定行为与用户预设有冲突，以用户预设条件为主
            channel.importance = NotificationManager.IMPORTANCE_DEFAULT
            // 配置震动
            channel.enableVibration(true)
            // 配置Light
            channel.enableLights(true)
            // 注册通知渠道
            notificationManager.createNotificationChannel(channel)
        }
        NotificationCompat.Builder(context, channelId).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 适配5.0版本通知栏图标
                setSmallIcon(R.drawable.ic_statusbar_notification)
                setColor(ContextCompat.getColor(context, R.color.colorAccent))
                setPriority(NotificationCompat.PRIORITY_HIGH)
            }
            setContentTitle(title)
            setContentText(summary)
            setStyle(NotificationCompat.BigTextStyle().bigText(summary))
            setTicker(title)
            // On Android 8.0 and later the channel decides sound, vibration and lights; these
            // defaults only matter on older versions.
            setDefaults(Notification.DEFAULT_ALL) // 手机震动，声音，灯光配置
            setNumber(0)
            setAutoCancel(true)

            // 设置通知点击事件
            val intent = Intent(context, NotificationClickReceiver::class.java).apply {
                // The entity is serialized with the same Moshi adapter used for parsing, so the
                // receiver can rebuild it from the extra.
                val messageAdapter = MessageEntityJsonAdapter(MoshiFactory.build())
                putExtra("KEY_MESSAGE_PUSH", messageAdapter.toJson(entity))
                putExtra("KEY_MESSAGE_IS_SPEECH", isSpeech)
            }
            // The current time, truncated to Int, serves as the request code. Each notification
            // therefore gets its own PendingIntent, and FLAG_UPDATE_CURRENT does not overwrite the
            // extras of earlier ones. Two calls in the same millisecond would share a
            // PendingIntent.
            val pendingIntent = PendingIntent.getBroadcast(
                context, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            setContentIntent(pendingIntent)
            // This call runs inside apply, so build() is the builder configured above.
            notificationManager.notify(notificationId, build())
        }
    }

    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {
        LogUtil.d(TAG, "onReceiveCommandResult -> $cmdMessage")
        // Each handled action code is paired with the message subclass it is cast to. Any other
        // action is only logged by the line above.
        when (cmdMessage.action) {
            10009 -> logSetTagResult(cmdMessage as SetTagCmdMessage)
            10010 -> logBindAliasResult(cmdMessage as BindAliasCmdMessage)
            10011 -> logUnBindAliasResult(cmdMessage as UnBindAliasCmdMessage)
            10006 -> logFeedbackResult(cmdMessage as FeedbackCmdMessage)
        }
    }

    override fun onNotificationMessageClicked(
        context: Context, message: GTNotificationMessage
    ) {
        LogUtil.d(
            TAG, """
                onNotificationMessageClicked -> appid = ${message.appid}
                taskid = ${message.taskId}
                messageid = ${message.messageId}
                pkg = ${message.pkgName}
                cid = ${message.clientId}
                title = ${message.title}
                content = ${message.content}
            """.trimIndent()
        )
    }

    override fun onNotificationMessageArrived(
        context: Context, message: GTNotificationMessage
    ) {
        LogUtil.d(
            TAG, """
                onNotificationMessageArrived -> appid = ${message.appid}
                taskid = ${message.taskId}
                messageid = ${message.messageId}
                pkg = ${message.pkgName}
                cid = ${message.clientId}
                title = ${message.title}
                content = ${message.content}
            """.trimIndent()
        )
    }

    /**
     * A sticky post lets subscribers that register later still receive the latest client id.
     */
    override fun onReceiveClientId(context: Context, clientid: String) {
        LogUtil.e(TAG, "onReceiveClientId -> clientid = $clientid")
        EventBus.getDefault().postSticky(GetuiMessageEvent(clientid))
    }

    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        val appid = msg.appid
        val taskid = msg.taskId
        val messageid = msg.messageId
        val payload = msg.payload
        val pkg = msg.pkgName
        val cid = msg.clientId

        // Feedback is sent before the payload is inspected. It is sent even when the payload is
        // null or unparseable, and its result is only logged.
        val ret = PushManager.getInstance()
            .sendFeedbackMessage(context, taskid, messageid, 90001)
        LogUtil.d(TAG, "call sendFeedbackMessage = " + if (ret) "success" else "failed")

        LogUtil.d(
            TAG, """
                onReceiveMessageData -> appid = $appid
                taskid = $taskid
                messageid = $messageid
                pkg = $pkg
                cid = $cid
            """.trimIndent()
        )
        // When the payload is null, nothing is shown, and execution falls through to the separator
        // log at the end.
        if (payload == null) {
            LogUtil.e(TAG, "receiver payload = null")
        } else {
            // This decodes the bytes with the platform default charset.
            val data = String(payload)
            LogUtil.d(TAG, "receiver payload = $data")

            // A parse exception is swallowed and becomes null, just like a null result from
            // fromJson. Either way the message is silently dropped after logging.
            val entity = try {
                MessageEntityJsonAdapter(MoshiFactory.build()).fromJson(data)
            } catch (e: Exception) {
                null
            }
            if (entity != null) {
                // 日志捕获
                val showRegion = entity.showRegion
                // A showRegion of -1 marks a log-capture request. It returns early, skipping
                // speech, the EventBus post, the notification and the final separator log.
                if (showRegion != null && showRegion == -1) {
                    val userId = entity.context
                    if (userId != null) {
                        // Capture happens only when the entity's context equals the current user's
                        // uid and a contextType is present. Otherwise the message is consumed
                        // without effect.
                        val type =
                            if (DriverStateCache.instance.user2.uid == userId) entity.contextType else null
                        if (type != null) {
                            LogUtil.d("收到推送消息，准备抓取日志 type=$type")
                            xLogSdk.captureLog(type, isPush = true)
                        }
                    }
                    return
                }

                // Speech runs only when broadcastFlag is 1 and either the driver is not
                // ON_SERVICE, or the app is not in the foreground while its activity stack is
                // non-empty. isSpeech becomes true in that case even when broadcastText is null
                // and nothing is spoken.
                var isSpeech = false
                // 播报优先
                entity.broadcastFlag?.takeIf { it == 1 }?.let {
                    if (DriverStateCache.instance.workStatus2 != UserEntity.WorkStatus.ON_SERVICE
                        || !(ActivityLifecycleManager.isForeground() || ActivityLifecycleManager.activityStack.empty())
                    ) {
                        entity.broadcastText?.let { text -> SpeechManager.speak(text, Scene.Application) }
                        isSpeech = true
                    }
                }
                // 通知页
                entity.showRegion?.takeIf {
                    it == 1
                }?.let {
                    EventBus.getDefault().post(entity)
                }
                // 通知栏
                if (!ActivityLifecycleManager.isForeground()) {
                    showNotification(entity, isSpeech)
                }
            }
        }
        LogUtil.d(TAG, "----------------------------------------------------------------------------------------------")
    }

    /**
     * Online-state changes and the service pid are only logged.
     */
    override fun onReceiveOnlineState(context: Context, online: Boolean) {
        LogUtil.d(TAG, "onReceiveOnlineState -> " + if (online) "online" else "offline")
    }

    override fun onReceiveServicePid(context: Context, pid: Int) {
        LogUtil.d(TAG, "onReceiveServicePid -> $pid")
    }

    /**
     * Maps the set-tag result code to a string resource for the log. Unlisted codes, 20007 among
     * them, fall back to the unknown-exception text.
     */
    private fun logSetTagResult(cmdMsg: SetTagCmdMessage) {
        val sn = cmdMsg.sn
        val code = cmdMsg.code
        val resId = when (Integer.valueOf(code)) {
            0 -> R.string.add_tag_success
            20001 -> R.string.add_tag_error_count
            20002 -> R.string.add_tag_error_frequency
            20003 -> R.string.add_tag_error_repeat
            20004 -> R.string.add_tag_error_unbind
            20005 -> R.string.add_tag_unknown_exception
            20006 -> R.string.add_tag_error_null
            20008 -> R.string.add_tag_error_not_online
            20009 -> R.string.add_tag_error_black_list
            20010 -> R.string.add_tag_error_exceed
            else -> R.string.add_tag_unknown_exception
        }
        LogUtil.d(
            TAG, "settag result sn = $sn, code = $code, text = ${resources.getString(resId)}"
        )
    }

    /**
     * Bind-alias codes run from 30001 to 30008, and any other non-zero code falls back to the
     * unknown-exception text.
     */
    private fun logBindAliasResult(cmdMsg: BindAliasCmdMessage) {
        val sn = cmdMsg.sn
        val code = cmdMsg.code
        val resId = when (Integer.valueOf(code)) {
            0 -> R.string.bind_alias_success
            30001 -> R.string.bind_alias_error_frequency
            30002 -> R.string.bind_alias_error_param_error
            30003 -> R.string.bind_alias_error_request_filter
            30004 -> R.string.bind_alias_error_cid_lost
            30005 -> R.string.bind_alias_unknown_exception
            30006 -> R.string.bind_alias_error_connect_lost
            30007 -> R.string.bind_alias_error_alias_invalid
            30008 -> R.string.bind_alias_error_sn_invalid
            else -> R.string.bind_alias_unknown_exception
        }
        LogUtil.d(
            TAG, "bindAlias result sn = $sn, code = $code, text = ${resources.getString(resId)}"
        )
    }

    /**
     * This uses the same code table as alias binding, but with the unbind strings.
     */
    private fun logUnBindAliasResult(cmdMsg: UnBindAliasCmdMessage) {
        val sn = cmdMsg.sn
        val code = cmdMsg.code
        val resId = when (Integer.valueOf(code)) {
            0 -> R.string.unbind_alias_success
            30001 -> R.string.unbind_alias_error_frequency
            30002 -> R.string.unbind_alias_error_param_error
            30003 -> R.string.unbind_alias_error_request_filter
            30004 -> R.string.unbind_alias_error_cid_lost
            30005 -> R.string.unbind_alias_unknown_exception
            30006 -> R.string.unbind_alias_error_connect_lost
            30007 -> R.string.unbind_alias_error_alias_invalid
            30008 -> R.string.unbind_alias_error_sn_invalid
            else -> R.string.unbind_alias_unknown_exception
        }
        LogUtil.d(
            TAG, "unbindAlias result sn = $sn, code = $code, text = ${resources.getString(resId)}"
        )
    }

    /**
     * Feedback results are only logged. The header reuses the onReceiveCommandResult label because
     * this method is reached from that callback.
     */
    private fun logFeedbackResult(cmdMsg: FeedbackCmdMessage) {
        val appid = cmdMsg.appid
        val taskid = cmdMsg.taskId
        val actionid = cmdMsg.actionId
        val result = cmdMsg.result
        val timestamp = cmdMsg.timeStamp
        LogUtil.d(
            TAG, """
            onReceiveCommandResult -> appid = $appid
            taskid = $taskid
            actionid = $actionid
            result = $result
            cid = ${cmdMsg.clientId}
            timestamp = $timestamp
        """.trimIndent()
        )
    }
}
