/*
 * Guards the microphone permission request: request asks the system only when RECORD_AUDIO is not
 * granted and no request is marked showing, and it sets that mark before asking. Until a caller
 * clears the mark with setShowing(false), every later request returns at once.
 */
package com.bralevex.library.recoder

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for the microphone permission that trip recording needs, at most one request at a time.
 */
object RecordPermissionManager {

    /**
     * Passed to requestPermissions; the activity's permission result carries it back.
     */
    const val REQUEST_CODE = 0x52

    @Volatile
    private var showing = false

    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    fun isShowing(): Boolean = showing

    fun hasPermission(activity: Activity): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    /**
     * Requests the permission unless it is granted or a request is already showing.
     */
    fun request(activity: Activity) {
        if (showing || hasPermission(activity)) {
            return
        }
        showing = true
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_CODE)
    }
}
