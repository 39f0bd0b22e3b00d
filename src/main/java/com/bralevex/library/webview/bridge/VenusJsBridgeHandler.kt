/*
 * Holds the activity, web view and bridge name that every JavaScript bridge handler shares.
 */
package com.bralevex.library.webview.bridge

import android.app.Activity

import androidx.annotation.Keep

import com.bralevex.library.webview.view.VenusWebView

@Keep
open class VenusJsBridgeHandler(var activity: Activity, var webView: VenusWebView, var bridgeName:String) {
}
