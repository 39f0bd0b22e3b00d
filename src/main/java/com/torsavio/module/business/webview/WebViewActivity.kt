/*
 * Hosts a single web page fragment and builds it from the launch extras. The companion starters
 * put url or messageNo, a title and four colour extras into an Intent: black bars with white text
 * for dark mode, the reverse otherwise. They use startActivityForResult only when a request code
 * is given. onCreate reads those extras, plus route-injected values, to build either a URL
 * fragment or a messageNo fragment. It then forwards activity results and back presses to that
 * fragment.
 */
package com.torsavio.module.business.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.business.R
import com.bralevex.library.RouteInjector
import com.bralevex.library.baselibrary.base.SkioActivity
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.webview.fragment.BaseWebViewFragment

@Route(path = "/app/webview")
class WebViewActivity : SkioActivity() {

    companion object {
        /**
         * Passes a null title, so onCreate falls back to the injected r_title value, if there is
         * one.
         */
        fun launchUrl(
            activity: Activity,
            url: String,
            isDarkMode: Boolean = false,
            requestCode: Int? = null
        ) {
            startUrlActivity(activity, url, null, isDarkMode, requestCode)
        }

        fun launch(activity: Activity, url: String) {
            launchUrl(activity, url, isDarkMode = false)
        }

        fun startUrlActivity(
            activity: Activity,
            url: String,
            title: String?,
            isDarkMode: Boolean,
            requestCode: Int?
        ) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            if (isDarkMode) {
                intent.putExtra("toolbarColor", Color.BLACK)
                intent.putExtra("navigationBarColor", Color.BLACK)
                intent.putExtra("titleColor", Color.WHITE)
                intent.putExtra("menuColor", Color.WHITE)
            } else {
                intent.putExtra("toolbarColor", Color.WHITE)
                intent.putExtra("navigationBarColor", Color.WHITE)
                intent.putExtra("titleColor", Color.BLACK)
                intent.putExtra("menuColor", Color.BLACK)
            }
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }

        /**
         * 根据messageNo加载为一个WebView
         */
        fun startMessageWebView(
            activity: Activity,
            messageNo: String,
            title: String? = null,
            isDarkMode: Boolean = false,
            requestCode: Int? = null
        ) {
            // Puts messageNo instead of url. onCreate treats a non-null messageNo as the signal to
            // build the message fragment.
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("messageNo", messageNo)
            intent.putExtra("title", title)
            if (isDarkMode) {
                intent.putExtra("toolbarColor", Color.BLACK)
                intent.putExtra("navigationBarColor", Color.BLACK)
                intent.putExtra("titleColor", Color.WHITE)
                intent.putExtra("menuColor", Color.WHITE)
            } else {
                intent.putExtra("toolbarColor", Color.WHITE)
                intent.putExtra("navigationBarColor", Color.WHITE)
                intent.putExtra("titleColor", Color.BLACK)
                intent.putExtra("menuColor", Color.BLACK)
            }
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Annotated for injection under r_url by RouteInjector in onCreate. When set, it takes
     * precedence over the url extra.
     */
    @Autowired(name = "r_url")
    @JvmField
    var url: String? = null

    @Autowired(name = "r_title")
    @JvmField
    var title: String? = null

    /**
     * Stays -1 unless injected. Only the values 2 and 3 change back-press handling.
     */
    @Autowired(name = "r_page_from_type")
    @JvmField
    var pageFromType: Int = -1

    private lateinit var webViewFragment: BaseWebViewFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so url, title and pageFromType already hold routed
        // values when they are read below.
        RouteInjector.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        val url = this.url ?: intent.getStringExtra("url")
        val data = intent.getStringExtra("data")
        val messageNo = intent.getStringExtra("messageNo")
        // Unlike url, here the intent extra wins and the routed title is only the fallback.
        val title = intent.getStringExtra("title") ?: this.title

        // These defaults match the light scheme the starters write when isDarkMode is false.
        val toolbarColor = intent.getIntExtra("toolbarColor", Color.WHITE)
        val navigationBarColor = intent.getIntExtra("navigationBarColor", Color.WHITE)
        val titleColor = intent.getIntExtra("titleColor", Color.BLACK)
        val menuColor = intent.getIntExtra("menuColor", Color.BLACK)

        val interfaceName = intent.getStringExtra("interface_name")

        webViewFragment = if (messageNo == null) {
            // 传URL地址
            WebViewFragment.newInstance(
                url, data, title, interfaceName,
                toolbarColor, navigationBarColor, titleColor, menuColor
            )
        } else {
            // 传消息通知
            WebViewFragmentFactory.newInstanceByMessageNo(
                url, data, messageNo, title,
                toolbarColor, navigationBarColor, titleColor, menuColor
            )
        }
        // On a fresh start the new fragment is added. After recreation the fragment manager has
        // already restored the old one, so the field is pointed at it and the instance built above
        // goes unused.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().also {
                it.replace(R.id.container, webViewFragment)
            }.commit()
        } else {
            (supportFragmentManager.findFragmentById(R.id.container) as? BaseWebViewFragment)?.let {
                webViewFragment = it
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webViewFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The fragment gets the first chance at back: if goBack returns true, the activity stays
        // open.
        if (webViewFragment.goBack()) {
            return
        }
        when (pageFromType) {
            2 -> {
                // 该来源下不响应返回键
            }
            // Source type 3 goes to the home route instead of just closing this page.
            3 -> {
                gotoHome()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    private fun gotoHome() {
        JumpUtil.gotoPath("/app/home")
    }
}
