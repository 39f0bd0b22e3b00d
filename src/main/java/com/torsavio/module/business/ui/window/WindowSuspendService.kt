/*
 * A lifecycle-aware service that, on every start command, asks SuspendWindowManager to check
 * permission and show the window, passing itself as the permission callback, and hides the window
 * when destroyed; its onNoPermission callback does nothing.
 */
package com.torsavio.module.business.ui.window

import android.content.Intent
import androidx.lifecycle.LifecycleService
import com.torsavio.module.basecommon.LxApi
import com.bralevex.library.log.LogUtil
import org.koin.android.ext.android.inject

class WindowSuspendService : LifecycleService(), SuspendWindowManager.PermissionCallback {
    val lxApi: LxApi by inject() //懒执行

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.e("WindowSuspendService", "onDestroy")
        SuspendWindowManager.hideWindow()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.e("WindowSuspendService", "onStartCommand")
        SuspendWindowManager.checkPermissionAndShow(this, lxApi, this)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onNoPermission() {}
}
