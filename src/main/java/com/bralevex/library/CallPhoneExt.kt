package com.bralevex.library

import android.content.Context

/**
 * Opens the dialer with [phone] filled in (see ViewClickHelper.callPhone).
 */
fun callPhone(context: Context, phone: String?) = ViewClickHelper.callPhone(context, phone)
