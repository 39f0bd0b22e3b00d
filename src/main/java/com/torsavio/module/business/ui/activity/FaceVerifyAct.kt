/*
 * Runs a face identity check: optional consent gates the verify button, and a tap fetches a
 * business token, passes it to the liveness SDK through FaceIDManager, then sends the same token
 * to verifyAccountFace after a successful liveness result. The verdict is shown on a result layout
 * that replaces the verify layout and is stored in passed. A three-second countdown then calls
 * finishWithResult, which posts useTts and passed as a BooleanPair before finishing. The countdown
 * subscription lives in disposable, which the return button and onDestroy both dispose.
 */
package com.torsavio.module.business.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.event.BooleanPair
import com.torsavio.module.basecommon.extens.getViewModel
import com.torsavio.module.business.R
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo
import com.megvii.lv5.sdk.manager.SessionManager
import com.bralevex.library.ClsLogger
import com.bralevex.library.DriverStateCache
import com.bralevex.library.FaceVerifyApi
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.face.FaceIDManager
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.util.concurrent.GlobalExecutor
import com.bralevex.library.util.span.SpanUtils
import com.bralevex.library.util.storage.SPUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.observers.DisposableObserver
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class FaceVerifyAct : BaseKoinActivity() {

    /**
     * Read once from the intent on first access, and false when the extra is missing. It is only
     * echoed back as the first value of the posted BooleanPair.
     */
    private val useTts: Boolean by lazy {
        intent.getBooleanExtra("useTts", false)
    }

    private val faceService: FaceVerifyApi by lazy {
        getViewModel(FaceVerifyApi::class.java)
    }

    /**
     * When true, consent counts as given: the verify button starts enabled, and the checkbox and
     * agreement text are not touched.
     */
    private val faceAuthorized: Boolean by lazy {
        intent.getBooleanExtra("faceAuthorized", false)
    }

    /**
     * Set only in the verifyAccountFace success callback, so it stays false if the page closes
     * earlier or that call fails.
     */
    private var passed = false

    /**
     * Null until startCountdown runs, so the ?. dispose calls do nothing before then.
     */
    private var disposable: Disposable?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_face_verify
    }

    override fun isBarDarkMode(): Boolean {
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.name_tv).text =
            "验证仅能有 ${DriverStateCache.instance.maskedName} 本人完成，同时授权平台截取照片用于信息核验。"
    }

    override fun initView() {
        // The button mirrors consent: it is enabled at once when faceAuthorized, otherwise
        // disabled until the checkbox below is checked.
        findViewById<Button>(R.id.btn_verify).isEnabled = faceAuthorized
        if (!faceAuthorized) {
            findViewById<CheckBox>(R.id.cb_protocol_stuff).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_protocol_stuff).apply {
                this.visibility = View.VISIBLE
                // LinkMovementMethod routes taps to the ClickableSpan; without it the agreement
                // link would not respond.
                movementMethod = LinkMovementMethod.getInstance()
                // A transparent highlight hides the color that would otherwise flash behind the
                // tapped link.
                highlightColor = ContextCompat.getColor(
                    this@FaceVerifyAct,
                    R.color.transparent
                )
                text = SpanUtils(this@FaceVerifyAct)
                    .append("我已阅读并同意签署")
                    .append("《个人信息共享说明》")
                    .setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            JumpUtil.gotoWebview("https://m.rideapp.example/app-agreement/face-agreement.html")
                        }

                        // Setting only the color, without calling super, keeps the link in
                        // colorPrimary and leaves out the default underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ContextCompat.getColor(
                                this@FaceVerifyAct,
                                R.color.colorPrimary
                            )
                        }
                    })
                    .create()
            }

            // Unchecking disables the button again, so verification can only start while the box
            // is checked.
            findViewById<CheckBox>(R.id.cb_protocol_stuff).setOnCheckedChangeListener { _, isChecked ->
                findViewById<Button>(R.id.btn_verify).isEnabled = isChecked
            }
        }
    }

    override fun registerListener() {
        findViewById<Button>(R.id.btn_verify).setOnClickListener {
            showLoadingDialog()
            // The loading dialog is dismissed before the SDK screen opens. A null bizToken is
            // passed on as an empty string.
            faceService.fetchFaceToken({ data ->
                dismissLoading()
                FaceIDManager.startDetect(this, data.bizToken?:"", object : SessionManager {
                    override fun onLocalFileInfo(livenessFile: MegliveLocalFileInfo?) {
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        Log.e("faceidv5", "onPreDetectFinish : errorCode=$errorCode,errorMessage=$errorMessage")
                    }

                    // Only result 1000 leads to the server check. Any other code is logged and the
                    // verify layout stays, so the user can tap again.
                    override fun onComplete(result: Int, errorMessage: String?, faceToken: String?) {
                        when (result) {
                            // 1000: liveness detection succeeded
                            1000 -> {
                                showLoadingDialog()
                                // Swapping to the result layout hides the verify button, so a
                                // second verification cannot start while the server call runs.
                                findViewById<View>(R.id.verify_layout).visibility = View.GONE
                                findViewById<View>(R.id.res_layout).visibility = View.VISIBLE

                                // Reusing the bizToken from fetchFaceToken ties the server check
                                // to this liveness session.
                                faceService.verifyAccountFace(data.bizToken?:"", { res ->
                                    dismissLoading()
                                    passed = res.passed

                                    findViewById<ImageView>(R.id.res_img).setImageResource(
                                        if (res.passed)
                                            R.drawable.ic_face_success else R.drawable.ic_face_faild
                                    )

                                    findViewById<TextView>(R.id.res_tv).text = if (res.passed) "身份核验通过" else "身份核验失败"

                                    // Both the success and failure callbacks start the countdown,
                                    // so the page closes itself after showing either verdict.
                                    startCountdown()

                                }, {
                                    // The failure path leaves passed unchanged, so the posted
                                    // verdict is whatever it already held, false on a first run.
                                    dismissLoading()
                                    findViewById<ImageView>(R.id.res_img).setImageResource(
                                        R.drawable.ic_face_faild
                                    )

                                    findViewById<TextView>(R.id.res_tv).text = "身份核验失败"

                                    startCountdown()
                                })
                            }
                            else -> {
                                ClsLogger.instance.logKeyValue(msg = "人脸校验失败code：$result", logType = "face")
                                // 1018: detection timed out
                                if (result == 1018) {
                                    ViewClickHelper.showToast(this@FaceVerifyAct, "核验超时，请重新核验")
                                }

                                // The raw SDK error message is shown only when the stored env
                                // value is 2. A missing key reads as 9 and shows nothing.
                                if (SPUtil.getInt("env", 9) == 2) {
                                    ViewClickHelper.showToast(this@FaceVerifyAct, errorMessage ?: "")
                                }
                            }
                        }
                    }

                    override fun onLivenessFile(livenessFile: String?) {
                        Log.e("faceidv5", "onLivenessFileCallback : livenessFilePath=$livenessFile")

                    }

                })
            })
        }

        findViewById<Button>(R.id.btn_ret_main).setOnClickListener {
            // Disposing first stops the countdown, so its onComplete cannot call finishWithResult
            // again and post a second BooleanPair.
            disposable?.dispose()
            finishWithResult()
        }
    }

    /**
     * Sends the useTts flag from the intent (first) and the verdict (second) to listeners, then
     * closes.
     */
    private fun finishWithResult() {
        EventBus.getDefault().post(
            BooleanPair(
                useTts, passed
            )
        )

        finish()
    }

    // Counts down 3..0 seconds on the return button, then leaves the page
    private fun startCountdown() {
        // interval(0, 1s) emits 0 at once and then one value per second. take(4) keeps 0..3, and
        // map turns them into 3, 2, 1, 0, so the label counts down over about three seconds and
        // completes right after showing 0.
        disposable = Observable.interval(
            0, 1, TimeUnit.SECONDS
        ).take(4).map {
            (3 - it)
        }
            .subscribeOn(Schedulers.from(GlobalExecutor.getIOExecutor("FaceVerifyAct")))
        .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycle(this, Lifecycle.Event.ON_DESTROY)
            .subscribeWith(object : DisposableObserver<Long>() {
                // This runs on the main thread because of observeOn, and the ?.let skips the
                // update if the button is not found.
                override fun onNext(time: Long) {
                    findViewById<Button>(R.id.btn_ret_main)?.let {
                        it.text = buildString {
                            append("返回首页  ")
                            append(time)
                            append("秒")
                        }
                    }
                }

                // Errors are swallowed, so an error ends the countdown without finishing the page;
                // the user must then tap the return button.
                override fun onError(e: Throwable) {}

                // Completion after the last tick is the automatic exit, which posts the same
                // result as the return button.
                override fun onComplete() {
                    finishWithResult()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running countdown once the activity is gone, whichever path closed it.
        disposable?.dispose()
    }

    override fun navigationBarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_black_back
    }

    /**
     * The back arrow leaves through closeActivity rather than finishWithResult.
     */
    override fun getNavigationListener(): (() -> Unit)? {
        return {
            closeActivity()
        }
    }

    override fun getBarTitle(): String {
        return "人脸验证"
    }

    override fun isGradientStatusBar(): Boolean {
        return false
    }

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }
}
