// Stand-in for the Getui push SDK (not served here): the service the app extends to receive the
// client id, online state, transmitted messages and command results. PushManager creates it and
// calls it on the main thread.
package com.igexin.sdk

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

abstract class GTIntentService : Service() {

    internal fun attachTo(context: Context) {
        attachBaseContext(context)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onReceiveServicePid(context: Context, pid: Int) {}

    open fun onReceiveClientId(context: Context, clientid: String) {}

    open fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {}

    open fun onReceiveOnlineState(context: Context, online: Boolean) {}

    open fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {}

    open fun onNotificationMessageArrived(context: Context, message: GTNotificationMessage) {}

    open fun onNotificationMessageClicked(context: Context, message: GTNotificationMessage) {}
}
