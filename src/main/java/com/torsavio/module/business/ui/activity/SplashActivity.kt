/*
 * Launch screen that decides where the app goes first. initData drops a duplicate launcher start,
 * loads config, and sends unverified or logged-out users to the login routes. Otherwise it asks
 * the presenter for ads and starts a 2.5-second timer to open home. The ad callbacks and the timer
 * race through the shared job: whichever finishes first navigates, and the other is ignored or
 * cancelled. The redirect URL read in dealIntent is forwarded to whichever screen opens.
 */
package com.torsavio.module.business.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseMvpKoinActivity
import com.torsavio.module.basecommon.config.ConfigHelper
import com.torsavio.module.basecommon.response.driver.AdsResponse
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.SplashPresenter
import com.bralevex.arch.mvp.RequiresPresenter
import com.bralevex.library.AppRouter
import com.bralevex.library.DriverStateCache
import com.bralevex.library.SplashView
import com.bralevex.library.StatusBarHelper
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.utils.JumpUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 启动页
 */
@Route(path = "/app/splash")
@RequiresPresenter(presenter = SplashPresenter::class)
class SplashActivity : BaseMvpKoinActivity<SplashView, SplashPresenter>(), SplashView {

    /**
     * Read from the r_url extra and passed on unchanged as r_url to home or the advertisement.
     */
    private var redirectUrl: String? = null

    override fun getLayoutId(): Int = R.layout.splash_activity

    override fun initData(savedInstanceState: Bundle?) {
        // A launcher MAIN intent that arrives while this activity is not the task root would stack
        // a second splash over the running task, so it just finishes.
        if (!isTaskRoot && intent != null) {
            val intent = intent
            val action = intent.action
            if (Intent.ACTION_MAIN == action && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                finish()
                return
            }
        }

        //load config configuration
        ConfigHelper.loadConfig(lxApi)

        presenter?.setApi(lxApi)

        if (isLoggedIn()) {
            val auditStatus = DriverStateCache.instance.user2.auditStatus
            // Drivers whose audit is processing, failed or missing are sent to registration
            // instead of home.
            if (UserEntity.AuthStatus.AUTH_PROCESSING.state == auditStatus || UserEntity.AuthStatus.AUTH_FAIL.state == auditStatus || UserEntity.AuthStatus.NO_AUTH.state == auditStatus) {
                JumpUtil.gotoPath("/login/register")
            } else {
                //直接跳转首页
                presenter?.loadAds()
                // Fallback path: if no ad result has arrived after 2500 ms, home opens. For
                // example, ads returning at 1 s cancel this timer, but ads returning at 3 s find
                // it already completed.
                job = lifecycleScope.launch {
                  delay(2500)
                    gotoHome()
                }
            }
        } else {
            // Logged-out users go to mobile login with debugMode set to false.
            JumpUtil.gotoPath(
                "/login/mobile", context = this, bundle = Bundle().apply { putBoolean("debugMode", false) }
            )
        }
    }


    override fun initView() {
        StatusBarHelper.setStatusAndNavigationColor(
            this,
            ContextCompat.getColor(this, R.color.white),
            ContextCompat.getColor(this, R.color.white)
        )
    }


    override fun registerListener() {

    }

   private  var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
    }

    private fun isLoggedIn(): Boolean {
        return DriverStateCache.instance.isLoggedIn
    }

    private fun gotoHome() {
        val bundle = Bundle()
        bundle.putString("r_url", redirectUrl)
        JumpUtil.gotoPath("/app/home", bundle = bundle)
    }

    private fun gotoAdvertisement(ads: AdsResponse.Ads?) {
        if (null != ads) {
            val bundle = Bundle()
            bundle.putString("r_url", redirectUrl)
            bundle.putParcelable("EXTRA_ADVERTISEMENT", ads)
            JumpUtil.gotoPath("/app/advertisement", bundle = bundle)
        } else {
            gotoHome()
        }
    }

    private fun cancelJob() {
        // Cancels only while the timer is still pending; a finished job is left alone.
        if (true == job?.isActive && null != job) {
            job?.cancel()
        }

    }

    override fun onError(code: String?) {
        // A completed job means the timer has already opened home, so a late error must not
        // navigate again.
        if (true == job?.isCompleted) {
            return
        }
        cancelJob()
        gotoHome()
    }

    override fun dealIntent(intent: Intent) {
        AppRouter.getInstance().inject(this)
        // Feeds redirectUrl, which gotoHome and gotoAdvertisement forward as r_url.
        redirectUrl = intent.getStringExtra("r_url")
    }


    override fun onAdsLoaded(adsResponse: AdsResponse?) {
        // Same race guard as onError: once the timer has fired, late ads are dropped.
        if (true == job?.isCompleted) {
            return
        }
        cancelJob()
        adsResponse?.let {
            val adList: List<AdsResponse.Ads?>? = it.adList
            // Only the first ad is shown; a null or empty list falls through to home, as does a
            // null response below.
            if (adList != null && !adList.isEmpty()) {
                gotoAdvertisement(adList.get(0))
                return
            }

            gotoHome()
            return

        }
        gotoHome()
    }
}
