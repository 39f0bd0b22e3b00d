/*
 * Keeps one shared TCP client that reports the driver's location and turns incoming server
 * messages into EventBus events. connect builds and binds a NettyProtoBufClient and stores it in
 * the client field. The bind callbacks log the connection state, post RefreshEvent and resend
 * cached failed messages once bound, and pass received messages on as PushMsgEntity.
 * uploadLocation chooses a message builder from the driver's work status and sends through
 * sendMsg. The client field is null before connect and after disconnect, so sends in those states
 * only write the send log.
 */
package com.torsavio.module.basecommon.tcp

import android.content.Context
import androidx.annotation.Keep
import com.torsavio.module.basecommon.entity.PushMsgEntity
import com.torsavio.module.basecommon.event.RefreshEvent
import com.torsavio.module.basecommon.service.GetUserInfoIntentService
import com.bralevex.library.ClsLogger
import com.bralevex.library.DriverStateCache
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.log.LogUtil
import com.bralevex.library.netty.callback.NettyMsgSendCallback
import com.bralevex.library.netty.data.NettyMsgEntity
import com.bralevex.library.netty.protobuf.NettyProtoBufClient
import org.greenrobot.eventbus.EventBus

/**
 * The constructor is private, so the only instance comes from the companion's lazy value.
 */
class TcpUtil private constructor() {

    @Keep
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
         * TcpUtil.
         */
        private val instanceLazy: Lazy<TcpUtil> = lazy { TcpUtil() }

        fun getInstance(): TcpUtil {
            return instanceLazy.value
        }

        /**
         * The Java getter for this property would be named getInstance() and clash with the
         * function above, so JvmName renames it to instanceValue.
         */
        val instance: TcpUtil
            @JvmName("instanceValue") get() = instanceLazy.value
    }

    private var tag = "TCP"

    private var client: NettyProtoBufClient? = null

    /**
     * Reports false while no client exists, so a missing client counts as disconnected.
     */
    val isConnected: Boolean get() = client?.isConnected() ?: false

    /**
     * Returns without sending unless security is enabled, the driver is logged in and the driver
     * status equals NORMAL.
     */
    fun uploadLocation(locationEntity: VenusLocation) {
        if (!DriverStateCache.instance.securityEnabled) {
            return
        }
        val mContext = BaseApplication.appContext
        val user = DriverStateCache.instance.user2
        if (!DriverStateCache.instance.isLoggedIn) {
            return
        }
        val driverStatus = user.driverStatus
        val driverStatusState = UserEntity.DriverStatus.NORMAL.state
        if (driverStatus != driverStatusState) {
            return
        }

        // The message type follows the work status: OFFLINE sends a basic location, ONLINE a full
        // location and ON_SERVICE an order location. Unmatched statuses send nothing.
        when (DriverStateCache.instance.workStatus2) {
            UserEntity.WorkStatus.OFFLINE -> {
                // 下线状态
                val nettyMsg = NettyMsgFactory.buildBasicLocation(mContext, user, locationEntity)
                sendMsg(nettyMsg) { sendCallback ->
                    sendCallback
                        .onResult { success, error ->
                            if (success) {
                                LogUtil.i(tag, "send success --> $nettyMsg")
                            } else {
                                LogUtil.i(tag, "send fail --> $nettyMsg")
                            }
                        }
                }
            }
            UserEntity.WorkStatus.ONLINE -> {
                // 上线状态
                val onlineMsg = NettyMsgFactory.buildFullLocation(mContext, user, locationEntity)
                sendMsg(onlineMsg) { sendCallback ->
                    sendCallback
                        .onResult { success, error ->
                            if (success) {
                                LogUtil.i(tag, "send success --> $onlineMsg")
                            } else {
                                LogUtil.i(tag, "send fail --> $onlineMsg")
                            }
                        }
                }
            }
            //订单状态为9或0时不上传
            UserEntity.WorkStatus.ON_SERVICE -> {
                // 服务中状态
                val order = DriverStateCache.instance.getOrder()
                // With no cached order, nothing is sent even while in service. For example, an
                // order whose status is 9 or 0 returns before any message is built.
                if (order != null) {
                    if (order.orderStatus != null && order.orderStatus == 9) {
                        return
                    }
                    if (order.orderStatus ==0){
                        return
                    }
                    val orderMsg = NettyMsgFactory.buildOrderLocation(mContext, order, user, locationEntity)
                    sendMsg(orderMsg) { sendCallback ->
                        sendCallback.onResult { success, error ->
                            if (success) {
                                LogUtil.i(tag, "send success --> $orderMsg")
                            } else {
                                LogUtil.i(tag, "send fail --> $orderMsg")
                                // Only failed in-service reports are cached, keyed with the
                                // location time and a "latitude,longitude" string. The
                                // bind-success handler in connect resends them.
                                TcpMsgCacheModel.getInstance().saveFailMsg(orderMsg, locationEntity.locationTime,
                                    "${locationEntity.latitude},${locationEntity.longitude}")
                                ClsLogger.instance.logKeyValue(msg = "TCP服务中点位上报失败了,tcp是否连接:${isConnected}: $orderMsg", logType = "tcp")
                                /* 未连接时重新连接 */
                                if (!isConnected) {
                                    // connect builds a new client and assigns it over the existing
                                    // field.
                                    connect(mContext)
                                }
                            }
                        }
                    }
                }
            }
            // Both unknown states only log an error. The location is dropped, not cached.
            UserEntity.WorkStatus.UNKNOWN_PASSIVE,
            UserEntity.WorkStatus.UNKNOWN_INITIATIVE -> {
                //其他两种状态不上传
                LogUtil.e("司机状态未知，TCP 暂停上传位置信息")
            }
            else -> {}
        }
    }

    /**
     * Copies only type, body and time into the posted event.
     */
    private fun postPushMsg(msg: NettyMsgEntity) {
        EventBus.getDefault().post(PushMsgEntity(msg.type, msg.body, msg.time))
    }

    /**
     * Does nothing when the driver is not logged in. Otherwise each call replaces the client with
     * a newly built one.
     */
    fun connect(context: Context) {
        if (DriverStateCache.instance.isLoggedIn) {
            val host = EnvConfigManager.tcpHost
            val port = EnvConfigManager.tcpPort
            val brandNo = ParamConfig.brandNo
            val token = DriverStateCache.instance.user2.token
            val uid = DriverStateCache.instance.user2.uid
            // The auth string joins three values with '@'. For example, brandNo "B1", token "tk"
            // and uid "7" give "B1@tk@7".
            val auth = "$brandNo@$token@$uid"
            client = NettyProtoBufClient.Builder()
                .enableDebug(false)
                .setAuthContent(auth)
                .setHost(host, port)
                .setHeartbeatInterval(5)
                .build()
            client?.bind(context) {
                bindSuccess {
                    LogUtil.i(tag, "bindSuccess")
                    ClsLogger.instance.logKeyValue(msg = "---TCP连接成功---", logType = "tcp")
                    // RefreshEvent is posted before the cached messages are resent.
                    EventBus.getDefault().post(RefreshEvent())
                    //重新发下之前丢失的tcp消息
                    TcpMsgCacheModel.getInstance().resendFailMsg(object : StatusCallback {
                        override fun onStatusChanged(status: Int) {
                        }
                    })
                }
                bindFail { LogUtil.i(tag, "bindFail")
                    ClsLogger.instance.logKeyValue(msg = "---TCP连接失败---", logType = "tcp")}
                authError {
                    LogUtil.i(tag, "authError")
                    // On an authentication failure the user-info service is stopped.
                    GetUserInfoIntentService.stop()
                    ClsLogger.instance.logKeyValue(msg = "---TCP鉴权失败---", logType = "tcp")
                }
                messageReceived { msg ->
                    LogUtil.i(tag, "onMessageReceived:", msg)
                    ClsLogger.instance.logTcpReceive(msg)
                    // A message that needs confirmation is posted only after its ack succeeds. If
                    // the ack fails, the message is never delivered to subscribers.
                    if (msg.confirm) {
                        //需要confirm的消息，ack成功后再处理
                        client?.sendAck(msg.id) {
                            it.onResult { success, _ ->
                                if (success) {
                                    postPushMsg(msg)
                                }
                            }
                        }
                    } else {
                        //不需要confirm的直接处理消息
                        postPushMsg(msg)
                    }
                }
                close {
                    LogUtil.i(tag, "close")
                    ClsLogger.instance.logKeyValue(msg = "---TCP断开连接---", logType = "tcp")
                }
            }
            LogUtil.i(tag, "bind tcp uid: ", uid)
        }
    }

    /**
     * The send log is written even when client is null and nothing was sent.
     */
    fun sendMsg(msgEntity: NettyMsgEntity, function: ((NettyMsgSendCallback) -> Unit)?) {
        client?.sendMsg(msgEntity, false, function)
        ClsLogger.instance.logTcpSend(msgEntity)
    }

    fun reparseContent(context: Context) {
        // Delegates to the client, so this has no effect before connect.
        client?.reContentParse(context)
    }

    /**
     * Sends and only logs the result. Unlike in-service location reports, failures here are
     * neither cached nor followed by a reconnect.
     */
    fun sendMessage(msgEntity: NettyMsgEntity) {
        sendMsg(msgEntity, { sendCallback ->
            sendCallback
                .onResult { success, _ ->
                    if (success) {
                        LogUtil.i(tag, "send success --> $msgEntity")
                    } else {
                        LogUtil.i(tag, "send fail --> $msgEntity")
                    }
                }
        })
    }

    fun disconnect(context: Context) {
        // Unbinds and clears the client. Later sends then only log until connect is called again.
        client?.unBind(context)
        client = null
        ClsLogger.instance.logKeyValue(msg = "客户端页面销毁，TCP主动断开连接 -->", logType = "tcp")
    }
}
