// Stand-in for the Getui push SDK (not served here). There is no push cloud: initialize gives the
// device a client id (kept in the app's preferences) and reports it, with the online state, to the
// registered GTIntentService; a run delivers pushed messages with sendTransmission. Feedback is
// recorded in memory.
package com.igexin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import com.igexin.sdk.message.GTTransmitMessage
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class PushManager private constructor() {

    /** One feedback report: which message, and the action id the app sent. */
    class Feedback(val taskId: String, val messageId: String, val actionId: Int)

    private val mainHandler = Handler(Looper.getMainLooper())
    private var appContext: Context? = null
    private var serviceClass: Class<out GTIntentService>? = null
    private var service: GTIntentService? = null
    private var clientId: String? = null

    @Volatile
    private var pushOn = false
    private val messageIds = AtomicLong()
    private val feedbacks = CopyOnWriteArrayList<Feedback>()

    @Synchronized
    fun initialize(context: Context) {
        val app = context.applicationContext ?: context
        if (appContext !== app) service = null
        appContext = app
        if (clientId == null) {
            val prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            clientId = prefs.getString(KEY_CLIENT_ID, null) ?: UUID.randomUUID().toString().replace("-", "").also {
                prefs.edit().putString(KEY_CLIENT_ID, it).apply()
            }
        }
        pushOn = true
        announce()
    }

    @Synchronized
    fun registerPushIntentService(context: Context, userServiceClass: Class<out GTIntentService>) {
        if (appContext == null) appContext = context.applicationContext ?: context
        if (serviceClass != userServiceClass) {
            serviceClass = userServiceClass
            service = null
        }
        announce()
    }

    fun getClientid(context: Context): String? = clientId

    fun isPushTurnedOn(context: Context): Boolean = pushOn

    fun turnOffPush(context: Context) {
        pushOn = false
        dispatch { service, app -> service.onReceiveOnlineState(app, false) }
    }

    fun turnOnPush(context: Context) {
        pushOn = true
        dispatch { service, app -> service.onReceiveOnlineState(app, true) }
    }

    fun sendFeedbackMessage(context: Context, taskId: String, messageId: String, actionId: Int): Boolean {
        // This always returns true and only appends to the in-memory list. The Getui SDK instead
        // sends the report to its service.
        feedbacks.add(Feedback(taskId, messageId, actionId))
        return true
    }

    /** The feedback reports sent so far. */
    fun feedbacks(): List<Feedback> = ArrayList(feedbacks)

    /**
     * Delivers a transmitted message, as the push cloud would: onReceiveMessageData of the
     * registered service, on the main thread. Ignored while push is off or before initialize.
     * Returns the message id, or null when nothing was delivered.
     */
    fun sendTransmission(payload: ByteArray, taskId: String = "task-local"): String? {
        val cid = clientId ?: return null
        if (!pushOn) return null
        val messageId = "msg-${messageIds.incrementAndGet()}"
        dispatch { service, app ->
            service.onReceiveMessageData(
                app, GTTransmitMessage("local", cid, app.packageName, taskId, messageId, payload)
            )
        }
        return messageId
    }

    private fun announce() {
        val cid = clientId ?: return
        if (serviceClass == null) return
        dispatch { service, app ->
            service.onReceiveServicePid(app, Process.myPid())
            service.onReceiveClientId(app, cid)
            service.onReceiveOnlineState(app, pushOn)
        }
    }

    private fun dispatch(action: (GTIntentService, Context) -> Unit) {
        mainHandler.post {
            val app = appContext ?: return@post
            val target = serviceInstance(app) ?: return@post
            try {
                action(target, app)
            } catch (e: Exception) {
                Log.e(TAG, "push callback failed", e)
            }
        }
    }

    @Synchronized
    private fun serviceInstance(app: Context): GTIntentService? {
        service?.let { return it }
        val clazz = serviceClass ?: return null
        return try {
            clazz.getDeclaredConstructor().newInstance().also {
                it.attachTo(app)
                it.onCreate()
                service = it
            }
        } catch (e: Exception) {
            Log.e(TAG, "cannot create ${clazz.name}", e)
            null
        }
    }

    companion object {
        private const val TAG = "PushManager"
        private const val PREFS = "getui_stand_in"
        private const val KEY_CLIENT_ID = "client_id"
        @get:JvmName("instanceValue")
        private val instance by lazy { PushManager() }

        @JvmStatic
        fun getInstance(): PushManager = instance
    }
}
