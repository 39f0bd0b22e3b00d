// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_protocol
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_protocol

import android.app.Activity
import android.webkit.WebView
import android.widget.Button
import com.torsavio.module.business.R

/**
 * Each read repeats the lookup, so hold the WebView in a local when making several calls on it.
 */
val Activity.webview: WebView
    get() = findViewById<WebView>(R.id.webview)

val Activity.btn_agree: Button
    get() = findViewById<Button>(R.id.btn_agree)
