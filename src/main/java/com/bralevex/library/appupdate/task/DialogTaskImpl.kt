/*
 * Builds an AlertDialog from the offered version's name and notes. Both update paths fire an
 * ACTION_VIEW intent for downloadUrl.
 */
package com.bralevex.library.appupdate.task

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.bralevex.library.appupdate.AppUpdateInfo

/**
 * The update prompt as a system dialog. "立即更新" opens the download address; a mandatory update
 * cannot be dismissed.
 */
class DialogTaskImpl : DialogTask {
    override fun showUpdateDialog(activity: Activity, info: AppUpdateInfo) {
        // Skips the prompt for an activity that is finishing or already destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本 ${info.versionName}")
            .setMessage(info.content)
            .setCancelable(!info.force)
            .setPositiveButton("立即更新") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)))
            }
        if (!info.force) builder.setNegativeButton("以后再说", null)
        val dialog = builder.show()
        // For a mandatory update, the positive button's listener is replaced after show(). Tapping
        // the button then opens the download while the dialog stays open; the builder's listener
        // alone would dismiss it.
        if (info.force) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)))
            }
        }
    }
}
