/*
 * A lazy singleton that posts each message as a separate high-importance notification on one
 * channel. notify builds the channel, a launch intent and the notification. Each call takes a new
 * id, so earlier notifications are not replaced.
 */
package com.bralevex.library

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bralevex.library.baselibrary.base.BaseApplication
import com.torsavio.module.basecommon.response.order.OrderEntity

/**
 * System notifications for push messages that arrive while no screen can show them
 * (new order, destination changed, passenger chat). A tap opens the app.
 */
class NotificationHelper private constructor() {

    companion object {
        val instance: NotificationHelper by lazy { NotificationHelper() }

        private const val CHANNEL_ID = "push_message"
        private const val CHANNEL_NAME = "订单消息"
    }

    /**
     * Used as both the notification id and the PendingIntent request code, then bumped: first
     * 1000, next 1001.
     */
    private var notificationId = 1000

    fun showNotification(title: String?, message: String?) {
        notify(title ?: "", message ?: "")
    }

    fun showConversationNotification(orderNo: String) {
        notify("乘客消息", "订单${orderNo}有新的乘客消息")
    }

    fun showOrderNotification(orderEntity: OrderEntity, text: String) {
        notify("新订单", text)
    }

    private fun notify(title: String, content: String) {
        val context: Context = BaseApplication.appContext
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android 8.0; creating one that already exists leaves it in
        // place, so doing it on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // Falls back to an intent limited to this package if no launcher activity is declared.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent().setPackage(context.packageName)
        // Needed because the application context is not an Activity.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(
            context, notificationId, launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        manager.notify(notificationId++, notification)
    }
}
