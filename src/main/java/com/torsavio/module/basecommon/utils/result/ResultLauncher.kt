/*
 * Wraps an AndroidX result registration so each launch can supply its own callback. The contract
 * is registered once at construction, and every result is forwarded to whichever callback the
 * latest launch stored.
 */
package com.torsavio.module.basecommon.utils.result

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat

class ResultLauncher<I, O>(
    activityResultCaller: ActivityResultCaller,
    activityResultContract: ActivityResultContract<I, O>
) {

    /**
     * Each launch overwrites this; when it is null the result is dropped.
     */
    private var callback: ActivityResultCallback<O>? = null

    private val launcher: ActivityResultLauncher<I>? =
        activityResultCaller.registerForActivityResult(activityResultContract) { result ->
            callback?.onActivityResult(result)
        }

    fun launch(input: I, options: ActivityOptionsCompat?, callback: ActivityResultCallback<O>?) {
        this.callback = callback
        launcher?.launch(input, options)
    }
}
