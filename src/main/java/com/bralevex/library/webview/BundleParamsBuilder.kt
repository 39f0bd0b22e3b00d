/*
 * Collects intent extras for the web view screen in a Bundle and skips null values, so missing
 * options fall back to the reader's defaults. The constants are shared keys, and six of them are
 * read by VenusWebViewActivity.
 */
package com.bralevex.library.webview

import android.os.Bundle

class BundleParamsBuilder {

    companion object {
        const val URL = "url"
        const val TITLE = "title"
        const val TOOL_BAR_COLOR = "toolbarColor"
        const val TITLE_COLOR = "titleColor"
        const val MENU_COLOR = "menuColor"
        const val NAVIGATION_BAR_COLOR = "navigationBarColor"
        const val MESSAGE_NO = "messageNo"
        const val INTERFACE_NAME = "interfaceName"
        const val DATA= "data"
    }

    private val mBundle = Bundle()

    /**
     * Returns the same Bundle on every call, not a copy, so later puts still change it.
     */
    fun build(): Bundle {
        return mBundle
    }

    fun putString(key: String, value: String?): BundleParamsBuilder {
        if (value != null) {
            mBundle.putString(key, value)
        }
        return this
    }

    /**
     * A null value leaves the key absent, so getIntExtra on the reading side uses its default
     * color.
     */
    fun putInt(key: String, value: Int?): BundleParamsBuilder {
        value?.let { mBundle.putInt(key, value) }
        return this
    }
}
