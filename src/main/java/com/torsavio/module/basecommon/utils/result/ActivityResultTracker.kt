package com.torsavio.module.basecommon.utils.result

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

/**
 * Gives every FragmentActivity a result launcher while it is created (registration must happen
 * before STARTED). The launcher is kept under a key that is also put into the activity's intent as
 * "activityResultApi", where getActivityResultLauncher finds it; it is dropped when the activity is
 * destroyed.
 */
class ActivityResultTracker : Application.ActivityLifecycleCallbacks {

    companion object {
        const val EXTRA_ACTIVITY_RESULT_API = "activityResultApi"

        val launchers: MutableMap<String, ResultLauncher<Intent, ActivityResult>> = HashMap()

        private fun keyOf(activity: Activity) =
            activity.javaClass.name + "@" + System.identityHashCode(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity !is FragmentActivity) return
        val key = keyOf(activity)
        launchers[key] = ResultLauncher(activity, ActivityResultContracts.StartActivityForResult())
        activity.intent?.putExtra(EXTRA_ACTIVITY_RESULT_API, key)
    }

    override fun onActivityDestroyed(activity: Activity) {
        launchers.remove(keyOf(activity))
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
