package com.bralevex.library.appupdate

/**
 * A newer version on offer: its name, what changed, where to get it, and whether it is mandatory.
 */
data class AppUpdateInfo(
    val versionName: String,
    val content: String,
    val downloadUrl: String,
    val force: Boolean
)
