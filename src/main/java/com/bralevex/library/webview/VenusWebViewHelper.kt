/*
 * Starts VenusWebViewActivity with a URL, an optional title and four colours, all passed as intent
 * extras under fixed string keys.
 */
package com.bralevex.library.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Color

import androidx.annotation.Keep

@Keep
object VenusWebViewHelper {
    fun start(activity: Activity, url: String,
              title: String? = null,
              toolbarColor: Int? = Color.BLACK,
              navigationBarColor: Int? = Color.WHITE,
              titleColor: Int? = Color.WHITE,
              menuColor: Int? = Color.WHITE){
        val intent = Intent(activity, VenusWebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        // These key strings are the contract with whatever reads the intent, so renaming one here
        // silently drops that value.
        intent.putExtra("toolbarColor", toolbarColor)
        intent.putExtra("navigationBarColor", navigationBarColor)
        intent.putExtra("titleColor", titleColor)
        intent.putExtra("menuColor", menuColor)
        activity.startActivity(intent)
    }
}
