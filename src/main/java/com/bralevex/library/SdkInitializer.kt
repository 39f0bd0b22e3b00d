/*
 * Starts third-party services at launch. Core services start on the calling thread, while push and
 * then Umeng start together in one task on an executor keyed by the context's class simple name.
 * Each init method puts its work in a try block with an empty catch, so a failure there is dropped
 * without a log. initTMap is not called from initSdk.
 */
package com.bralevex.library

import android.content.Context
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.utils.GlobalTool
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.pushservice.AppPushManager
import com.bralevex.library.tencent.TMapInitializer
import com.bralevex.library.util.device.DeviceUtil

// Each SDK is only started for a logged-in user, unless forced.
object SdkInitializer {
    fun initSdk(mContext: Context, justMain: Boolean = false) {
        LogUtil.d("initSDK")
        initCoreServices(mContext, justMain)

        // justMain is passed as the force flag to core, push and Umeng alike, so true starts all
        // three even when logged out.
        GlobalTool.getExecutor(mContext.javaClass.simpleName).submit(Runnable {
            initPush(mContext, justMain)
            initUmeng(mContext, justMain)
        })
    }


    fun initCoreServices(mContext: Context, force: Boolean = false) {
        try {
            if (UserCacheModel.instance.isLogin() || force) {
                CoreServiceManager.getInstance().init()
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * This catches Exception only, so an Error escapes; the other init methods catch Throwable.
     */
    fun initUmeng(mContext: Context, force: Boolean = false) {
        try {
            if (UserCacheModel.instance.isLogin() || force) {
                UmengUtil.init(
                    mContext, false,
                    "UMENG_APPKEY", "DEFAULT"
                )
            } else {
                // When the user is logged out and force is false, Umeng is pre-initialized instead
                // of skipped, unlike the other services.
                UmengUtil.preInit(
                    mContext, false,
                    "UMENG_APPKEY", "DEFAULT"
                )
            }
        } catch (e: Exception) {
        }
    }

    fun initPush(mContext: Context, force: Boolean = false) {
        try {
            if (UserCacheModel.instance.isLogin() || force) {
                AppPushManager.initializeGeTuiPush(mContext)
            }
        } catch (e: Throwable) {
        }
    }

    fun initTMap(mContext: Context, force: Boolean = false) {
        try {
            if (UserCacheModel.instance.isLogin() || force) {
                // The device ID from DeviceUtil is passed as the second argument.
                TMapInitializer.getInstance().initSDK(mContext, DeviceUtil.getDeviceId(mContext))
            }
        } catch (e: Throwable) {

        }
    }

}
