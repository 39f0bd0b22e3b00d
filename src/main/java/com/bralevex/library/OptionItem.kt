/*
 * Generic selectable option with a key, a title, a typed value, a selection flag and optional
 * Bundle extras.
 */
package com.bralevex.library

import android.os.Bundle

class OptionItem<T>(
    val key: String?,
    val title: String?,
    val value: T,
    var selected: Boolean? = false,
    val extras: Bundle? = null,
)
