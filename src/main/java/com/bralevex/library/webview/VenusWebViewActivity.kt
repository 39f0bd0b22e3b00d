/*
 * Hosts VenusWebViewFragment and drives it from intent extras. onCreate attaches the fragment, and
 * onStart reads the URL, the title and four colors and passes them on. Back presses go through the
 * web history first. initView needs the fragment's rootView, which the fragment sets in its own
 * onCreateView.
 */
package com.bralevex.library.webview

import android.content.Intent
import android.graphics.Color.BLACK
import android.graphics.Color.WHITE
import android.os.Bundle

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity

import com.bralevex.library.webview.BundleParamsBuilder.Companion.MENU_COLOR
import com.bralevex.library.webview.BundleParamsBuilder.Companion.NAVIGATION_BAR_COLOR
import com.bralevex.library.webview.BundleParamsBuilder.Companion.TITLE
import com.bralevex.library.webview.BundleParamsBuilder.Companion.TITLE_COLOR
import com.bralevex.library.webview.BundleParamsBuilder.Companion.TOOL_BAR_COLOR
import com.bralevex.library.webview.BundleParamsBuilder.Companion.URL

@Keep
class VenusWebViewActivity: AppCompatActivity() {

    /**
     * Either found in the container after recreation or newly created in onCreate.
     */
    private lateinit var venusWebViewFragment: VenusWebViewFragment

    private fun initView(intent: Intent) {
        val url = intent.getStringExtra(URL)
        val title = intent.getStringExtra(TITLE)
        // Defaults when an extra is absent: a black toolbar, and a white title, menu and
        // navigation bar.
        val toolbarColor = intent.getIntExtra(TOOL_BAR_COLOR, BLACK)
        val titleColor = intent.getIntExtra(TITLE_COLOR, WHITE)
        val menuColor = intent.getIntExtra(MENU_COLOR, WHITE)
        val navigationBarColor = intent.getIntExtra(NAVIGATION_BAR_COLOR, WHITE)
        setToolbarColor(toolbarColor, titleColor, menuColor, navigationBarColor)
        // Without a URL there is nothing to show, so the screen closes.
        if (url != null) {
            loadUrl(url, title)
        } else {
            finish()
        }
    }

    private fun loadUrl(url: String, title: String? = null) {
        venusWebViewFragment.loadUrl(url, title)
    }

    private fun setToolbarColor(toolbarColor: Int, textColor: Int, menuColor: Int, navigationBarColor: Int) {
        venusWebViewFragment.setToolbarColor(toolbarColor, textColor, menuColor, navigationBarColor)
    }

    override fun onBackPressed() {
        // goBack returns true only when it moved back in web history, and only then is the
        // activity's own back handling skipped.
        if (venusWebViewFragment.goBack()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.venus_web_view_activity)
        venusWebViewFragment = (supportFragmentManager.findFragmentById(R.id.container) as? VenusWebViewFragment)
            ?: VenusWebViewFragment.newInstance()
        // After recreation the fragment manager restores the fragment itself, so the fragment is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, venusWebViewFragment)
                .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so colors are reapplied and the URL is loaded again whenever the
        // activity returns to the foreground.
        initView(intent)
    }

}
