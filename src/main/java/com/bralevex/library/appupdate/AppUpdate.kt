/*
 * A singleton, reached through instance(), that checks over OkHttp for a newer build and then acts
 * on the main thread. It either hands the offer to the DialogTask set by initDialogTask or shows a
 * toast. Both check methods go through requestLatest, which overwrites appUpdateInfo before
 * running their follow-up. Without initDialogTask, offers are only logged.
 */
package com.bralevex.library.appupdate

import android.app.Activity
import com.bralevex.library.appupdate.task.DialogTask
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.log.LogUtil
import com.dorrenor.widget.toast.ToastUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Update check. appUpdateInfo holds the newer version on offer, if any: each check asks the update
 * address (EnvConfigManager.updateUrl) for the newest version and keeps it when its version code is
 * above the installed one.
 */
class AppUpdate private constructor() {
    private var dialogTask: DialogTask? = null
    private val client by lazy { OkHttpClient() }

    /**
     * Volatile because it is written on OkHttp's callback thread and read on the main thread in
     * the check follow-ups.
     */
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
    fun checkUpdate(activity: Activity, showLatestTip: Boolean) = requestLatest(activity) {
        // Read once into a local, so the null check and the dialog use the same value even if
        // another check writes the field meanwhile.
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
    fun checkForceUpdate(activity: Activity, showLatestTip: Boolean, showOptional: Boolean) = requestLatest(activity) {
        val info = appUpdateInfo
        // An optional update is shown as well when showOptional is true; otherwise only an update
        // with force set is shown.
        if (info != null && (info.force || showOptional)) {
            showDialog(activity, info)
        } else if (showLatestTip) {
            ToastUtils.show("当前已是最新版本")
        }
    }

    /**
     * Asks the update address for the newest version and keeps it in appUpdateInfo when it is
     * newer than the installed version (else null), then runs then on the main thread. A failed
     * request leaves appUpdateInfo as it was.
     */
    private fun requestLatest(activity: Activity, then: () -> Unit) {
        // Each call starts a new request; overlapping checks each overwrite appUpdateInfo and each
        // run their own follow-up.
        client.newCall(Request.Builder().url(EnvConfigManager.updateUrl).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.w("AppUpdate", "update check failed: $e")
                // then still runs after a network failure and acts on whatever appUpdateInfo held
                // before.
                activity.runOnUiThread(then)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A missing body, invalid JSON or a missing data object throws and is caught
                    // below; response.use closes the response after reading.
                    val latest = JSONObject(response.use { it.body!!.string() }).getJSONObject("data")
                    // versionCode and versionName are required; content and downloadUrl default to
                    // empty strings and force to false when absent. e.g. a server code of 120
                    // against an installed 119 gives an offer, while 119 or lower clears the
                    // field.
                    appUpdateInfo = if (latest.getLong("versionCode") <= ParamConfig.versionCode) null
                    else AppUpdateInfo(latest.getString("versionName"), latest.optString("content"),
                        latest.optString("downloadUrl"), latest.optBoolean("force"))
                } catch (e: Exception) {
                    LogUtil.w("AppUpdate", "update check failed: $e")
                }
                // Reached on both the success path and the caught-error path.
                activity.runOnUiThread(then)
            }
        })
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
        /**
         * Created on the first call to instance(); the default lazy makes that creation
         * thread-safe.
         */
        private val instance by lazy { AppUpdate() }

        @JvmStatic
        fun instance(): AppUpdate = instance
    }
}
