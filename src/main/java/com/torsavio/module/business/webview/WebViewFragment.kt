/*
 * Web page fragment that supplies app-specific pieces to BaseWebViewFragment: the JS bridge, the
 * layout resource, and the scheme host and scheme name. newInstance packs URL, data, title, bridge
 * interface name and four colours into the fragment arguments, and getJaBridge reads the interface
 * name back from them.
 */
package com.torsavio.module.business.webview

import android.os.Bundle
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.R
import com.torsavio.module.business.webview.bridge.BridgeHandler
import com.bralevex.library.webview.bridge.VenusJsBridgeHandler
import com.bralevex.library.webview.fragment.BaseWebViewFragment
import com.bralevex.library.webview.view.VenusWebView
import org.koin.android.ext.android.inject

open class WebViewFragment : BaseWebViewFragment() {

    /**
     * Resolved lazily from Koin on first access.
     */
    val api: LxApi by inject()


    /**
     * Uses "skioBridge" when no interface_name argument was set. It needs the fragment to be
     * attached, since activity is force-unwrapped.
     */
    override fun getJaBridge(webView: VenusWebView): VenusJsBridgeHandler {
        return BridgeHandler(
            activity!!,
            webView,
            arguments?.getString("interface_name") ?: "skioBridge"
        )
    }


    override fun getWebViewInflaterResource(): Int {
        return R.layout.webview_fragment
    }

    override fun getSchemeManagerHost(): String {
        return "driver.app.example"
    }

    override fun getSchemeManagerScheme(): String {
        return "driverapp"
    }

    override fun isHyperTextFragment(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            url: String?,
            data: String?,
            title: String?,
            interfaceName: String?,
            toolbarColor: Int,
            navigationBarColor: Int,
            titleColor: Int,
            menuColor: Int
        ): WebViewFragment {
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putString("data", data)
            args.putString("title", title)
            // A null interfaceName is stored as null, which sends getJaBridge to the default name.
            args.putString("interface_name", interfaceName)

            args.putInt("toolbarColor", toolbarColor)
            args.putInt("navigationBarColor", navigationBarColor)
            args.putInt("titleColor", titleColor)
            args.putInt("menuColor", menuColor)

            fragment.arguments = args
            return fragment
        }
    }

}
