/*
 * Lets AppUpdate show its prompt through whichever implementation is passed to initDialogTask.
 */
package com.bralevex.library.appupdate.task

import android.app.Activity
import com.bralevex.library.appupdate.AppUpdateInfo

/**
 * Shows the update prompt for an offered version.
 */
interface DialogTask {
    fun showUpdateDialog(activity: Activity, info: AppUpdateInfo)
}
