package com.bralevex.library.appupdate

import android.app.Activity
import com.bralevex.library.appupdate.task.DialogTask
import com.bralevex.library.log.LogUtil
import com.dorrenor.widget.toast.ToastUtils

/**
 * Update check. appUpdateInfo holds the newer version on offer, if any; this build has no update
 * service to ask, so it stays empty and every check finds the installed version current.
 */
class AppUpdate private constructor() {
    private var dialogTask: DialogTask? = null

    @Volatile
    var appUpdateInfo: AppUpdateInfo? = null
        private set

    fun initDialogTask(task: DialogTask) {
        dialogTask = task
    }

    /**
     * Offers the newer version if there is one; otherwise, when showLatestTip, tells the driver
     * that the app is up to date.
     */
    fun checkUpdate(activity: Activity, showLatestTip: Boolean) {
        val info = appUpdateInfo
        if (info != null) {
            showDialog(activity, info)
        } else if (showLatestTip) {
            ToastUtils.show("当前已是最新版本")
        }
    }

    /**
     * Like checkUpdate, but only a mandatory update is offered.
     */
    fun checkForceUpdate(activity: Activity, showLatestTip: Boolean, showOptional: Boolean) {
        val info = appUpdateInfo
        if (info != null && (info.force || showOptional)) {
            showDialog(activity, info)
        } else if (showLatestTip) {
            ToastUtils.show("当前已是最新版本")
        }
    }

    private fun showDialog(activity: Activity, info: AppUpdateInfo) {
        val task = dialogTask
        if (task == null) {
            LogUtil.w("AppUpdate", "no dialog task set, update ${info.versionName} not shown")
            return
        }
        task.showUpdateDialog(activity, info)
    }

    companion object {
        private val instance by lazy { AppUpdate() }

        @JvmStatic
        fun instance(): AppUpdate = instance
    }
}
