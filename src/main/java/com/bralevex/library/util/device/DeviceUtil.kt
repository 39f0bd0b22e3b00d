/*
 * Supplies the device id and the app's version name and code.
 */
package com.bralevex.library.util.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import java.util.UUID

object DeviceUtil {
    private const val PREFS = "device_info"
    private const val KEY_DEVICE_ID = "device_id"

    /**
     * ANDROID_ID; when the system gives none, a random id made once and kept in the app's
     * preferences.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val androidId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }
        // An empty id, or one equal to that fixed constant, is treated as missing and falls back
        // to the stored random id.
        if (!TextUtils.isEmpty(androidId) && androidId != "9774d56d682e549c") return androidId!!
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Once created, the stored id is returned on every later call until the app data is
        // cleared.
        prefs.getString(KEY_DEVICE_ID, null)?.let { return it }
        // 32 hex characters, without dashes.
        val created = UUID.randomUUID().toString().replace("-", "")
        // apply writes in the background; the value is returned at once.
        prefs.edit().putString(KEY_DEVICE_ID, created).apply()
        return created
    }

    @JvmStatic
    fun getVersionName(context: Context): String = try {
        // A null versionName becomes "".
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun getVersionCode(context: Context): Int = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // toInt keeps the low 32 bits of longVersionCode, which is the versionCode part without
        // versionCodeMajor.
        if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }
}
