/*
 * Sets up the web view once at construction: scripting, storage, viewport and mixed-content
 * settings, plus its own client. JS bridge handlers are added later, one at a time, through
 * addBridgeHandler.
 */
package com.bralevex.library.webview.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView
import com.bralevex.library.webview.bridge.VenusJsBridgeHandler

/**
 * The app's web view: JavaScript and DOM storage on, links handled by VenusWebViewClient (phone,
 * mail, sms, intent and app scheme links), and JS bridges added under their bridge names.
 */
class VenusWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    init {
        // Runs for every constructor path, so a view inflated from XML gets the same settings.
        initSettings()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings() {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Wide viewport with overview mode lays pages out at their declared width and zooms out so
        // the whole page fits the screen.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // Compatibility mode lets an HTTPS page load some insecure content, as the platform
        // chooses.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webViewClient = VenusWebViewClient()
    }

    /**
     * Exposes the handler to the page as window.<bridgeName>; only its @JavascriptInterface
     * methods are reachable from JS.
     */
    @SuppressLint("JavascriptInterface")
    fun addBridgeHandler(handler: VenusJsBridgeHandler) {
        // A handler added under a name already in use replaces the earlier one. The page sees it
        // only after its next load.
        addJavascriptInterface(handler, handler.bridgeName)
    }
}
