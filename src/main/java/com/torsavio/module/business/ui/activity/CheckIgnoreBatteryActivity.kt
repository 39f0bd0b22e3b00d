/*
 * Opens the system request to exempt this package from battery optimisation, then finishes when
 * that request returns with its own code. It also finishes at once when the system is older than
 * Android M or the request cannot be started.
 */
package com.torsavio.module.business.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.bralevex.library.log.LogUtil

/**
 * Asks the system to leave the app out of battery optimisation, so orders keep arriving while the
 * screen is off; closes once the system screen returns.
 */
class CheckIgnoreBatteryActivity : Activity() {

    companion object {
        private const val REQUEST_IGNORE_BATTERY = 0x31

        fun start(context: Context) {
            val intent = Intent(context, CheckIgnoreBatteryActivity::class.java)
            // A context that is not an Activity has no task to start into, so startActivity would
            // throw without NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    @SuppressLint("BatteryLife")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the request has already been sent, so sending it again would stack a
        // second system dialog. The activity just waits for onActivityResult.
        if (savedInstanceState != null) return
        // The battery optimisation request action only exists from API 23 (M), so older systems
        // have nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish()
            return
        }
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, REQUEST_IGNORE_BATTERY)
        } catch (e: Exception) {
            LogUtil.e(e)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IGNORE_BATTERY) {
            finish()
        }
    }
}
