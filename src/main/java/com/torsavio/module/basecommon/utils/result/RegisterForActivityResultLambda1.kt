package com.torsavio.module.basecommon.utils.result

import android.content.Intent

/**
 * Holds no state, so one instance can serve every caller needing an empty handler.
 */
class RegisterForActivityResultLambda1 : (Intent) -> Unit {

    // Default callback: ignores the intent.
    override fun invoke(p1: Intent) {
    }
}
