/*
 * Static wrapper giving Java and Kotlin callers AndroidSchedulers.mainThread() in one place.
 */
package com.bralevex.library

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The Android main-thread scheduler of RxAndroid.
 */
object MainThreadSchedulers {
    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
