/*
 * Global EventBus subscriber whose handlers all run on the main thread, and only once this object
 * is registered with an EventBus. One handler starts an update check on the foreground page, and
 * another posts a reported URL to the report API. On token expiry it logs the driver out by
 * clearing notifications, cached user data, the TCP connection and push. It then sends the user to
 * the mobile login route, after a dialog when the event asks for one and a live page exists.
 */
package com.torsavio.module.business.presenters

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import com.torsavio.module.basecommon.event.LocationEvent
import com.torsavio.module.basecommon.tcp.TcpUtil
import com.bralevex.library.DialogHelper
import com.bralevex.library.DriverStateCache
import com.bralevex.library.PermissionActivityNames
import com.bralevex.library.appupdate.AppUpdate
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.base.SkioActivity
import com.bralevex.library.baselibrary.event.TokenExpiredEvent
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.pushservice.AppPushManager
import com.bralevex.library.recoder.event.URLReportEvent
import com.bralevex.library.recoder.http.ApiManager
import com.bralevex.library.util.app.ActivityLifecycleManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object AppEventsHandler {

    private var TAG = "EventsHandler"

    /**
     * Cancels every notification the app has posted, using the application context.
     */
    private fun clearNotifications() {
        val notificationManager = BaseApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    /**
     * Passes CLEAR_TASK on its own and CLEAR_TOP plus NEW_TASK as a list, with debugMode false in
     * the bundle. If JumpUtil applies these intent flags, login opens as a fresh task in place of
     * the old back stack.
     */
    private fun gotoLoginPage() {
        val flag = Intent.FLAG_ACTIVITY_CLEAR_TASK
        val flags = listOf(Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NEW_TASK)
        val bundle = Bundle().apply {
            putBoolean("debugMode", false)
        }
        JumpUtil.gotoPath("/login/mobile", flag, flags, bundle = bundle)
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    fun onForceUpdateEvent(event: LocationEvent) {
        val isForegroundApp = ActivityLifecycleManager.isForeground()
        val topActivity = ActivityLifecycleManager.getForegroundActivity()
        // Logs the foreground state, the top activity's class and its finishing flag, so a skipped
        // check can be traced.
        val flag = "onForceUpdateEvent-${isForegroundApp}-${topActivity?.javaClass?.simpleName}-${topActivity?.isFinishing}"
        LogUtil.i(TAG, flag)
        // The check runs only on a SkioActivity that is not finishing while the app is in front;
        // otherwise the event is only logged.
        if (isForegroundApp && topActivity is SkioActivity && !topActivity.isFinishing) {
            AppUpdate.instance().checkUpdate(topActivity, false)
        }
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    fun onReportEvent(event: URLReportEvent) {
        LogUtil.i(TAG, "onReportEvent,url =${event.url},orderId=${event.orderId} ")
        val reportApi = ApiManager.createReportApi()
        // The URL goes in the body under the key tape, while the order id is a separate argument.
        val map = ArrayMap<String, String>().apply {
            put("tape",event.url)
        }
        val requestBody = RequestUtil.create(map)
        // No host is passed to exec, and all three callbacks only log the result, the HTTP error
        // or the API error.
        reportApi!!.reportUrl(event.orderId, requestBody).exec(null, {
            LogUtil.i(TAG, "onReportEvent" + it)
        }, {
            LogUtil.i(TAG, "httpError:" + it.msg)
        }, {
            LogUtil.i(TAG, "apiError:" + it.msg)
        })


    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    fun tokenExpired(event: TokenExpiredEvent) {
        // Returns early when the driver is not logged in, so no cleanup or navigation happens
        // then.
        if (!DriverStateCache.instance.isLoggedIn) {
            return
        }
        //1.登出，取消通知，删除缓存
        clearNotifications()
        DriverStateCache.instance.clearUserData()
        TcpUtil.getInstance().disconnect(BaseApplication.appContext)
        AppPushManager.turnOffPush(BaseApplication.appContext)
        if (event.needTips) {
            //2.获取前台栈顶页，展示提示弹层
            val topActivity = ActivityLifecycleManager.getLastAliveActivity(PermissionActivityNames.permissionActivityNames.toList())

            // With no page to host the dialog, login opens at once.
            if (topActivity == null) {
                gotoLoginPage()
            } else {
                // When the event has no msg, a fixed default text is shown; login opens only from
                // the button's callback.
                DialogHelper.instance.showAlertMessage(topActivity, event.msg
                        ?: "您的账号在其他设备登录，如有疑问，请联系客服。", "知道了") {
                    gotoLoginPage()
                }
            }
        } else {
            gotoLoginPage()
        }
    }
}
