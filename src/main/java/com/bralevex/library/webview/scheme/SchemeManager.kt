/*
 * Sends web page links of a configured scheme, and optionally a configured host, to in-app screens
 * through AppRouter. Nothing is intercepted until setScheme has been called. The return value
 * follows the WebViewClient convention, where true means the link was consumed.
 */
package com.bralevex.library.webview.scheme

import android.net.Uri
import android.webkit.WebView
import com.bralevex.library.AppRouter
import com.bralevex.library.log.LogUtil

/**
 * Links of the app's own scheme inside a web page (scheme://host/group/page?key=value) open the
 * in-app screen of that route path, its query parameters passed as string extras. Other links
 * are left to the web view.
 */
object SchemeManager {

    private var host: String? = null
    private var scheme: String? = null

    fun setHost(host: String) {
        this.host = host
    }

    fun setScheme(scheme: String) {
        this.scheme = scheme
    }

    fun shouldOverrideUrlLoading(view: WebView, uri: Uri): Boolean {
        // With no scheme configured nothing is intercepted. The scheme comparison ignores case.
        if (scheme.isNullOrEmpty() || !scheme.equals(uri.scheme, true)) return false
        // An unset host accepts every host of the scheme.
        if (!host.isNullOrEmpty() && !host.equals(uri.host, true)) return false
        val path = uri.path
        // A matching link with no route path is consumed rather than handed back to the web view.
        if (path.isNullOrEmpty() || path == "/") return true
        // A routing exception is only logged, and the link is still reported as handled below.
        try {
            val postcard = AppRouter.getInstance().build(path)
            // Each query key becomes a string extra. A key repeated in the URL passes only its
            // first value.
            uri.queryParameterNames.forEach { key ->
                postcard.withString(key, uri.getQueryParameter(key))
            }
            postcard.navigation(view.context)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return true
    }
}
