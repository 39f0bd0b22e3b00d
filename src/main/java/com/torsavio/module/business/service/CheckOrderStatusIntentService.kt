package com.torsavio.module.business.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import com.bralevex.library.DriverStateCache
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.log.LogUtil
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

/**
 * Started when the push channel is bound again: pushes may have been missed while it was down, so
 * the status of the cached in-service order is asked from the server. An order that is no longer
 * active (status outside 1..4) is reported as cancelled. Stops itself when done.
 */
class CheckOrderStatusIntentService : Service() {

    companion object {
        fun start() {
            val context = BaseApplication.appContext
            try {
                context.startService(Intent(context, CheckOrderStatusIntentService::class.java))
            } catch (e: Exception) {
                // not allowed to start a service from the background
                LogUtil.e(e)
            }
        }
    }

    private val lxApi: LxApi by inject()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val orderNo = DriverStateCache.instance.getOrder()?.orderNo
        if (orderNo.isNullOrEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        LxHttpUtil.exec(lxApi.getOrderStatus(orderNo), null, { status ->
            if (status != null && status !in 1..4 && DriverStateCache.instance.getOrder()?.orderNo == orderNo) {
                EventBus.getDefault().post(OrderCancelledEvent(orderNo, null, status))
            }
            stopSelf(startId)
        }, {
            stopSelf(startId)
        }, {
            stopSelf(startId)
        })
        return START_NOT_STICKY
    }
}
