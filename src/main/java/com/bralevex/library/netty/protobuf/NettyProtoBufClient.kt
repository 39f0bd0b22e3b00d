/*
 * Keeps one authenticated Netty TCP connection to a configured host as a process-wide singleton,
 * and sends and receives protobuf Content messages over it. Builder.build copies settings into
 * INSTANCE, and bind installs the caller's callbacks, builds the Bootstrap and starts
 * NettyService. connect runs doConnect on the boss executor. A successful connect adds
 * TCPReadHandler and sends the auth message, and a positive authResult marks the client connected
 * and starts heartbeats. A failed connect, or a state change to 0, closes the channel and
 * schedules another connect after ten seconds. The mConnectState integer is shared by every step
 * and decides whether a connect or reconnect may proceed.
 */
package com.bralevex.library.netty.protobuf

import android.app.Notification
import android.content.Context

import androidx.annotation.Keep

import com.bralevex.library.log.LogUtil
import com.bralevex.library.netty.callback.NettyCallback
import com.bralevex.library.netty.callback.NettyConnectStateChangedListener
import com.bralevex.library.netty.callback.NettyMsgSendCallback
import com.bralevex.library.netty.client.NettyClient
import com.bralevex.library.netty.data.NettyMsgEntity
import com.bralevex.library.netty.proto.MessageProtoBuf
import com.bralevex.library.netty.protobuf.handler.TCPReadHandler
import com.bralevex.library.netty.protobuf.handler.VenusChannelInitializerHandler
import com.bralevex.library.netty.protobuf.manager.AckManager
import com.bralevex.library.netty.protobuf.manager.AuthManager
import com.bralevex.library.netty.protobuf.manager.CacheManager
import com.bralevex.library.netty.protobuf.manager.HeartbeatManager
import com.bralevex.library.netty.protobuf.manager.SendResultManager
import com.bralevex.library.netty.protobuf.request.MessageProtoBufBuilder
import com.bralevex.library.netty.protobuf.util.ExecutorFactory
import com.bralevex.library.netty.protobuf.util.MessageProtoBufContent

import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelOption
import io.netty.channel.EventLoopGroup
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioDatagramChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.resolver.dns.DnsAddressResolverGroup
import io.netty.resolver.dns.DnsNameResolverBuilder
import io.netty.resolver.dns.NoopDnsCache
import io.netty.util.concurrent.Future
import io.netty.util.concurrent.GenericFutureListener

import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Timer
import java.util.TimerTask

/**
 * <pre>
 * business:
 * IM-Client single entrance
 * function:
 * bind service
 * service start init netty
 * keep connect netty-server
 * handle resending msg while client net error or
 * no connected with server
 * </pre>
 */
@Keep
class NettyProtoBufClient private constructor() : NettyClient(),
    NettyConnectStateChangedListener {

    /**
     * Passed to NettyService.startService on bind and reContentParse, together with
     * mNotificationId.
     */
    private var mNotification: Notification? = null

    /**
     * Set only by Builder.build and cleared by unBind; doConnect and reConnect refuse to run while
     * it is null.
     */
    private var mHost: String? = null
    private var mPort = 0

    /**
     * Turned into the auth message by sendAuth; a null value blocks bind, doConnect and reConnect.
     */
    private var mAuthContent: String? = null

    /**
     * Read only when setup or setupNoopDnsCache builds the pipeline initializer, so changing it
     * later has no effect on an existing Bootstrap.
     */
    private var mHeartbeatInterval: Int = 0

    /**
     * Rebuilt by setup or setupNoopDnsCache; doConnect uses it through a safe call, so nothing
     * connects while it is null.
     */
    private var mBootstrap: Bootstrap? = null

    /**
     * Holds the connected channel between a successful connect and close; sendMsg writes to it and
     * takes its failure path when it is null.
     */
    private var mChannel: Channel? = null

    /**
     * Created lazily by initPool and destroyed on unbind; connect and sendMsg do nothing while it
     * is null because they reach it through safe calls.
     */
    var mPoolFactory: ExecutorFactory? = null

    // 重连服务
    private var mTimer: Timer? = null
    /**
     * Counts Timer creations only to give each new Timer a distinct thread name, for example
     * NettyProtoBufClient-2 for the second one.
     */
    private var mTimerCreatedCount: Int = 0
    /**
     * Limits how many times in a row reConnect rebuilds a Timer that refused a task; it is reset
     * to 0 after any successful schedule.
     */
    private var mTimerReCreatedCount: Int = 0
    /**
     * Holds the pending reconnect task so that a later reConnect can cancel it before scheduling a
     * new one.
     */
    private var mTimerTask: TimerTask? = null

    /**
     * Serves as both the "already set up" marker in bind and the event loop that
     * unBindWithoutClearingConfig shuts down.
     */
    private var mGroup: EventLoopGroup? = null

    // 0:未连接 1:连接中 2:鉴权成功 3:重连中
    private var mConnectState: Int = 0

    // netty事件回调
    private var mNettyListener: NettyCallback? = null

    /**
     * A value of -1 is the default when the Builder never received a notification.
     */
    private var mNotificationId: Int = -1

    /**
     * When true, doConnect clears DNS caches and lets the Bootstrap resolve the host name; it goes
     * back to false only after a connect succeeds, so failed retries keep re-resolving.
     */
    private var needReparse = false

    /**
     * Kept here only to mirror the Builder flag; setMDebug forwards it to LogUtil.
     */
    private var mDebug = false

    /**
     * Reports true only after the server accepts the auth message (state 2), not as soon as the
     * TCP connect completes.
     */
    override fun isConnected(): Boolean = mConnectState == 2

    companion object {
        /**
         * The synchronized lazy delegate builds the single client on first access, and
         * Builder.build then writes its configuration into it.
         */
        val INSTANCE: NettyProtoBufClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { NettyProtoBufClient() }
    }

    /**
     * Builds a Bootstrap that uses the default address resolver, a 4-thread NIO group and a 10 000
     * ms connect timeout, and resets the state to 0.
     */
    private fun setup() {
        initPool()
        mConnectState = 0
        mGroup = NioEventLoopGroup(4)
        mBootstrap = Bootstrap()
            .group(mGroup)
            .channel(NioSocketChannel::class.java)
            .option(ChannelOption.TCP_NODELAY, true)
            .option(ChannelOption.SO_KEEPALIVE, true)
            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
            .handler(
                VenusChannelInitializerHandler(
                    this,
                    mHeartbeatInterval
                )
            )
    }
    /**
     * Does the same as setup but installs a DNS resolver backed by NoopDnsCache, so every connect
     * by host name queries DNS again instead of reusing a cached answer.
     */
    private fun setupNoopDnsCache() {
        initPool()
        mConnectState = 0
        mGroup = NioEventLoopGroup(4)

        // NoopDnsCache manager
        val dnsResolverGroup = object : DnsAddressResolverGroup(
            DnsNameResolverBuilder(mGroup?.next())
                .channelType(NioDatagramChannel::class.java)
                .resolveCache(NoopDnsCache.INSTANCE)
        ) {
        }

        // The custom resolver only matters when connect is given a host name string; an
        // InetSocketAddress passed in doConnect is already resolved before it reaches the
        // Bootstrap.
        mBootstrap = Bootstrap()
            .group(mGroup)
            .channel(NioSocketChannel::class.java)
            .option(ChannelOption.TCP_NODELAY, true)
            .option(ChannelOption.SO_KEEPALIVE, true)
            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
            .resolver(dnsResolverGroup)
            .handler(
                VenusChannelInitializerHandler(
                    this,
                    mHeartbeatInterval
                )
            )
    }

    /**
     * Creates the executor factory only once per bind cycle, because unBindWithoutClearingConfig
     * sets it back to null.
     */
    private fun initPool() {
        if (mPoolFactory == null) {
            mPoolFactory = ExecutorFactory()
            mPoolFactory?.initBossLoopGroup()
            mPoolFactory?.initWorkLoopGroup(5)
        }
    }

    /**
     * Registers the handler under its simple class name so that removeHandler can remove it by the
     * same key.
     */
    private fun addHandler() {
        mChannel?.pipeline()?.addLast(TCPReadHandler::class.java.simpleName, TCPReadHandler(this))
    }

    /**
     * ChannelPipeline.remove throws NoSuchElementException when the name is absent; catching it
     * lets close run on a channel that never got the handler.
     */
    private fun removeHandler() {
        try {
            mChannel?.pipeline()?.remove(TCPReadHandler::class.java.simpleName)
        } catch (e: NoSuchElementException) {
        }
    }

    /**
     * Makes several independent attempts to drop cached DNS answers, each in its own try so that
     * one failure does not skip the rest; every outcome is only logged.
     */
    private fun clearDnsCache() {
        // 方法1：清除JVM DNS缓存
        try {
            // Reaches a private JDK field through reflection; if the runtime does not have that
            // field, the exception is caught and logged.
            val field = InetAddress::class.java.getDeclaredField("addressCache")
            field.isAccessible = true
            val addressCache = field.get(null)
            val method = addressCache.javaClass.getDeclaredMethod("clear")
            method.isAccessible = true
            method.invoke(addressCache)
            LogUtil.i("JVM DNS cache cleared")
        } catch (e: Exception) {
            LogUtil.e("Failed to clear JVM DNS cache: ${e.message}")
        }

        // 方法2：清除系统DNS缓存
        try {
            // Runs a shell command and blocks until it exits; a command that is missing or not
            // permitted ends up in the catch block.
            Runtime.getRuntime().exec("ndc resolver flushdefaultif").waitFor()
            LogUtil.i("System DNS cache cleared")
        } catch (e: Exception) {
            LogUtil.e("Failed to clear system DNS cache: ${e.message}")
        }

        // 方法3：强制重新解析（通过访问域名）
        try {
            // These lookups discard their results; their only effect is a fresh resolution of
            // mHost.
            InetAddress.getAllByName(null)
            mHost?.let {
                InetAddress.getAllByName(it)
            }
            LogUtil.i("DNS cache refreshed")
        } catch (e: Exception) {
            LogUtil.e("Failed to refresh DNS cache: ${e.message}")
        }

        // 方法4：通过执行系统命令清除DNS缓存
        try {
            // If the first command throws, the two after it in this block are skipped.
            Runtime.getRuntime().exec("ipconfig /flushdns").waitFor()
            Runtime.getRuntime().exec("ndc resolver clearnetdns").waitFor()
            Runtime.getRuntime().exec("ndc resolver flushdefaultif").waitFor()
            LogUtil.i("System DNS commands executed")
        } catch (e: Exception) {
            LogUtil.e("System DNS commands failed: ${e.message}")
        }
    }

    /**
     * Synchronized so that concurrent failure callbacks cannot schedule two timers at once; it
     * proceeds only from state 0 and moves the state to 3 until the scheduled connect runs.
     */
    @Synchronized
    private fun reConnect() {
        // Without configuration there is nothing to reconnect to, for example after unBind cleared
        // the host.
        if (mHost == null || mAuthContent == null) {
            return
        }

        // 仅在未连接状态下进行重连
        if (mConnectState != 0) {
            return
        }

        // 如果在重连中，则不进行以下操作
        if (mConnectState == 3) {
            // This branch only logs; reaching state 3 relies on the earlier state check.
            LogUtil.i("netty is reconnecting")
            return
        }

        // 修改连接状态，重连中
        mConnectState = 3
        // Setting state 3 here makes further onChanged or failure calls return early until close
        // resets the state to 0.
        LogUtil.i("netty reconnecting...")

        // 初始化timer，并启动定时重连任务
        if (mTimer == null) {
            // Counts only the Timers actually created, so a Timer that was reused does not move
            // the numbering on.
            mTimerCreatedCount += 1
            mTimer = Timer("NettyProtoBufClient-" + mTimerCreatedCount)
        }
        // 若已经发起了reconnect定时任务，则取消之
        if (mTimerTask != null) {
            mTimerTask?.cancel()
        }
        // Despite its log text, the task only starts a new connect attempt through connect;
        // success or failure is reported later by doConnect's listener.
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                LogUtil.i("netty reconnect success")
                connect()
            }
        }
        mTimerTask = timerTask
        // Timer.schedule throws IllegalStateException if the Timer was cancelled, for example by
        // unBindWithoutClearingConfig, which cancels it without setting it to null.
        try {
            // reconnect
            mTimer?.schedule(timerTask, 10 * 1000)
            // A successful schedule clears the rebuild counter, so a later failure again gets the
            // full two rebuilds.
            mTimerReCreatedCount = 0
        } catch (e: IllegalStateException) {
            // The post-increment compares the old value. It is 0 and then 1 on the first two
            // failures, so the Timer is rebuilt twice; on the third failure 2 < 2 is false and the
            // exception is thrown.
            if (mTimerReCreatedCount++ < 2) { // 记录已重建Timer的次数，以免无限循环
                // Timer已失效时，重建Timer
                mTimer?.cancel()
                mTimer = null
                // 恢复未连接状态，使重新调用能够再次发起重连
                mConnectState = 0
                reConnect()
            } else {
                // The exception goes to whoever called reConnect, such as a Netty future listener
                // or onChanged.
                throw e
            }
        }
    }

    /**
     * Posts the work to the boss executor so that the caller never blocks on DNS or connect; it
     * does nothing when the pool factory is null.
     */
    internal fun connect() {
        mPoolFactory?.execBossTask { doConnect() }
    }

    /**
     * Guards against duplicate connects using the shared state. States 1 and 2 return early, while
     * state 3 from a pending reconnect is allowed through and becomes 1.
     */
    private fun doConnect() {
        LogUtil.i("do connect")
        // closeCallback tells the caller that no connection will be made without configuration.
        if (mHost == null || mAuthContent == null) {
            LogUtil.e("mHost or mAuthContent is null")
            mConnectState = 0
            closeCallback()
            return
        }
        // Returns quietly so that a repeated connect call does not open a second channel.
        if (mConnectState == 2) {
            LogUtil.i("netty is connected")
            return
        }
        if (mConnectState == 1) {
            LogUtil.i("netty is connecting...")
            return
        }
        // DNS is cleared before the state moves to 1, so a slow clear keeps the client in state 3
        // or 0 for its whole duration.
        if (needReparse){
            clearDnsCache()
        }
        // State 1 makes concurrent doConnect calls return early until the listener below either
        // succeeds or calls close.
        mConnectState = 1
        LogUtil.i("netty connecting...")
        // With needReparse the host string goes to the Bootstrap, which resolves it through its
        // resolver; otherwise the InetSocketAddress constructor resolves it right here on the boss
        // thread.
        var future = if (needReparse) {
            mBootstrap?.connect(mHost, mPort)
        } else {
            mBootstrap?.connect(InetSocketAddress(mHost, mPort))
        }
        val host = mHost
        // This is a blocking lookup used only for the log line below. If the host cannot be
        // resolved, the log shows null.
        val resolvedIp = try { InetAddress.getByName(host).hostAddress } catch (e: Exception) { null }
        LogUtil.i("Connecting to $host (resolved IP: $resolvedIp)")
        // Runs on a Netty event-loop thread once the connect attempt finishes or times out after
        // 10 000 ms.
        future?.addListener(object : ChannelFutureListener {
            @Throws(Exception::class)
            override fun operationComplete(future: ChannelFuture) {
                if (future.isSuccess) {
                    LogUtil.i("netty connect successful --> host:$mHost:$mPort")
                    // The channel is stored before addHandler and sendAuth because both of them
                    // use mChannel.
                    mChannel = future.channel()
                    LogUtil.i("Channel id --> ${future.channel().id()}")
                    addHandler()
                    sendAuth()
                    // Reparsing counts as finished only after a successful TCP connect, even if
                    // auth later fails.
                    needReparse = false
                } else {
                    // On failure, close resets the state to 0 so that the following reConnect
                    // passes its guard.
                    LogUtil.i("netty connect failure --> host:$mHost:$mPort")
                    bindFailCallback("netty connect failure --> host:$mHost:$mPort")
                    close()
                    future.channel().close()
                    // reconnect
                    reConnect()
                }
            }
        })
    }

    /**
     * Writes the auth message with retry off, so a failed write is reported to SendResultManager
     * instead of cached. The server's reply is expected through AuthManager, which ends in
     * authResult.
     */
    private fun sendAuth() {
        if (mAuthContent != null) {
            mAuthContent?.let {
                val content: MessageProtoBuf.Content = MessageProtoBufBuilder.createAuthMessage(it)
                // sendMsg runs on the work executor, so the watch below may be registered before
                // the write completes.
                sendMsg(content, false) { sendAuthCallback ->
                    sendAuthCallback.onResult { isSuccess, error ->
                        if (isSuccess) {
                            LogUtil.i(
                                "sendAuth success : " + MessageProtoBufContent.getString(
                                    content
                                )
                            )
                        } else {
                            LogUtil.i("sendAuth fail : ", error)
                        }
                    }
                }
                // 添加鉴权应答处理
                AuthManager.INSTANCE.addWatch(this)
            }
        }
    }

    /**
     * 鉴权应答
     */
    internal fun authResult(isSuccess: Boolean) {
        // Only this success path sets state 2, which makes isConnected true and lets doConnect
        // ignore further connect calls.
        if (isSuccess) {
            LogUtil.i("netty auth successful")
            // Heartbeats start only once auth is accepted, through sendIdle.
            mConnectState = 2
            // 鉴权成功回调
            bindSuccessCallback()
            // 发送心跳
            sendIdle()
        } else {
            // 鉴权错误回调
            authErrorCallback()
            // 关闭Netty
            close()
        }
    }

    /**
     * 接收消息
     */
    internal fun onMessageReceived(msg: MessageProtoBuf.Content) {
        // Copies the protobuf fields into a plain entity so that listeners do not depend on the
        // generated protobuf types.
        val msgEntity = NettyMsgEntity()
        msgEntity.id = msg.messageId
        msgEntity.body = msg.body
        msgEntity.type = msg.type
        msgEntity.time = msg.timestamp
        msgEntity.confirm = msg.confirm
        messageReceivedCallback(msgEntity)
    }

    private fun messageReceivedCallback(messageEntity: NettyMsgEntity) {
        // If no listener was bound, the message is dropped without any error.
        mNettyListener?.mMessageReceivedAction?.invoke(messageEntity)
    }

    /**
     * 空闲调用
     */
    internal fun sendIdle() {
        // HeartbeatManager decides whether a heartbeat is due. This method is also called from
        // outside the class, so the check stops extra heartbeats from being sent.
        if (HeartbeatManager.INSTANCE.needSendHeartbeat()) {
            val content: MessageProtoBuf.Content = MessageProtoBufBuilder.createHeartReqMessage()
            // Heartbeats use retry off, so a failed heartbeat is never cached for resending.
            sendMsg(content, false) { sendHeartbeatCallback ->
                sendHeartbeatCallback.onResult { isSuccess, error ->
                    if (isSuccess) {
                        LogUtil.i(
                            "sendIdle success : " + MessageProtoBufContent.getString(
                                content
                            )
                        )
                    } else {
                        LogUtil.i("sendIdle fail : ", error)
                    }
                }
            }
            // 添加心跳响应处理
            HeartbeatManager.INSTANCE.addWatch(this)
        }
    }

    /**
     * 发送内容为 Content 的消息
     */
    internal fun sendMsg(
        message: MessageProtoBuf.Content,
        retry: Boolean = false,
        nettyMsgSendCallback: ((NettyMsgSendCallback) -> Unit)? = null
    ) {
        // All sending happens on the work executor; the try only covers submitting the task, not
        // exceptions thrown later inside it.
        try {
            mPoolFactory?.execWorkTask {
                // The caller's configuration lambda is applied to a fresh NettyMsgSendCallback,
                // which yields the object whose mResultAction is invoked below.
                val callback: NettyMsgSendCallback? =
                    nettyMsgSendCallback?.let { NettyMsgSendCallback().also(it) }
                // Messages that need confirmation are registered by messageId before the write, so
                // a quick ack cannot arrive before its entry exists.
                if (message.confirm) {
                    AckManager.INSTANCE.add(message.messageId, callback)
                }
                // If mChannel is null the whole chain is null, and the run block below takes the
                // same failure branches with a null cause.
                mChannel?.writeAndFlush(message)?.addListener(object : ChannelFutureListener {
                    @Throws(Exception::class)
                    override fun operationComplete(future: ChannelFuture) {
                        if (future.isSuccess) {
                            // For confirmed messages a successful write does not report success
                            // here; the callback was handed to AckManager instead.
                            if (!message.confirm) {
                                // 回调发送成功
                                callback?.mResultAction?.invoke(true, null)
                            }
                            // 标记发送成功
                            SendResultManager.INSTANCE.result(true)
                        } else {
                            // 发送失败
                            if (retry) {
                                // With retry on, the message and its callback are kept in
                                // CacheManager instead of failing, and SendResultManager is not
                                // told about the failure.
                                CacheManager.INSTANCE.add(message, callback)
                            } else {
                                // 回调发送失败
                                callback?.mResultAction?.invoke(false, future.cause())
                                // 标记发送失败
                                SendResultManager.INSTANCE.result(false, this@NettyProtoBufClient)
                            }
                        }
                    }
                }) ?: kotlin.run {
                    // 发送失败
                    if (retry) {
                        // Same choice as the write-failure path, but reached when there is no
                        // channel at all.
                        CacheManager.INSTANCE.add(message, callback)
                    } else {
                        // 回调发送失败
                        callback?.mResultAction?.invoke(false, null)
                        // 标记发送失败
                        SendResultManager.INSTANCE.result(false, this@NettyProtoBufClient)
                    }
                }


            }
        } catch (e: OutOfMemoryError) {
        } catch (e: Exception) {
        } finally {
        }
    }

    /**
     * This overload defaults retry to true, unlike the entity-based public sendMsg, so sendAck
     * messages are cached on failure.
     */
    internal fun sendMsg(
        message: MessageProtoBuf.Content,
        nettyMsgSendCallback: ((NettyMsgSendCallback) -> Unit)? = null
    ) {
        sendMsg(message, true, nettyMsgSendCallback)
    }

    /**
     * Builds an ack for the given id and sends it with retry on.
     */
    override fun sendAck(id: String, nettyMsgSendCallback: ((NettyMsgSendCallback) -> Unit)?) {
        sendMsg(MessageProtoBufBuilder.createAckMessage(id), nettyMsgSendCallback)
    }

    /**
     * 发送一个[NettyMsgEntity]信息
     */
    override fun sendMsg(
        nettyMsgEntity: NettyMsgEntity,
        nettyMsgSendCallback: ((NettyMsgSendCallback) -> Unit)?
    ) {
        // The public two-argument form sends without retry.
        sendMsg(
            nettyMsgEntity,
            false,
            nettyMsgSendCallback
        )
    }

    override fun sendMsg(
        nettyMsgEntity: NettyMsgEntity,
        retry: Boolean,
        nettyMsgSendCallback: ((NettyMsgSendCallback) -> Unit)?
    ) {
        sendMsg(MessageProtoBufBuilder.createMessage(nettyMsgEntity), retry, nettyMsgSendCallback)
    }

    /**
     * Callbacks are installed before validation so that the bind failures below can reach the
     * caller.
     */
    override fun bind(context: Context, nettyCallback: NettyCallback.() -> Unit) {
        // 初始化回调
        val listener = NettyCallback()
        nettyCallback(listener)
        mNettyListener = listener

        // Configuration comes only from Builder.build, so bind must follow a build that set the
        // host and auth content.
        if (mHost == null) {
            bindFailCallback("host is null")
            return
        }

        if (mAuthContent == null) {
            bindFailCallback("authContent is null")
            return
        }

        // A group that already exists means setup is done; a repeated bind reuses it and only
        // starts the service again.
        if (mGroup == null) {
            setupNoopDnsCache()
        }
        // 启动服务
        NettyService.startService(context, mNotificationId, mNotification)
    }

    /**
     * Clears the connection settings after teardown, so any later connect fails in doConnect until
     * the Builder sets them again.
     */
    override fun unBind(context: Context) {
        unBindWithoutClearingConfig(context)

        mHost = null
        mPort = 0
        mAuthContent = null
    }

    /**
     * Tears everything down but keeps the host and auth, then rebuilds with needReparse set so
     * that the next connect resolves the host name again.
     */
    fun reContentParse(context: Context) {
        unBindWithoutClearingConfig(context)
        // Set after teardown and before the new Bootstrap exists, so the first connect on the
        // rebuilt client clears DNS.
        needReparse = true
        setupNoopDnsCache()
        // 启动服务
        NettyService.startService(context, mNotificationId, mNotification)
    }

    /**
     * Order matters: close drops the channel and resets the managers before the event loop shuts
     * down. The fields are set to null so that the next bind or reContentParse rebuilds the group
     * and the pool.
     */
    private fun unBindWithoutClearingConfig(context: Context) {
        // The Timer is cancelled but kept, so the next reConnect gets IllegalStateException and
        // builds a new Timer.
        mTimer?.cancel()
        CacheManager.INSTANCE.reset()
        close()
        // Shutdown runs asynchronously; the listener only logs how it ended, and the field is set
        // to null right away without waiting.
        mGroup?.shutdownGracefully()?.addListener(GenericFutureListener<Future<in Any>> { future ->
            if (future.isSuccess) {
                LogUtil.i("shutdown gracefully finish")
            } else {
                LogUtil.e("shutdown gracefully fail,will shutdown now", future.cause())
            }
        })
        mGroup = null
        // connect and sendMsg do nothing after this point because they use the pool through safe
        // calls.
        mPoolFactory?.destroy()
        mPoolFactory = null
        // close service
        NettyService.stopService(context)
    }

    /**
     * Returns the client to state 0 and clears the heartbeat, ack and auth trackers; it does not
     * cancel a reconnect that is already scheduled.
     */
    private fun close() {
        // The handler is removed before closing, so the channel's read handler no longer calls
        // back into this client.
        removeHandler()
        mChannel?.close()
        mChannel = null
        // reset heartbeat
        HeartbeatManager.INSTANCE.reset()
        // reset ack
        AckManager.INSTANCE.reset()
        // reset auth
        AuthManager.INSTANCE.reset()
        // State 0 is the only state from which reConnect will schedule a new attempt.
        mConnectState = 0
    }

    /**
     * Only state 0 is acted on; any other value passed by the channel handlers is ignored.
     */
    override fun onChanged(state: Int) {
        when (state) {
            // close runs first so that mConnectState is 0 when reConnect checks it.
            0 -> {
                close()
                reConnect()
            }
        }
    }

    /**
     * Each of these helpers does nothing when bind has not installed a listener or the matching
     * action is null.
     */
    private fun authErrorCallback() {
        mNettyListener?.mAuthErrorAction?.invoke()
    }

    private fun bindFailCallback(error: String) {
        mNettyListener?.mBindFailAction?.invoke(error)
    }

    private fun bindSuccessCallback() {
        mNettyListener?.mBindSuccessAction?.invoke()
    }

    private fun closeCallback() {
        mNettyListener?.mCloseAction?.invoke()
    }

    /**
     * netty builder
     */
    class Builder {

        companion object {
            /**
             * Default heartbeat interval, passed unchanged to VenusChannelInitializerHandler.
             */
            const val HEARTBEAT_INTERVAL = 25
        }

        // log
        private var mDebug: Boolean = false

        // host
        private var mHost: String? = null

        private var mPort: Int = 0

        // auth msg content
        private var mAuthContent: String? = null

        /**
         * Starts at HEARTBEAT_INTERVAL, which is 25, unless setHeartbeatInterval overrides it.
         */
        private var mHeartbeatInterval: Int = HEARTBEAT_INTERVAL

        /**
         * A value of -1 means no notification id was given.
         */
        private var mNotificationId: Int = -1

        private var mNotification: Notification? = null

        fun enableDebug(enable: Boolean): Builder {
            mDebug = enable
            return this
        }

        fun setHost(host: String, port: Int): Builder {
            mHost = host
            mPort = port
            return this
        }

        fun setAuthContent(authContent: String): Builder {
            mAuthContent = authContent
            return this
        }

        fun setHeartbeatInterval(heartbeatInterval: Int): Builder {
            mHeartbeatInterval = heartbeatInterval
            return this
        }


        fun setNotification(notificationId: Int, notification: Notification?): Builder {
            mNotificationId = notificationId
            mNotification = notification
            return this
        }

        /**
         * Writes into the shared singleton, so each build overwrites the settings of the previous
         * one; a Bootstrap that already exists keeps its old heartbeat interval until setup runs
         * again.
         */
        fun build(): NettyProtoBufClient {
            INSTANCE.mHost = mHost
            INSTANCE.mPort = mPort
            INSTANCE.mAuthContent = mAuthContent
            INSTANCE.mHeartbeatInterval = mHeartbeatInterval
            INSTANCE.mNotificationId = mNotificationId
            INSTANCE.mNotification = mNotification
            // Goes through a private setter so that LogUtil is initialised at the same time.
            INSTANCE.setMDebug(mDebug)
            return INSTANCE
        }

    }

    /**
     * Turns LogUtil output on or off for the whole library each time a Builder builds.
     */
    private fun setMDebug(debug: Boolean) {
        mDebug = debug
        LogUtil.init(mDebug)
    }
}
