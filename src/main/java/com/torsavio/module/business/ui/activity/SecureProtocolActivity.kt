/*
 * Shows a secure-protocol page in a WebView and unlocks its agree button only after a ten-second
 * countdown. Routing injection in onCreate fills secureProtocol from the launching intent before
 * the base setup runs, and initData loads that protocol's URL and starts the timer. Tapping the
 * button hands the protocol to ProtocolPresenter to save. enterMain marks the report as agreed,
 * posts a main-screen start event and closes the page.
 */
package com.torsavio.module.business.ui.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.ProtocolPresenter
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.bralevex.library.AppRouter
import com.bralevex.library.DriverWorkViewModel
import com.bralevex.library.click
import com.bralevex.library.util.concurrent.GlobalExecutor
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_protocol.*
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

@Route(path = "/app/secure_protocol")
class SecureProtocolActivity : BaseKoinActivity() {
    private val tag = "SecureProtocolActivity"
    private var presenter: ProtocolPresenter? = null

    /**
     * Filled by the generated injector from the intent extra of this name; stays null when the
     * extra is absent, so no page is loaded.
     */
    @Autowired(name = "EXTRA_SECURE_PROTOCOL")
    @JvmField var secureProtocol: DriverProtocolResponse? = null

    override fun getLayoutId(): Int = R.layout.activity_protocol

    override fun getNavigationIcon(): Int? = R.drawable.ic_black_back

    override fun getNavigationListener(): (() -> Unit) {
        return {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // lxApi comes from the base activity; the presenter exists only after initData, so clicks
        // before then do nothing.
        presenter = ProtocolPresenter(lxApi)
        secureProtocol?.let {
            it.protocolUrl?.let { url ->
                webview.loadUrl(url)
            }
        }
        startCountdown()
    }

    override fun initView() {
        // Blanks the WebView and drops its history and cache, so back navigation cannot reach
        // earlier content.
        webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webview.clearHistory()
        webview.clearCache(true)
    }

    override fun isBarDarkMode(): Boolean = false

    override fun isGradientStatusBar(): Boolean = false

    override fun onBackPressed() {
        // Back first walks the WebView's own page history and leaves the activity only when there
        // is none.
        if (null != webview && webview.canGoBack()) {
            webview?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate so that secureProtocol is already set during
        // any setup the superclass does there.
        AppRouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun registerListener() {
        btn_agree?.click {
            // Passes the possibly null protocol straight to the presenter.
            presenter?.saveProtocol(this@SecureProtocolActivity, secureProtocol)
        }
    }

    fun enterMain() {
        DriverWorkViewModel.setReportAgreed(true)
        EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START_DIRECTLY))
        finish()
    }

    // Counts down from 10 to 0; the agree button is enabled once the countdown completes
    fun startCountdown() {
        // The interval emits 0 through 10 (take(11)), and the map turns these into 10 down to 0.
        // For example, the third tick emits 2, which is shown as 8.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(11)
            .map { takeValue ->
                10 - takeValue
            }
            .subscribeOn(Schedulers.from(GlobalExecutor.getIOExecutor(tag))) //运行在后台线程
            .observeOn(AndroidSchedulers.mainThread()) //运行在主线程
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : Observer<Long> {
                // Runs after the eleventh tick, roughly ten seconds after subscribing, and
                // restores the plain label.
                override fun onComplete() {
                    btn_agree?.isEnabled = true
                    btn_agree?.text = "我已阅读"
                }

                // Each tick rewrites the label with the remaining seconds.
                override fun onNext(t: Long) {
                    btn_agree?.text = "我已阅读（${t}s）"
                }

                // Disables the button before the first tick, so it cannot be tapped during the
                // countdown.
                override fun onSubscribe(d: Disposable) {
                    btn_agree?.isEnabled = false
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    companion object
}
