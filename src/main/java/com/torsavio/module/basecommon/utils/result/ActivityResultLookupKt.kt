/*
 * Looks up the tracker's shared result launcher named by the activity's launch intent.
 */
package com.torsavio.module.basecommon.utils.result

import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.getActivityResultLauncher(): ResultLauncher<Intent, ActivityResult>?
    {
        val targetApi = intent.getStringExtra("activityResultApi")
        // A missing or empty extra gives null without touching the tracker's map.
        if (TextUtils.isEmpty(targetApi)) {
            return null
        }
        return ActivityResultTracker.launchers.get(targetApi)
    }
