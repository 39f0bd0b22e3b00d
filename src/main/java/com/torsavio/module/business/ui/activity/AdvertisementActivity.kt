/*
 * Shows a full-screen advertisement for a few seconds, then routes to the home path, forwarding
 * any redirect URL from the launching intent. dealIntent stores the ad and redirect URL, initView
 * draws the app logo and the ad, and initData starts the countdown. The countdown advances
 * elapsedTime only while the resumed flag is true, and onResume and onPause toggle that flag, so
 * paused time is not counted. Tapping the countdown area leaves early, while tapping the ad opens
 * its jump URL in a web view.
 */
package com.torsavio.module.business.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.torsavio.module.basecommon.base.BaseMvpKoinActivity
import com.torsavio.module.basecommon.response.driver.AdsResponse
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.AdvertisementPresenter
import com.dorrenor.widget.glide.ImageLoader
import com.dorrenor.widget.glide.RoundCornerTransformation
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.bralevex.arch.mvp.LifeCycleAble
import com.bralevex.arch.mvp.Mvp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.bralevex.library.RxSchedulers
import com.bralevex.library.StatusBarHelper
import com.bralevex.library.baselibrary.utils.JumpUtil
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.android.synthetic.main.activity_advertisement.*

@Route(path = "/app/advertisement")
@LifeCycleAble(presenter = AdvertisementPresenter::class)
class AdvertisementActivity : BaseMvpKoinActivity<Mvp, AdvertisementPresenter>(), Mvp {

    // Seconds counted so far. countdownObservable increments it, and countdown turns it into the
    // number shown.
    val elapsedTime = AtomicLong()
    // Gate for counting ticks: any tick that arrives while this is false is dropped.
    val resumed = AtomicBoolean()
    private var redirectUrl: String? = null
    private var ads: AdsResponse.Ads? = null

    @SuppressLint("AutoDispose")
    private fun countdown() {
        // Ignores the tick value and derives the label from elapsedTime. After the first tick
        // elapsed is 1 and the label reads 3, then it reads 2, then 1. On the next tick takeWhile
        // finds 3 - 3 = 0, so the stream completes.
        countdownObservable().map {
            3 - elapsedTime.get() + 1L
        }.subscribeOn(RxSchedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Shows 3 at once, before the first tick at time zero, which also shows 3.
                    updateCountdown(3)
                }

                override fun onNext(t: Long) {
                    updateCountdown(t.toInt())
                }

                override fun onError(e: Throwable) {
                    // A failed countdown still leaves for home, just as completion does.
                    openHome()
                }

                override fun onComplete() {
                    openHome()
                }
            })
    }

    private fun updateCountdown(it: Int) {
        tv_countdown.text = "跳过 $it"
    }

    /**
     * Ticks once per second while the screen is resumed and completes after three seconds have elapsed.
     */
    fun countdownObservable(): Observable<Long> {
        // Also set here so counting is not blocked if this runs before the first onResume.
        resumed.set(true)
        // takeWhile runs before filter, so the stream ends on the first tick after three seconds
        // have counted. Paused ticks neither count nor end it.
        return Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .takeWhile { 0L != 3 - elapsedTime.get() }
            .filter { resumed.get() }
            .map { elapsedTime.addAndGet(1L) }
    }

    fun markResumed() {
        resumed.set(true)
    }

    fun markPaused() {
        resumed.set(false)
    }

    fun loadImage(imageView: ImageView, url: String?, placeHolderResId: Int? = null) {
        val requestOptions = RequestOptions()
            .centerCrop()
            .priority(Priority.IMMEDIATE)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        // The same resource serves as placeholder and error image. When it is null, neither is
        // set.
        placeHolderResId?.let {
            requestOptions.placeholder(it)
            requestOptions.error(it)
        }
        Glide.with(imageView.context).load(url).apply(requestOptions).into(imageView)
    }

    fun ImageLoader.loadUrlRoundedCorners(imageView: ImageView, url: Int?, cornerDp: Int) {
        val requestOptions = RequestOptions()
            .transform(RoundCornerTransformation(cornerDp))
            .priority(Priority.NORMAL)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(imageView.context).load(url).apply(requestOptions).into(imageView)
    }

    override fun initView() {
        ImageLoader.loadUrlRoundedCorners(iv_app_logo, R.mipmap.ic_launcher_round, 6)
        // Without an ad the logo is still drawn, but the ad image and tag keep their layout state.
        val ads = ads ?: return
        loadImage(iv_advertisement, ads.pictureUrl)
        tv_advertisement_identity?.setVisibility(if (ads.isShowAdTag()) View.VISIBLE else View.GONE)
    }

    override fun registerListener() {
        fl_countdown.setOnClickListener { openHome() }
        iv_advertisement?.setOnClickListener {
            // Clicks do nothing when there is no ad or no jump URL.
            val url = ads?.jumpUrl ?: return@setOnClickListener
            val data = Bundle()
            data.putInt("r_page_from_type", 3)
            // Empty title for picture-URL ads, null otherwise.
            data.putString("r_title", if (ads?.isPictureUrl() == true) "" else null)
            JumpUtil.gotoWebview(url, data)
        }
    }

    private fun openHome() {
        val bundle = Bundle().apply {
            // Null when the intent carried no redirect URL.
            putString("r_url", redirectUrl)
        }
        JumpUtil.gotoPath("/app/home", bundle = bundle)
    }

    override fun dealIntent(intent: Intent) {
        super.dealIntent(intent)
        redirectUrl = intent.getStringExtra("r_url")
        // Null when the extra is absent, which makes initView and the ad click skip their ad work.
        ads = intent.getParcelableExtra("EXTRA_ADVERTISEMENT")
    }

    override fun initData(savedInstanceState: Bundle?) {
        (presenter as AdvertisementPresenter?)?.setApi(lxApi)
        // Starts the three-second countdown that ends in openHome.
        countdown()
    }

    override fun getLayoutId(): Int = R.layout.activity_advertisement

    override fun onResume() {
        super.onResume()
        markResumed()
    }

    override fun onPause() {
        super.onPause()
        markPaused()
    }

    override fun openFullScreenView(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setTransparentStatusBar(this, false)
        // setDecorFitsSystemWindows exists only from API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.setDecorFitsSystemWindows(true);
        }
    }

    companion object
}
