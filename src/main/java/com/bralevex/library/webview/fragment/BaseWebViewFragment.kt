/*
 * Base fragment that hosts a VenusWebView under a toolbar with back and close buttons.
 * onCreateView inflates the shared frame, inflates the subclass layout into it and then runs
 * initView, which wires the buttons, the chrome client, the scheme and the subclass's JavaScript
 * bridge, applies the argument colours and loads content. load picks a URL or wrapped HTML, while
 * hypertext fragments with a message number defer to getEventMsgDetail. The close button shows
 * only once the web view has history.
 */
package com.bralevex.library.webview.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.bralevex.library.StatusBarHelper
import com.bralevex.library.setOnClickAction
import com.bralevex.library.webview.R
import com.bralevex.library.webview.bridge.VenusJsBridgeHandler
import com.bralevex.library.webview.scheme.SchemeManager
import com.bralevex.library.webview.view.VenusWebView

abstract class BaseWebViewFragment : Fragment() {
    private lateinit var mRootView: View
    /**
     * Inflating with attachToRoot true returns the parent FrameLayout, so this holds the
     * container, not the subclass layout; lookups here and on mRootView reach the same web view.
     */
    private lateinit var webViewRootView: View
    /**
     * Set only by an explicit title; while it is null, the loaded page's own title is shown after
     * each load finishes.
     */
    private var mTitle: String? = null

    /**
     * Wraps a body fragment in a page with a device-width, non-zoomable viewport and CSS that caps
     * images at the screen width and removes margins, then appends a non-breaking space after the
     * body.
     */
    private fun getHtmlData(bodyHTML: String): String {
        val head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}*{margin:0px;}</style></head><body>"
        return (head.toString() + bodyHTML + "&nbsp;" + "</body></html>")
    }

    open fun getNavigationIcon():Int?{
        return null
    }

    open fun getEventMsgDetail(messageNo: String){}

    abstract fun isHyperTextFragment(): Boolean

    abstract fun getWebViewInflaterResource(): Int

    abstract fun getSchemeManagerHost(): String

    abstract fun getSchemeManagerScheme(): String

    abstract fun getJaBridge(webView: VenusWebView):VenusJsBridgeHandler


    /**
     * Returns true only when the web view exists and had history to step back into, so the host
     * can fall back to its own back handling otherwise.
     */
    fun goBack():Boolean{
        return if (this::webViewRootView.isInitialized && webViewRootView.findViewById<VenusWebView>(R.id.webview).canGoBack()) {
            webViewRootView.findViewById<VenusWebView>(R.id.webview).goBack()
            return true;
        } else false
    }

    fun initView() {
        // 添加返回上一页/关闭当前页面监听
        mRootView.findViewById<ImageView>(R.id.iv_back).setOnClickAction {
            activity?.onBackPressed()
        }
        mRootView.findViewById<ImageView>(R.id.iv_close).setOnClickAction {
            activity?.finish()
        }
        // 初始化webview
        webViewRootView.findViewById<VenusWebView>(R.id.webview).isLongClickable = true
        // Returning true consumes every long press, so the web view's default long-press handling
        // never runs.
        webViewRootView.findViewById<VenusWebView>(R.id.webview).setOnLongClickListener { true }
        webViewRootView.findViewById<VenusWebView>(R.id.webview)?.run {
            webChromeClient = object : WebChromeClient() {
                override fun getDefaultVideoPoster(): Bitmap? {
                    var bitmap = super.getDefaultVideoPoster()
                    if (bitmap == null) {
                        // Supplies a blank 48×48 poster when the platform returns none.
                        bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
                    }
                    return bitmap
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    mRootView.findViewById<ProgressBar>(R.id.webview_progressbar).apply {
                        if (newProgress < 100) {
                            progress = newProgress
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                            if (mTitle == null) {
                                view?.title?.let {
                                    mRootView.findViewById<TextView>(R.id.tv_title).text = it
                                }
                            }
                            // This runs on each completed load, so the close button appears once
                            // there is a page to go back to.
                            updateCloseView(this@run.rootView.findViewById<VenusWebView>(R.id.webview).canGoBack())
                        }
                    }
                }
            }
            // 添加js 桥接
            SchemeManager.setHost(getSchemeManagerHost())
            // Host and scheme go into SchemeManager through static calls, so they are shared
            // rather than held per fragment, and the most recent initView decides them.
            SchemeManager.setScheme(getSchemeManagerScheme())
            webViewRootView.findViewById<VenusWebView>(R.id.webview).addBridgeHandler(getJaBridge(webViewRootView.findViewById<VenusWebView>(R.id.webview)))
            arguments?.run {
                val url = getString("url")
                val data = getString("data")
                val title = getString("title")
                val messageNo = getString("messageNo")
                // Missing colour arguments fall back to a black toolbar with a white navigation
                // bar, title and icons.
                val toolbarColor = getInt("toolbarColor", Color.BLACK)
                val navigationBarColor = getInt("navigationBarColor", Color.WHITE)
                val titleColor = getInt("titleColor", Color.WHITE)
                val menuColor = getInt("menuColor", Color.WHITE)
                setToolbarColor(toolbarColor,navigationBarColor,titleColor,menuColor)
                if(isHyperTextFragment()){
                    // A hypertext fragment with a non-empty messageNo skips loading and leaves the
                    // work to getEventMsgDetail, which does nothing unless a subclass overrides
                    // it.
                    if(messageNo==null ||messageNo==""){
                        load(url, data, title)
                    }else {
                        getEventMsgDetail(messageNo)
                    }
                }else {
                    load(url, data, title)
                }

            }
        }
    }

    fun load(url: String?, data: String?, title: String? = null) {
        // Blanks the page and clears history and cache first, so back navigation and the close
        // button reflect only the new content.
        mRootView.findViewById<VenusWebView>(R.id.webview).loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mRootView.findViewById<VenusWebView>(R.id.webview).clearHistory()
        mRootView.findViewById<VenusWebView>(R.id.webview).clearCache(true)
        title?.run {
            mTitle = this
            mRootView.findViewById<TextView>(R.id.tv_title).text = this
        }
        // A URL wins over data, and the toolbar is hidden when needHeader returns false.
        url?.run {
            mRootView.findViewById<Toolbar>(R.id.toolbar).visibility = if (needHeader(this)) View.VISIBLE else View.GONE
            mRootView.findViewById<VenusWebView>(R.id.webview).loadUrl(this)
        } ?: run {
            // Without a URL, a non-hypertext fragment stays on the blank page; a hypertext
            // fragment renders data, or finishes the activity when data is also null.
            if(isHyperTextFragment()){
                data?.run {
                    mRootView.findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
                    mRootView.findViewById<VenusWebView>(R.id.webview).loadDataWithBaseURL(null, getHtmlData(this), "text/html", "UTF-8", null)
                }?:run {
                    activity?.finish()
                }
            }
        }
    }

    fun needHeader(url: String): Boolean {
        var header = true
        try {
            // A query parameter ldh=0 hides the header. Any other value, a missing parameter
            // (null) or a parse failure keeps it, so ldh=1 gives true.
            val value: String? = Uri.parse(url).getQueryParameter("ldh")
            header = value != "0"
        } catch (ignored: Exception) {
        }
        return header
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.base_webview_fragment, container, false)
        val rootView = mRootView.findViewById<FrameLayout>(R.id.web_view_root)
        webViewRootView = inflater.inflate(getWebViewInflaterResource(), rootView, true)
        // initView looks up views in both layouts, so it must run after both inflate calls.
        initView()
        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    @SuppressLint("NewApi")
    fun setToolbarColor(toolbarColor: Int, navigationBarColor: Int, titleColor: Int,menuColor:Int){
        mRootView.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(toolbarColor)
        mRootView.findViewById<TextView>(R.id.tv_title).setTextColor(titleColor)
        mRootView.findViewById<ImageView>(R.id.iv_close).setColorFilter(menuColor)
        mRootView.findViewById<ImageView>(R.id.iv_back).setColorFilter(menuColor)
        // A subclass icon from getNavigationIcon replaces the back image, and the colour filter
        // set just above still tints it.
        getNavigationIcon()?.apply{mRootView.findViewById<ImageView>(R.id.iv_back).setImageResource(this)}
        StatusBarHelper.setStatusBarColor(requireActivity(),toolbarColor)
        StatusBarHelper.setNavigationBarColor(requireActivity(),navigationBarColor)
    }
    fun updateCloseView(canGoBack:Boolean){
        if(canGoBack){
            mRootView.findViewById<ImageView>(R.id.iv_close).visibility=View.VISIBLE
        }else{
            // INVISIBLE rather than GONE keeps the close button's space, so the toolbar layout
            // doesn't shift.
            mRootView.findViewById<ImageView>(R.id.iv_close).visibility=View.INVISIBLE
        }
    }
}
