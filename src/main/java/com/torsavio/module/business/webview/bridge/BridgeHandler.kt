/*
 * Page script reaches this through two callHandler overloads that post to the UI thread and hand
 * name, params (null becomes "{}") and, when given, call to the base class's exeCallHandler, with
 * BridgeHandler as the class searched; close and goBack act on the host activity and its web view.
 */
package com.torsavio.module.business.webview.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import com.bralevex.library.webview.bridge.BaseWebJsBridge
import com.bralevex.library.webview.view.VenusWebView

/**
 * The JS bridge of the in-app web page (window.<bridgeName>): callHandler(name, params[, call])
 * runs the WebPageBridge method of that name on the main thread; params is a JSON object text.
 */
class BridgeHandler(activity: Activity, webView: VenusWebView, bridgeName: String) :
    BaseWebJsBridge(activity, webView, bridgeName), WebPageBridge {

    /**
     * Script calls arrive off the UI thread, and this returns before the posted handler runs.
     */
    @JavascriptInterface
    fun callHandler(name: String, params: String?) {
        activity.runOnUiThread {
            exeCallHandler(name, params ?: "{}", BridgeHandler::class.java)
        }
    }

    @JavascriptInterface
    fun callHandler(name: String, params: String?, call: String?) {
        activity.runOnUiThread {
            exeCallHandler(name, params ?: "{}", call, BridgeHandler::class.java)
        }
    }

    override fun close() {
        activity.finish()
    }

    override fun goBack() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            activity.onBackPressed()
        }
    }
}
