package com.torsavio.module.business.webview.bridge

/**
 * What a web page may ask of the page hosting it through the bridge (callHandler(name, params)).
 */
interface WebPageBridge {

    /** Closes the web page. */
    fun close()

    /** Steps back in the page history, or leaves the page when there is none. */
    fun goBack()
}
