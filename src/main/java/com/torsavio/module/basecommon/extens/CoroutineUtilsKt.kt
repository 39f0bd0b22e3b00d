/*
 * Shortcuts that pick a dispatcher: launchDefault starts a coroutine on Default and returns its
 * Job, while withIO suspends the caller, runs the block on IO and returns its result.
 */
package com.torsavio.module.basecommon.extens

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val mainHandler: Handler = Handler(Looper.getMainLooper())

inline fun CoroutineScope.launchDefault(
    noinline block: suspend CoroutineScope.() -> Unit
): Job {
    return launch(Dispatchers.Default, block = block)
}

public suspend inline fun <T> withIO(
    noinline function: suspend CoroutineScope.() -> T
): T {
    return withContext(Dispatchers.IO, function)
}
