/*
 * Base activity that runs a fixed startup order in onCreate: it sets the content view, handles the
 * launching intent, then calls initView, initData and registerListener, so later steps can use the
 * inflated views. If a subclass opts in, a touch-down outside every enabled EditText hides the
 * soft keyboard. It also gives activity launching, a liveness check, and one loading dialog that
 * the show and dismiss calls share.
 */
package com.bralevex.library.baselibrary.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.dorrenor.widget.dialog.loading.LoadingDialogHelper
import com.bralevex.library.log.LogUtil

abstract class BaseActivity : SkioActivity() {

    /**
     * One dialog reused across show calls; it is null until the first show and again after
     * dismissLoading.
     */
    private var loadingDialog: Dialog? = null


    abstract fun getLayoutId(): Int

    abstract fun initView()
    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun registerListener()

    /**
     * 是否 软键盘 点击 非输入框之外部位隐藏软盘
     */
    open fun softInputClickOutsideAutoDismiss() = false

    open fun dealIntent(intent: Intent) {}

    protected open fun setContentView() {
        if (getLayoutId() != 0) setContentView(getLayoutId())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView()
        intent?.let {
            dealIntent(it)
        }
        initView()
        initData(savedInstanceState)
        registerListener()
    }

    /**
     * With the opt-in off, events pass straight through. Otherwise only ACTION_DOWN is checked,
     * and the event is still forwarded to super so normal touch handling runs.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!softInputClickOutsideAutoDismiss())
            return super.dispatchTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (isShouldHideInput(view, ev, window.decorView)) {
                // Non-null here, because isShouldHideInput returns true only when the focused view
                // is an EditText.
                val token = view!!.windowToken
                if (token != null) {
                    window.decorView.requestFocus()
                    window.decorView.isFocusable = true
                    window.decorView.isFocusableInTouchMode = true
                    val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // HIDE_NOT_ALWAYS leaves in place a keyboard that was shown with SHOW_FORCED.
                    im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Searches the hierarchy recursively for an enabled EditText that contains the touch point. A
     * null or disabled view, including a disabled ViewGroup, ends the search in that branch.
     */
    private fun isEditTextTouched(event: MotionEvent, view: View?): Boolean {
        // view不为空并且处于enabled状态时，才处理
        if (view == null || !view.isEnabled)
            return false
        if (view is EditText) {
            val l = intArrayOf(0, 0)
            view.getLocationInWindow(l)

            val left = l[0]
            val top = l[1]
            val bottom = top + view.getHeight()
            val right = left + view.getWidth()
            // Bounds are exclusive. For an EditText at window position (100, 200) sized 300x50, a
            // touch at (150, 220) keeps the keyboard, but a touch at (150, 250), on the bottom
            // edge, does not.
            return if (event.x > left && event.x < right && event.y > top && event.y < bottom) {
                // 保留输入框
                true
            } else {
                // 不消费事件，隐藏软键盘
                false
            }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (true == isEditTextTouched(event, view.getChildAt(i))) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True only when focus is in an EditText and the touch hits no enabled EditText under
     * currView, so tapping from one field into another keeps the keyboard.
     */
    private fun isShouldHideInput(view: View?, event: MotionEvent, currView: View?): Boolean {
        return if (view != null && view is EditText) {
            val touched = isEditTextTouched(event, currView)
            if (touched != true) {
                return true
            }
            return false
        } else
            false
    }

    /**
     * 打开无参Activity
     */
    fun openActivity(tarActivity: Class<*>?) {
        openActivity(tarActivity, null)
    }

    /**
     * 打开有参Activity
     */
    fun openActivity(tarActivity: Class<*>?, bundle: Bundle?) {
        val intent = Intent(this, tarActivity)
        // REORDER_TO_FRONT brings an existing instance of the target in this task to the front
        // instead of starting another.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * 关闭当前页面
     */
    fun closeActivity() {
        finish()
    }

    fun canContinue(): Boolean {
        if (this.isFinishing) {
            LogUtil.w("canContinue return false, activity.isFinishing")
            return false
        }
        // isDestroyed exists only from API 17; older versions rely on the isFinishing check alone.
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
            if (this.isDestroyed) {
                LogUtil.w("canContinue return false, SDK_INT= ${Build.VERSION.SDK_INT}")
                return false
            }
        }
        return true
    }

    fun showLoadingDialog() {
        showLoadingDialog(null)
    }

    /**
     * msg is used only when the dialog is first created; later calls just re-show the existing
     * dialog. Nothing is shown on a finishing activity, and exceptions are logged.
     */
    fun showLoadingDialog(msg: String?) {
        try {
            if (this.isFinishing) {
                return
            }
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogHelper.createLoadingDialog(this, msg)
                loadingDialog!!.show()
            } else {
                if (!loadingDialog!!.isShowing) {
                    loadingDialog!!.show()
                }
            }
        } catch (e: Exception) {
            LogUtil.e("showLoading error:", e)
        }
    }

    fun dismissLoading() {
        try {
            if (this.isFinishing) {
                return
            }
            if (loadingDialog != null) {
                loadingDialog?.dismiss()
                // Clearing the field makes the next show create a new dialog with its own message.
                loadingDialog = null
            }
        } catch (e: Exception) {
            LogUtil.e("dismissLoading error:", e)
        }
    }

}
