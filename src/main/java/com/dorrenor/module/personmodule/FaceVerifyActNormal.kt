/*
 * Runs a face liveness check behind the camera permission and reports whether identity
 * verification passed. Once the permission is granted, the view model fetches a token,
 * FaceIDManager starts detection with it, and a detection that completes with code 1000 is checked
 * through verifyFace. The result panel is then shown, the outcome is stored in passed, and a
 * countdown ends by posting a FlagEvent with that flag and finishing. The return button does the
 * same early. The countdown subscription in disposable is shared by the button, the countdown and
 * onDestroy.
 */
package com.dorrenor.module.personmodule

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.event.FlagEvent
import com.torsavio.module.basecommon.extens.getViewModel
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo
import com.bralevex.library.ClsLogger
import io.reactivex.schedulers.Schedulers as ExecutorSchedulers
import com.bralevex.library.FaceVerifyApi
import io.reactivex.android.schedulers.AndroidSchedulers as MainSchedulers
import com.bralevex.library.RxDisposable
import com.bralevex.library.RxFunction
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.baselibrary.utils.GlobalTool
import com.bralevex.library.face.FaceIDManager
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.permission.PC
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.permission.SinglePermissionExplainDialog
import com.bralevex.library.util.concurrent.GlobalExecutor
import com.bralevex.library.util.storage.SPUtil
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class FaceVerifyActNormal : BaseKoinActivity() {

    /**
     * Resolved lazily, so the view model is first obtained when the permission is granted and
     * fetchFaceToken runs.
     */
    private val viewModelHolder by lazy { getViewModel(FaceVerifyApi::class.java) }

    /**
     * Null until startCountdown runs, so the dispose calls in the button handler and onDestroy do
     * nothing before a result is shown.
     */
    private var disposable: RxDisposable? = null

    /**
     * Only a successful verifyFace response sets this. The verify-error path and an early button
     * press leave it false, so the posted FlagEvent then carries false.
     */
    private var passed = false

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun registerListener() {
        findViewById<Button>(R.id.btn_ret_main).setOnClickListener {
            // Stopping the countdown first keeps its onComplete from posting the result and
            // finishing a second time.
            disposable?.dispose()
            postResultAndFinish()
        }
    }


    override fun initView() {
        // Detection starts only inside onGranted. onExplain shows an explanation dialog whose
        // confirm action calls doNext to resume the request.
        PermissionManager.getInstance().requestPermission(
            this@FaceVerifyActNormal,
            arrayOf(Manifest.permission.CAMERA),
            true,
            {
                // 权限申请成功，直接启动活体检测页面
                onGranted {
                    showLoadingDialog()
                    // A null bizToken becomes an empty string, and that same value is passed to
                    // both startDetect and verifyFace.
                    viewModelHolder.fetchFaceToken { faceToken ->
                        FaceIDManager.startDetect(this@FaceVerifyActNormal, faceToken.bizToken ?: "", object :
                            com.megvii.lv5.sdk.manager.SessionManager {
                            override fun onLocalFileInfo(fileInfo: MegliveLocalFileInfo?) {
                            }

                            override fun onLivenessFile(livenessFilePath: String?) {
                                Log.e("faceidv5", "onLivenessFileCallback : livenessFilePath=$livenessFilePath")
                            }

                            // Errors only hide the loading dialog and log. No result panel or
                            // countdown appears, so the page stays open.
                            override fun onError(errorCode: Int, errorMessage: String?) {
                                dismissLoading()
                                Log.e(
                                    "faceidv5",
                                    "onPreDetectFinish : errorCode=$errorCode,errorMessage=$errorMessage"
                                )
                            }

                            override fun onComplete(code: Int, message: String?, extra: String?) {
                                // 检测完成后向服务端核验结果
                                if (code == 1000) {
                                    // The dialog is shown again for the verify call and dismissed
                                    // in both its success and error callbacks.
                                    showLoadingDialog()
                                    viewModelHolder.verifyFace(faceToken.bizToken ?: "", { res ->
                                        dismissLoading()
                                        findViewById<ConstraintLayout>(R.id.res_layout).visibility =
                                            View.VISIBLE
                                        // Stored before startCountdown so the countdown label and
                                        // the posted FlagEvent both use this result.
                                        passed = res.passed
                                        findViewById<ImageView>(R.id.res_img).setImageResource(if (res.passed) R.drawable.ic_face_success else R.drawable.ic_face_faild)
                                        findViewById<TextView>(R.id.res_tv).text =
                                            if (res.passed) "身份核验通过" else "身份核验失败"
                                        startCountdown()
                                    }, {
                                        // A failed verify request shows the failure state without
                                        // touching passed, which stays false.
                                        dismissLoading()
                                        findViewById<ConstraintLayout>(R.id.res_layout).visibility =
                                            View.VISIBLE
                                        findViewById<ImageView>(R.id.res_img).setImageResource(R.drawable.ic_face_faild)
                                        findViewById<TextView>(R.id.res_tv).text = "身份核验失败"
                                        startCountdown()
                                    })
                                } else {
                                    // Any code other than 1000 is logged and the page closes
                                    // without posting a FlagEvent.
                                    ClsLogger.instance.logKeyValue(
                                        msg = "人脸校验失败code：$code",
                                        logType = "face"
                                    )
                                    // Code 1018 additionally shows a timeout toast before closing.
                                    if (code == 1018) {
                                        ViewClickHelper.showToast(
                                            this@FaceVerifyActNormal,
                                            "核验超时，请重新核验"
                                        )
                                    }
                                    // The raw SDK message is toasted only when the stored "env"
                                    // int is 2. If the key is unset, the default 9 skips it.
                                    if (SPUtil.getInt("env", 9) == 2) {
                                        ViewClickHelper.showToast(this@FaceVerifyActNormal, message ?: "")
                                    }
                                    finish()
                                }

                            }

                        })
                    }

                }
                // 当前权限已决绝，显示权限解释
                onExplain { permissionManager, permissions ->
                    GlobalTool.mainHandler.post {
                        val permissionContent = PC(
                            "",
                            "拍摄权限用于人脸认证的图像采集"
                        )
                        SinglePermissionExplainDialog.show(
                            this@FaceVerifyActNormal,
                            permissionContent
                        ) {
                            permissionManager.doNext(permissions)
                        }
                    }
                }
            })
    }

    // 从 3 秒倒数到 0，结束后回传结果并关闭页面
    private fun startCountdown(isSuccess: Boolean? = false) {
        // interval emits 0, 1, 2, 3 one second apart, starting immediately, and take(4) stops
        // after the fourth. map turns these into 3, 2, 1, 0, so the label counts from 3秒 to 0秒 and
        // completion follows about three seconds after the start.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS).take(4).map(object : RxFunction<Long, Long> {
            override fun apply(t: Long): Long {
                return (3 - t)
            }
        }).subscribeOn(ExecutorSchedulers.from(GlobalExecutor.getIOExecutor("FaceVerifyAct")))
            .observeOn(MainSchedulers.mainThread())
            .bindLifecycle(this, Lifecycle.Event.ON_DESTROY)
            .subscribeWith(object : io.reactivex.observers.DisposableObserver<Long>() {
                // Reached after the fourth value; it posts the stored result and closes the page.
                override fun onComplete() {
                    postResultAndFinish()
                }

                override fun onNext(t: Long) {
                    // The text is chosen from passed and ends with the remaining seconds, e.g.
                    // with passed false and t = 2 it reads "重新绑定账号 2秒".
                    findViewById<Button>(R.id.btn_ret_main)?.apply {
                        text = "${if (passed) "绑定成功，返回钱包 " else "重新绑定账号"} ${t}秒"
                    }
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    /**
     * Shared exit for the button and the countdown. The event is posted before finish so listeners
     * receive passed as it stands at that moment.
     */
    private fun postResultAndFinish() {
        EventBus.getDefault().post(FlagEvent(passed))
        finish()
    }

    /**
     * Stops a countdown that is still running; the subscription is also bound to ON_DESTROY
     * through bindLifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_face_verify_normal
    }

    override fun getBarTitle(): String? {
        return "人脸验证"
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_black_back
    }

    override fun isBarDarkMode(): Boolean {
        return false;
    }

    override fun getNavigationListener(): (() -> Unit)? {
        // Toolbar back calls closeActivity instead of postResultAndFinish, so leaving this way
        // posts no FlagEvent.
        return {
            closeActivity()
        }
    }

    override fun navigationBarColor(): Int {
        // Returns the resolved white color value, not a resource id, for the navigation bar.
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun isGradientStatusBar(): Boolean {
        return false
    }

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }
}
