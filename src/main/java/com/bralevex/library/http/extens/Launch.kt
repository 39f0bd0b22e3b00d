/*
 * Thread helpers for coroutines and the main looper. The launch variants start blocks on
 * Dispatchers.Default, runOnUiWork sends a block to the main thread through the shared
 * mainHandler, and withMainContext switches a suspending block to Dispatchers.Main.
 */
package com.bralevex.library.http.extens

import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

val mainHandler: Handler = Handler(Looper.getMainLooper())

fun CoroutineScope.launchDefault(
    block: suspend CoroutineScope.() -> Unit
): Job {
    return this.launch(Dispatchers.Default, block = block)
}

fun CoroutineScope.launchWithDialog(
    msg: String,
    context: Context?,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return this.launch(Dispatchers.Default, block = block)
}

fun runOnUiWork(time: Long = 0, block: () -> Unit) {
    // Off the main thread the block is always posted to the main looper; on the main thread with
    // time 0 it runs inline, before this call returns.
    if (Thread.currentThread() !== Looper.getMainLooper().thread) {
        if (time == 0L) {
            mainHandler.post { block() }
        } else {
            mainHandler.postDelayed({
                block()
            }, time)
        }
    } else {
        if (time == 0L) {
            block()
        } else {
            mainHandler.postDelayed({
                block()
            }, time)
        }
    }
}

suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Main, block)
}
