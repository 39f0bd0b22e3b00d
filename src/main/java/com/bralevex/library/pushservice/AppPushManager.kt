/*
 * A thin wrapper over the Getui PushManager singleton. Initialization runs before the intent
 * service is registered, and turning push off needs only a context.
 */
package com.bralevex.library.pushservice

import android.content.Context
import com.igexin.sdk.PushManager
import com.torsavio.module.business.service.GetuiIntentService

/**
 * Getui push: start it with GetuiIntentService as the receiver, or turn it off (on logout).
 */
object AppPushManager {
    @JvmStatic
    fun initializeGeTuiPush(context: Context) {
        PushManager.getInstance().initialize(context)
        PushManager.getInstance().registerPushIntentService(context, GetuiIntentService::class.java)
    }

    @JvmStatic
    fun turnOffPush(context: Context) {
        PushManager.getInstance().turnOffPush(context)
    }
}
