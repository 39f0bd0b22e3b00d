package com.torsavio.module.basecommon.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.bralevex.library.baselibrary.base.BaseApplication

/**
 * Service that keeps the driver's user info up to date. Stopped when the push channel's auth fails.
 */
class GetUserInfoIntentService : Service() {

    companion object {
        fun stop() {
            val context = BaseApplication.appContext
            context.stopService(Intent(context, GetUserInfoIntentService::class.java))
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
