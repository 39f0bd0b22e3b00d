/*
 * Routes location permission requests to a caller-supplied result callback held in a
 * ResultBuilder. From an Activity, it first checks that location service is on, then stores the
 * builder under a key and launches PermissionActivity, which later calls updateResult to deliver
 * the result and drop the entry. From any other context it shows no dialog: it checks the current
 * grants and answers 0 or -3 at once.
 */
package com.bralevex.library.location.common

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.Keep
import com.bralevex.library.location.common.util.LocationUtil

@Keep
class PermissionManager private constructor() {

    @Keep
    companion object {
        val instance: PermissionManager by lazy {
            PermissionManager()
        }
    }

    /**
     * Pending builders are keyed by launch time in milliseconds. A second request in the same
     * millisecond replaces the first entry.
     */
    private var map = HashMap<String, ResultBuilder>()

    @Keep
    inner class ResultBuilder {
        internal var mResultAction: ((result: Int) -> Unit)? = null
        internal var mExplainAction: (() -> Unit)? = null
        fun onExplain(action: () -> Unit) {
            mExplainAction = action
        }

        fun onResult(action: (result: Int) -> Unit) {
            mResultAction = action
        }
    }

    fun requestPermission(
        context: Context,
        backgroundLocation: Boolean,
        resultBuilder: ResultBuilder.() -> Unit,
        explainCallback: ResultBuilder.() -> Unit
    ) {
        val builder = ResultBuilder()
        // Both lambdas configure the same builder, so the second can replace an onResult or
        // onExplain set by the first.
        resultBuilder.invoke(builder)
        explainCallback.invoke(builder)
        if (context is Activity) {
            if (!LocationUtil.gpsIsOpen(context)) {
                // -1: location service is off
                builder.mResultAction?.invoke(-1)
                return
            }
            val key = System.currentTimeMillis().toString()
            map[key] = builder
            PermissionActivity.launch(context, key, backgroundLocation)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val array = java.util.ArrayList<String>()
                val permissions = LocationUtil.setupPermissions(backgroundLocation)
                permissions.forEach {
                    if (context.checkCallingOrSelfPermission(it) != PackageManager.PERMISSION_GRANTED) {
                        array.add(it)
                    }
                }
                if (array.isEmpty()) {
                    builder.mResultAction?.invoke(0)
                } else {
                    // -3 here means at least one permission is not granted, since no dialog is
                    // attempted.
                    builder.mResultAction?.invoke(-3)
                }
            } else {
                builder.mResultAction?.invoke(0)
            }
        }
    }

    internal fun updateResult(key: String, result: Int) {
        map[key]?.let { builder ->
            builder.mResultAction?.invoke(result)
            // The entry is removed after its callback runs, so each key delivers at most once.
            // Unknown keys are ignored.
            map.remove(key)
        }
    }
}
