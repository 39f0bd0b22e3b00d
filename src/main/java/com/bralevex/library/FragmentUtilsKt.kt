/*
 * Formats epoch milliseconds as 24-hour HH:mm text, and checks that a fragment is attached, not
 * being removed, and hosted by a live activity.
 */
package com.bralevex.library

import android.app.Activity
import androidx.fragment.app.Fragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun formatTime(millis: Long): String {
    val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
    return sdf.format(Date(millis))
}

fun Fragment.isFragmentAlive(): Boolean {
    return !isDetached && !isRemoving &&
            activity != null && (activity?.isFinishing != true) &&
            (activity?.isDestroyed != true)
}
