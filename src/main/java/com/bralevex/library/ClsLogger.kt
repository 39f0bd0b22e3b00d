/*
 * Builds device-tagged log records and sends them to a Tencent Cloud CLS topic through one shared
 * producer client. init must run first: it stores the application context, the topic id and the
 * LogProducerClient that every send method uses. A send made before init throws inside its try
 * block, and the exception is only printed. Each public logger builds one LogItem with platform,
 * package, brand, model and the current time, adds a logType and a payload, then sends a one-item
 * list. HTTP and generic logs are sent even without a user id, but TCP send and receive logs are
 * dropped when the cached uid is empty.
 */
package com.bralevex.library

import android.content.Context
import android.os.Build
import android.os.StrictMode
import com.google.gson.Gson
import com.tencentcloudapi.cls.android.producer.LogProducerClient
import com.tencentcloudapi.cls.android.producer.ProducerConfig
import com.tencentcloudapi.cls.android.producer.common.LogItem
import com.bralevex.library.netty.data.NettyMsgEntity
import kotlin.LazyThreadSafetyMode

/**
 *desc  : 日志上传
 */
class ClsLogger private constructor() {
    /**
     * Set only in init. Reading it earlier throws, and the send methods catch that in their try
     * blocks.
     */
    private lateinit var client: LogProducerClient
    /**
     * Stays null until init, so addDeviceInfo reads a null package name for any item built before
     * then.
     */
    private var appContext: Context? = null
    private lateinit var topicId: String
    private val gson = Gson()

    /**
     * 添加设备信息
     */
    private fun addDeviceInfo(logItem: LogItem) {
        logItem.PushBack("platform", "Android") // Android 固定
        logItem.PushBack("packageName", appContext?.getPackageName())
        logItem.PushBack("brand", Build.BRAND)
        logItem.PushBack("model", Build.MODEL)
    }

    /**
     * api 请求日志
     */
    fun logHttp(map: Map<String, Any?>) {
        val logItem = LogItem()
        addDeviceInfo(logItem)
        logItem.SetTime(System.currentTimeMillis()) // 设置日志时间
        // 添加日志键值对，可以添加多对
        logItem.PushBack("logType", "http")
        // Read fresh on every call, so the log carries whichever user is cached at that moment. An
        // empty uid only leaves out the userID key.
        val uid = DriverStateCache.instance.user2.uid
        if (uid.isNotEmpty()) {
            logItem.PushBack("userID", uid)
        }
        for (entry in map.entries) {
            // Each value is passed through Gson, so strings arrive JSON-quoted: the value 200 as a
            // String becomes "200" with its quotes, and a null value becomes the text null.
            logItem.PushBack(entry.key, gson.toJson(entry.value))
        }

        // 使用回调发送
        try {
            client.sendLogs(topicId, listOf<LogItem>(logItem)) {
                // 发送网络请求回调
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logTcpSend(msgEntity: NettyMsgEntity) {
        val uid = DriverStateCache.instance.user2.uid
        // TCP traffic is logged only for a known user. With no uid the method returns before any
        // LogItem is built.
        if (uid.isEmpty())
            return
        val logItem = LogItem()
        addDeviceInfo(logItem)
        logItem.SetTime(System.currentTimeMillis()) // 设置日志时间
        // 添加日志键值对，可以添加多对
        logItem.PushBack("logType", "tcp-send")
        // The entity's toString output is sent as it is, not Gson-encoded as the map values in
        // logHttp and sendLog are.
        logItem.PushBack("message", msgEntity.toString())
        logItem.PushBack("userID", uid)

        // 使用回调发送
        try {
            client.sendLogs(topicId, listOf<LogItem>(logItem)) {
                // 发送网络请求回调
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendLog(map: Map<String, Any?>, logType: String) {
        val uid = DriverStateCache.instance.user2.uid
        val logItem = LogItem()
        addDeviceInfo(logItem)
        logItem.SetTime(System.currentTimeMillis()) // 设置日志时间
        // 添加日志键值对，可以添加多对
        logItem.PushBack("logType", logType)
        if (uid.isNotEmpty()) {
            logItem.PushBack("userID", uid)
        }
        for (entry in map.entries) {
            logItem.PushBack(entry.key, gson.toJson(entry.value))
        }

        // 使用回调发送
        try {
            client.sendLogs(topicId, listOf<LogItem>(logItem)) {
                // 发送网络请求回调
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 键值对
     */
    fun logKeyValue(key: String = "message", msg: String, logType: String = "other") {
        // With the defaults, logKeyValue(msg = "hi") calls sendLog with logType "other" and key
        // message, whose value Gson turns into "hi" with the quotes included.
        sendLog(mapOf(key to msg), logType)
    }

    fun logTcpReceive(msgEntity: NettyMsgEntity) {
        val uid = DriverStateCache.instance.user2.uid
        if (uid.isEmpty())
            return
        val logItem = LogItem()
        addDeviceInfo(logItem)
        logItem.SetTime(System.currentTimeMillis()) // 设置日志时间
        // 添加日志键值对，可以添加多对
        logItem.PushBack("logType", "tcp-receive")
        logItem.PushBack("message", msgEntity.toString())
        logItem.PushBack("userID", uid)

        // 使用回调发送
        try {
            client.sendLogs(topicId, listOf<LogItem>(logItem)) {
                // 发送网络请求回调
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //--------------------  单例  --------------------//
    companion object {

        /**
         * SYNCHRONIZED makes sure only one ClsLogger is ever built, even when several threads ask
         * for instance at the same moment.
         */
        private val lazyInstance: Lazy<ClsLogger> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ClsLogger() }
        val instance: ClsLogger
            get() = lazyInstance.value

    }


    /**
     * 日志上传初始化
     */
    fun init(context: Context, clsConfig: CloudLogConfig) {
        appContext = context.applicationContext
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        val config: ProducerConfig = ProducerConfig(
            context,
            clsConfig.endpoint,
            clsConfig.secretId,
            clsConfig.secretKey,
            "",
            null
        )

        // 创建日志上传客户端
        topicId = clsConfig.topicId
        // Assigned after topicId, so both are set once init returns. Calling init again replaces
        // the client with a new one.
        client = LogProducerClient(config)
    }
}
