/*
 * Base activity that wraps several lifecycle and input callbacks so their exceptions are logged
 * through UmengUtil instead of crashing. While the screen is resumed it keeps the display on. When
 * the activity is destroyed it releases dialogs and several shared helpers. It also owns one
 * reusable dialog that reports a missing network and offers a shortcut to the wireless settings.
 */
package com.bralevex.library.baselibrary.base

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bralevex.library.DialogHelper
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.share.api.VenusShare
import com.bralevex.library.takephoto.TakePhotoHelper
import com.bralevex.library.takephoto.camera.record.utils.TakeVideoHelp
import com.bralevex.library.util.file.FileManager

open class SkioActivity : AppCompatActivity() {
    /**
     * Created lazily on the first `showNetworkErrorDialog` call and kept for reuse.
     */
    private var networkErrorDialog: AlertDialog? = null

    /**
     * Does nothing if the dialog was never created; the instance is kept so it can be shown again.
     */
    fun dismissNetworkDialog() {
        networkErrorDialog?.dismiss()
    }

    /**
     * On any throwable, the event is logged and reported as consumed, so dispatch goes on without
     * a crash.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.dispatchTouchEvent(ev)
        } catch (throwable: Throwable) {
            UmengUtil.generateCustomLog(throwable, javaClass.simpleName + "-dispatchTouchEvent")
            true
        }
    }

    /**
     * If the default back handling throws, the activity is closed directly.
     */
    override fun onBackPressed() {
        try {
            super.onBackPressed()
        } catch (ex: Exception) {
            finish()
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * All steps share one try, so a throw in any of them skips the releases after it.
     * `super.onDestroy` runs first.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            DialogHelper.releaseDialogs(this) { t: Exception ->
                UmengUtil.generateCustomLog(t, "DialogUtils.onDestroy")
            }
            FileManager.getInstance().onDestroy()
            TakeVideoHelp.getInstance().onDestroy()
            TakePhotoHelper.getInstance().onDestroy()
            VenusShare.onDestroy()
        } catch (throwable: Throwable) {
            UmengUtil.generateCustomLog(throwable, javaClass.simpleName + "-onDestroy")
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }

    /**
     * Paired with `onResume`, this keeps the screen on only while the activity is in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onRestart() {
        super.onRestart()

    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)

    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Exceptions from the default stop handling are logged and swallowed.
     */
    override fun onStop() {
        try {
            super.onStop()
        } catch (throwable: Throwable) {
            UmengUtil.generateCustomLog(throwable, javaClass.simpleName + "-onStop")
        }

    }

    /**
     * Repeated calls reuse the same dialog and do not stack copies, because it is shown only when
     * not already showing.
     */
    fun showNetworkErrorDialog() {
        if (networkErrorDialog == null) {
            networkErrorDialog = AlertDialog.Builder(this)
                    .setMessage("当前网络不可用，请检查网络连接。点击设置，进入网络设置页面")
                    .setPositiveButton("设置") { di, i ->
                        try {
                            // Opening the settings screen can fail, for example when no activity
                            // handles the intent; the error is only logged.
                            startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                        } catch (e: Throwable) {
                            LogUtil.e(e)
                        }
                    }
                    .setNegativeButton("关闭", null)
                    .create()
        }
        if (!networkErrorDialog!!.isShowing) {
            networkErrorDialog!!.show()
        }
    }

}
