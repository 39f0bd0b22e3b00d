/*
 * Lazily creates one shared initializer that brings up the Tencent map SDK and the navigation SDK
 * for the map-control layer. initSDK records privacy consent, starts the map initializer, then
 * configures and starts the navigator. Creation and lookup go through the companion object under a
 * class-level lock.
 */
package com.bralevex.library.tencent

import android.content.Context
import com.torsavio.library.map.control.IInit
import com.tencent.navix.api.NavigatorConfig
import com.tencent.navix.api.NavigatorZygote
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer

class TMapInitializer private constructor() : IInit<Unit> {

    companion object {
        private var mInstance: TMapInitializer? = null
        private var mDebug: Boolean = false
        /**
         * Locking on the class object means concurrent first calls still create and store only one
         * instance.
         */
        fun getInstance(): TMapInitializer = synchronized(TMapInitializer::class.java) {
            mInstance ?: TMapInitializer().also { mInstance = it }
        }
        val isDebug: Boolean
            get() = mDebug
    }

    fun initSDK(ctx: Context, deviceId: String) {
        TencentMapInitializer.setAgreePrivacy(ctx, true)
        TencentMapInitializer.start(ctx)
        // The navigator is configured on the given context but started on its application context,
        // and it receives the same device id and privacy flag passed here.
        NavigatorZygote.with(ctx)
            .init(
                NavigatorConfig.builder()
                    .experiment()
                    .setUseSharedMap(false)
                    .setUserAgreedPrivacy(true)
                    .setDeviceId(deviceId)
                    .build()
            )
        NavigatorZygote.with(ctx.applicationContext).start()

    }

    override fun initTtSDK(ctx: Context, deviceId: String) {
        super.initTtSDK(ctx, deviceId)
    }

    override fun initBdSDK(ctx: Context, keyInfo: Unit, flag: Boolean) {
        super.initBdSDK(ctx, keyInfo, flag)
    }
}
