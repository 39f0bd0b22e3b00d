/*
 * Shows a web page under a toolbar that holds back and close icons, a title and a progress bar. It
 * exposes calls the host activity uses to load URLs, color the bars, step back in history and add
 * bridge handlers. Views are looked up from rootView on each call, so every public method needs
 * onCreateView to have run first. A title passed by the caller is kept. Otherwise the page's own
 * title fills the toolbar once progress reaches 100.
 */
package com.bralevex.library.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.bralevex.library.StatusBarHelper
import com.bralevex.library.webview.bridge.VenusJsBridgeHandler
import com.bralevex.library.webview.view.VenusWebView

@Keep
class VenusWebViewFragment : Fragment() {

    companion object {
        fun newInstance() = VenusWebViewFragment()
    }

    /**
     * Set in onCreateView; any method that reads it earlier throws.
     */
    lateinit var rootView: View

    /**
     * Becomes non-null once loadUrl receives a title, and from then on it stops the page title
     * from replacing it.
     */
    private var title: String? = null

    private fun initWebView() {
        // Back goes through the activity, so web history is tried before the screen is left.
        rootView.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressed()
        }
        rootView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            activity?.finish()
        }
        rootView.findViewById<VenusWebView>(R.id.webview).apply {
            webChromeClient = object: WebChromeClient() {
                // super may return null, so a blank 48 by 48 bitmap is returned in its place to
                // keep the non-null return type.
                override fun getDefaultVideoPoster(): Bitmap {
                    val defaultVideo = super.getDefaultVideoPoster()
                    return if (defaultVideo == null) {
                        Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
                    } else {
                        defaultVideo
                    }
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    // the fragment's own rootView and title, not the views' properties of the same name
                    if (newProgress < 100) {
                        this@VenusWebViewFragment.rootView.findViewById<ProgressBar>(R.id.webview_progressbar).apply {
                            progress = newProgress
                            visibility = View.VISIBLE
                        }
                    } else {
                        this@VenusWebViewFragment.rootView.findViewById<ProgressBar>(R.id.webview_progressbar).apply {
                            visibility = View.GONE
                            // The page title is used only when loadUrl gave no title and the page
                            // reports one.
                            if (this@VenusWebViewFragment.title == null && view != null) {
                                val webTitle = view.title
                                if (webTitle != null) {
                                    this@VenusWebViewFragment.rootView.findViewById<TextView>(R.id.tv_title).text = webTitle
                                }
                            }
                        }
                        // For example, on the first page canGoBack is false and close stays
                        // hidden; after a link is followed it becomes true and close appears.
                        this@VenusWebViewFragment.rootView.findViewById<VenusWebView>(R.id.webview).canGoBack().run {
                            if (this) {
                                this@VenusWebViewFragment.rootView.findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                            } else {
                                this@VenusWebViewFragment.rootView.findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
                            }
                        }
                    }
                }

            }
        }
    }

    fun addBridgeHandler(venusJsBridgeHandler: VenusJsBridgeHandler) {
        rootView.findViewById<VenusWebView>(R.id.webview).addBridgeHandler(venusJsBridgeHandler)
    }

    /**
     * Reports whether a history step was taken, and the activity uses this to decide whether to
     * handle back itself.
     */
    fun goBack(): Boolean {
        if (rootView.findViewById<VenusWebView>(R.id.webview).canGoBack()) {
            rootView.findViewById<VenusWebView>(R.id.webview).goBack()
            return true
        }
        return false
    }

    /**
     * A null title leaves any earlier title in place, and leaves the page-title fallback as it
     * was.
     */
    fun loadUrl(url: String, title: String? = null) {
        rootView.findViewById<VenusWebView>(R.id.webview).loadUrl(url)
        if (title != null) {
            this.title = title
            rootView.findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        rootView = inflater.inflate(R.layout.venus_web_view_fragment, container, false)
        initWebView()
        return rootView
    }

    @SuppressLint("NewApi")
    fun setToolbarColor(toolbarColor: Int, textColor: Int, menuColor: Int, navigationBarColor: Int) {
        rootView.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(toolbarColor)
        rootView.findViewById<TextView>(R.id.tv_title).setTextColor(textColor)
        rootView.findViewById<ImageView>(R.id.iv_close).setColorFilter(menuColor)
        rootView.findViewById<ImageView>(R.id.iv_back).setColorFilter(menuColor)
        // activity!! throws when the fragment is not attached. The toolbar and navigation bar
        // colors are passed on for the system bars.
        StatusBarHelper.setStatusBarOverlay(activity!!, toolbarColor, navigationBarColor)
    }

    /**
     * Looked up anew on each call rather than cached.
     */
    fun webView() = rootView.findViewById<VenusWebView>(R.id.webview)


}
