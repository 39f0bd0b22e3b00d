/*
 * Shows the about screen: app name and version, links to the agreement pages, an update check and
 * an ICP filing line. On start the version label is built in short form and the logo is matched to
 * the root background. The ICP line is then fetched from a remote JSON config, falls back to a
 * table bundled in the app keyed by package name, and is hidden when neither has an entry. A
 * hidden tap gesture on the version label rebuilds it with extra build details.
 */
package com.dorrenor.module.personmodule

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.constant.IcpConstants
import com.torsavio.module.basecommon.response.ICPConfigBean
import com.dorrenor.module.personmodule.presenter.AboutUsPresenter
import com.bralevex.library.appupdate.AppUpdate
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.setClickListener
import com.bralevex.library.showError
import com.bralevex.library.util.base.ColorUtil
import com.bralevex.library.util.device.DeviceUtil
import com.bralevex.library.util.storage.SPUtil
import kotlinx.android.synthetic.main.activity_about_us.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Locale

@Route(path = "/person/aboutus")
class AboutUsActivity : BaseKoinActivity() {

    private val presenter by lazy { AboutUsPresenter(this, lxApi) }
    /**
     * Tap counter and time of the last tap on the version label, read and written only by
     * onVersionClicked.
     */
    private var clickCount = 0
    private var lastClickTime = 0L

    override fun isBarDarkMode() = false

    override fun getLayoutId() = R.layout.activity_about_us

    override fun getBarTitle() = getString(R.string.str_about_us)

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener() = { closeActivity() }

    override fun initData(savedInstanceState: Bundle?) {
        updateVersionText(false)
    }

    override fun initView() {
        updateLogoTint()
        loadIcpConfig()
    }

    override fun registerListener() {
        tv_version.setClickListener {
            onVersionClicked()
        }

        ll_service_agreement.setClickListener {
            // Both agreement rows read their URL from the cached common config at click time; if
            // it has not been loaded, the row shows an error toast instead of opening a web view.
            CommonCacheModel.instance.commonConfig.userPactUrl?.run { JumpUtil.gotoWebview(this) }
                ?: showError("网络开小差了，请稍后重试。")
        }

        ll_software_usage_agreement_and_privacy_policy.setClickListener {
            CommonCacheModel.instance.commonConfig.privacyPactUrl?.run { JumpUtil.gotoWebview(this) }
                    ?: showError("网络开小差了，请稍后重试。")
        }

        ll_secure_protocol.setOnClickListener {
            presenter.openSecureProtocol()
        }

        ll_personal_info_protocol.setOnClickListener {
            JumpUtil.gotoWebview("${EnvConfigManager.webUrl}/app-agreement/personal_information/index.html")
        }

        ll_check_version.setClickListener {
            UmengUtil.stat(R.string.umeng_click_newapp)
            AppUpdate.instance().checkUpdate(this, true)
        }
    }

    // Five taps within two seconds of each other reveal the build details
    private fun onVersionClicked() {
        // The gap is measured from the previous tap, not the first one: taps at 0, 1.5 s, 3 s, 4.5
        // s and 6 s count to 5 and reveal the details, while any pause of 2 s or more restarts the
        // count at 1. The first tap takes the else branch because lastClickTime starts at 0.
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            clickCount++
        } else {
            clickCount = 1
        }
        if (clickCount >= 5) {
            // After this reset, a further quick tap counts from 1 again instead of triggering at
            // once.
            clickCount = 0
            updateVersionText(true)
        }
        lastClickTime = System.currentTimeMillis()
    }

    private fun updateVersionText(showDetail: Boolean) {
        // A new builder is made on each call, so revealing the details again replaces the label
        // rather than appending a second suffix.
        val versionText = StringBuilder(getString(R.string.app_name))
            .append(" V")
            .append(DeviceUtil.getVersionName(this))

        if (showDetail) {
            val envValue = SPUtil.getInt("env", 9)
            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            versionText
                .append("_4044")
                .append("_").append(sdf.format(1776328756435L))
                .append("_").append(envValue)
        }

        tv_version.text = versionText
    }

    override fun dealIntent(intent: Intent) {}

    private fun loadIcpConfig() {
        val icpConfigUrl =
            "https://cdn.example/app-extra/driver_icp_config.json"
        // A null call returns here without touching tv_icp, so the line keeps the state the layout
        // gives it.
        val call = lxApi.downloadOssIcpConfig(icpConfigUrl) ?: return
        call.enqueue(object : Callback<ICPConfigBean> {
            override fun onResponse(call: Call<ICPConfigBean>, response: Response<ICPConfigBean>) {
                // Retrofit also reports HTTP error responses here; their body is null, which
                // resolveIcpConfig treats like a failed download.
                resolveIcpConfig(response.body())
            }

            override fun onFailure(call: Call<ICPConfigBean>, t: Throwable) {
                showIcpForPackage()
            }
        })
    }

    private fun showIcpForPackage() {
        val packageName = BaseApplication.appContext.packageName
        val icpText = IcpConstants.Companion.records[packageName]
        if (icpText != null) {
            showIcpText("ICP备案号：$icpText")
        } else {
            hideIcpView()
        }
    }

    private fun hideIcpView() {
        tv_icp.visibility = View.GONE
    }

    private fun showIcpText(icpText: String) {
        tv_icp.visibility = View.VISIBLE
        tv_icp.text = icpText
    }

    /**
     * The remote androidOS entry for this package name wins; a missing body, map or key falls
     * through to the bundled records, and the line is hidden only if those also lack the package.
     */
    private fun resolveIcpConfig(icpConfig: ICPConfigBean?) {
        if (icpConfig != null) {
            val osConfig = icpConfig.androidOS
            if (osConfig != null) {
                val packageName = BaseApplication.appContext.packageName
                val icpNo = osConfig[packageName]
                if (icpNo != null) {
                    showIcpText("ICP备案号：$icpNo")
                    return
                }
            }
            showIcpForPackage()
        } else {
            showIcpForPackage()
        }
    }

    private fun updateLogoTint() {
        try {
            // A background that is not a ColorDrawable, or is absent, throws here and is
            // swallowed, keeping the layout's logo; otherwise a dark background gets the light
            // logo and a light one the dark logo.
            val color = (view_root.background as ColorDrawable).color
            iv_icon.setImageResource(
                if (ColorUtil.isColorDark(color)) R.drawable.ic_logo_light else R.drawable.ic_logo_dark
            )
        } catch (ignored: Exception) {
            // keep original drawable
        }
    }
}
