/*
 * An activity that asks for the location permissions and reports a single integer result to
 * PermissionManager under the key it was launched with, then finishes. launch packs the key and
 * the background flag into the intent. onCreate reads them back and requests only the permissions
 * not yet granted. onRequestPermissionsResult maps the grants to 0, -2 or -3.
 */
package com.bralevex.library.location.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.annotation.Keep
import com.bralevex.library.location.common.util.LocationUtil

@Keep
class PermissionActivity : Activity() {

    /**
     * Taken from the launching intent. If it is missing, no result is delivered, but the activity
     * still finishes.
     */
    private var key: String? = null

    private fun permissionResult(result: Int) {
        key?.let {
            PermissionManager.instance.updateResult(it, result)
        }
        finish()
    }

    private fun requestPermission(backgroundLocation: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val array = ArrayList<String>()
            val permissions = LocationUtil.setupPermissions(backgroundLocation)
            permissions.forEach {
                // Already-granted permissions are skipped. If none remain, or on versions before M
                // where nothing is requested at runtime, the result is 0 with no dialog.
                if (checkCallingOrSelfPermission(it) != PackageManager.PERMISSION_GRANTED) {
                    array.add(it)
                }
            }
            if (array.isEmpty()) {
                permissionResult(0)
            } else {
                // Request code 1 is the only code onRequestPermissionsResult acts on.
                requestPermissions(array.toTypedArray(), 1)
            }
        } else {
            permissionResult(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        key = intent.getStringExtra("key")
        requestPermission(intent.getBooleanExtra("background", false))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // 0: granted, -2: denied, -3: denied without rationale to show
            var result = if (grantResults.isEmpty()) -2 else 0
            // Each denied entry overwrites the result, so the last denied permission decides
            // between -2 and -3. For example, [granted, denied with rationale] gives -2. An empty
            // grantResults starts as -2 and stays there.
            grantResults.forEachIndexed { index, _ ->
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    result = if (shouldShowRequestPermissionRationale(permissions[index])) {
                        -2
                    } else {
                        -3
                    }
                }
            }
            permissionResult(result)
        }
    }

    companion object {
        fun launch(context: Context, key: String, backgroundLocation: Boolean = false) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra("key", key)
            intent.putExtra("background", backgroundLocation)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
