/*
 * Builds a non-cancelable alert with one button and runs next from the dismiss listener, so next
 * fires whenever the dialog closes. A finishing or destroyed activity gets no dialog, and next
 * never runs for it.
 */
package com.bralevex.library.permission

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Explains why one permission is needed before the system asks for it; [next] runs when the driver
 * dismisses the explanation, to continue the request.
 */
object SinglePermissionExplainDialog {

    @JvmStatic
    fun show(activity: Activity, content: PC, next: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) return
        val builder = AlertDialog.Builder(activity)
            .setMessage(content.content)
            .setCancelable(false)
            .setPositiveButton("我知道了", null)
        if (content.title.isNotEmpty()) builder.setTitle(content.title)
        builder.create().apply {
            setOnDismissListener { next() }
        }.show()
    }
}
