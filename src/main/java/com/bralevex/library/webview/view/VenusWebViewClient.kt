/*
 * Handles two jobs for a WebView. Requests whose URL carries an attachment content-disposition
 * query are fetched again with HttpURLConnection and handed back with the Content-Disposition
 * header removed. Navigation to tel:, mailto:, sms: and intent: URLs becomes an Activity launch
 * through handleSpecialSchemes, and both shouldOverrideUrlLoading overloads route through it. Any
 * other URL is offered to SchemeManager, and unhandled cases fall back to the default
 * WebViewClient behaviour.
 */
package com.bralevex.library.webview.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bralevex.library.webview.scheme.SchemeManager
import java.net.HttpURLConnection
import java.net.URL

class VenusWebViewClient : WebViewClient() {


    /**
     * Only the URL is reused. The new connection sends a plain GET without the original request's
     * method, body or headers.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        return request.url.toString().run {
            // This return leaves shouldInterceptRequest itself, not just the run block, so
            // unmatched URLs load normally.
            if (!contains("response-content-disposition=attachment")) {
                return super.shouldInterceptRequest(view, request)
            }

            try {
                val url = URL(this)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"

                //receive headers
                connection.connect()
                val resMap = mutableMapOf<String, String>()
                // HttpURLConnection reports the status line under a null key, which the let skips.
                // Repeated headers are joined, so two values "a=1" and "b=2" become "a=1, b=2".
                connection.headerFields.forEach { (key, value) ->
                    // copy every header except Content-Disposition
                    key?.let {
                        if (!it.equals("Content-Disposition", true)) {
                            resMap[key] = value?.joinToString(", ") ?: ""
                        }
                    }
                }

                // The WebView reads the body from the connection's input stream after this method
                // returns.
                val response = WebResourceResponse(
                    getMimeType(connection),
                    connection.contentEncoding,
                    connection.inputStream
                )
                response.responseHeaders = resMap
                return response
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returning null on any failure lets the WebView load the URL itself.
            return null
        }
    }


    /**
     * Parameters are dropped, so "text/html; charset=utf-8" gives "text/html". The result is null
     * when the server sends no Content-Type.
     */
    private fun getMimeType(connection: HttpURLConnection): String? {
        val contentType = connection.contentType
        return contentType?.split(";")?.firstOrNull()?.trim()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        // Because of the short-circuit, super is consulted only when no scheme handler claimed the
        // URL. Returning true stops the WebView from loading it.
        return handleSpecialSchemes(view, url) || super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * This String overload is the deprecated form called on older platform versions, and it uses
     * the same routing.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleSpecialSchemes(view, url) || super.shouldOverrideUrlLoading(view, url)
    }


    /**
     * Returns true only when an activity was started or SchemeManager claimed the URL. A failed
     * launch, for example when no app can handle it, is logged and ends at false.
     */
    private fun handleSpecialSchemes(view: WebView, url: String): Boolean {
        when {
            url.startsWith("tel:") -> {
                try {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (view.context !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    view.context.startActivity(intent)
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            url.startsWith("mailto:") -> {
                try {
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    if (view.context !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    view.context.startActivity(intent)
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            url.startsWith("sms:") -> {
                try {
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    if (view.context !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    view.context.startActivity(intent)
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            url.startsWith("intent:") -> {
                try {
                    // Clearing the component and selector and adding BROWSABLE means only
                    // activities that accept browsable implicit intents can receive it, not an
                    // explicit target named in the URL.
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    if (view.context !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    view.context.startActivity(intent)
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                if (SchemeManager.shouldOverrideUrlLoading(view, Uri.parse(url))) {
                    return true
                }
            }
        }
        return false
    }


}
