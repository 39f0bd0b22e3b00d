/*
 * Checks runtime permissions and asks for the missing ones. requestPermission keeps only the
 * missing ones and may hold the request in pending for an explanation until doNext resumes it. ask
 * then adds a RequestFragment, which runs the system request and reports back through the Callback
 * built from the caller's lambda.
 */
package com.bralevex.library.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Runtime permissions: checks them, and asks for the missing ones through a headless fragment of the calling
 * activity, then calls back with the outcome.
 */
class PermissionManager private constructor() {

    companion object {
        private val manager by lazy { PermissionManager() }

        /**
         * The getter is renamed so the property and getInstance() don't clash on the JVM; both
         * return the same lazy instance.
         */
        @get:JvmName("instance")
        @JvmStatic
        val instance: PermissionManager
            get() = manager

        @JvmStatic
        fun getInstance(): PermissionManager = manager

        private const val TAG = "permission_request"
    }

    /**
     * A second call to the same setter replaces the earlier action.
     */
    class Callback {
        internal var granted: (() -> Unit)? = null
        internal var denied: ((List<String>) -> Unit)? = null
        internal var explain: ((PermissionManager, Array<String>) -> Unit)? = null

        fun onGranted(action: () -> Unit) {
            granted = action
        }

        fun onDenied(action: (List<String>) -> Unit) {
            denied = action
        }

        /** Shows the reason first; the action continues the request with manager.doNext(permissions). */
        fun onExplain(action: (PermissionManager, Array<String>) -> Unit) {
            explain = action
        }
    }

    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun hasPermission(context: Context, permissions: Array<String>): Boolean =
        permissions.all { hasPermission(context, it) }

    fun requestPermission(activity: Activity, permission: String, explain: Boolean, callback: Callback.() -> Unit) =
        requestPermission(activity, arrayOf(permission), explain, callback)

    /**
     * Calls onGranted at once when every permission is held. Otherwise, when [explain] is set and the system
     * says a reason should be shown first, calls onExplain and waits for its doNext; then asks, and calls
     * onGranted or onDenied.
     */
    fun requestPermission(activity: Activity, permissions: Array<String>, explain: Boolean, callback: Callback.() -> Unit) {
        val result = Callback().apply(callback)
        // Only permissions not yet held go further, e.g. asking for camera and microphone with
        // camera held leaves only microphone.
        val missing = permissions.filterNot { hasPermission(activity, it) }
        if (missing.isEmpty()) {
            result.granted?.invoke()
            return
        }
        // The explanation step runs only when it was requested, an onExplain action exists, and
        // the system advises a rationale for at least one missing permission.
        if (explain && result.explain != null && missing.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            // Only one request can wait here; a later explained request replaces it.
            pending = activity to result
            result.explain?.invoke(this, missing.toTypedArray())
            return
        }
        ask(activity, missing, result)
    }

    private var pending: Pair<Activity, Callback>? = null

    /** Continues the request an onExplain action held back, once its explanation was shown. */
    fun doNext(permissions: Array<String>) {
        // With no pending request this does nothing. pending is cleared first so a second doNext
        // cannot ask twice, and the permissions passed here are the ones asked for.
        val (activity, result) = pending ?: return
        pending = null
        ask(activity, permissions.toList(), result)
    }

    private fun ask(activity: Activity, missing: List<String>, result: Callback) {
        val fragmentManager = (activity as? FragmentActivity)?.supportFragmentManager
        // A saved state or an activity that is not a FragmentActivity cannot take the fragment, so
        // every missing permission is reported as denied without asking.
        if (fragmentManager == null || fragmentManager.isStateSaved) {
            result.denied?.invoke(missing)
            return
        }
        val fragment = RequestFragment()
        fragment.arguments = Bundle().apply { putStringArray(RequestFragment.PERMISSIONS, missing.toTypedArray()) }
        fragment.callback = result
        // Committed synchronously, so the fragment is attached before ask returns.
        fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
    }

    class RequestFragment : Fragment() {
        internal var callback: Callback? = null

        companion object {
            const val PERMISSIONS = "permissions"
            private const val REQUEST_CODE = 0x51
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val permissions = arguments?.getStringArray(PERMISSIONS)
            // After recreation the callback field is gone, because only the permissions are kept
            // in the arguments, so the fragment just removes itself.
            if (callback == null || permissions == null) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // An empty result means the request was interrupted. The list stored in the arguments
            // is used instead, and every entry counts as denied because getOrNull returns null.
            val asked = if (grantResults.isEmpty()) arguments?.getStringArray(PERMISSIONS).orEmpty() else permissions
            // Example: camera and microphone asked, with results granted and denied, give denied
            // equal to [microphone] and call onDenied.
            val denied = asked.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
            if (denied.isEmpty()) callback?.granted?.invoke() else callback?.denied?.invoke(denied)
            // Cleared so that a repeated result cannot fire the callback again.
            callback = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
