/*
 * startService opens the protobuf connection right away and starts this service only when both a
 * notification id and a notification are given. The service then moves itself to the foreground.
 * stopService stops the service but does not close the connection.
 */
package com.bralevex.library.netty.protobuf

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * Starts and stops the push connection. With a notification the process is also kept in the
 * foreground by this service while the connection is bound.
 */
class NettyService : Service() {

    companion object {
        private const val EXTRA_NOTIFICATION_ID = "notificationId"
        private const val EXTRA_NOTIFICATION = "notification"

        fun startService(context: Context, notificationId: Int, notification: Notification?) {
            // connect runs whether or not a notification is given, so the connection does not
            // depend on the service.
            NettyProtoBufClient.INSTANCE.connect()
            if (notificationId != -1 && notification != null) {
                val intent = Intent(context, NettyService::class.java)
                    .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                    .putExtra(EXTRA_NOTIFICATION, notification)
                context.startService(intent)
            }
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, NettyService::class.java))
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val id = intent?.getIntExtra(EXTRA_NOTIFICATION_ID, -1) ?: -1
        @Suppress("DEPRECATION")
        val notification = intent?.getParcelableExtra<Notification>(EXTRA_NOTIFICATION)
        if (id != -1 && notification != null) {
            startForeground(id, notification)
        }
        // With START_NOT_STICKY the system does not recreate the service after the process is
        // killed.
        return START_NOT_STICKY
    }

    /**
     * A start-only service, so binding returns null.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
