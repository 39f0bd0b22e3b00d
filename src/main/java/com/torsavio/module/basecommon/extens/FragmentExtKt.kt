/*
 * Reads fragment arguments, returning the default both when arguments is null and when the key is
 * absent.
 */
package com.torsavio.module.basecommon.extens

import androidx.fragment.app.Fragment

inline fun Fragment.getIntExtra(key: String, defaultValue: Int = 0): Int {
    return arguments?.getInt(key, defaultValue) ?: defaultValue
}

inline fun Fragment.getBooleanExtra(key: String, defaultValue: Boolean = false): Boolean {
    return arguments?.getBoolean(key, defaultValue) ?: defaultValue
}
