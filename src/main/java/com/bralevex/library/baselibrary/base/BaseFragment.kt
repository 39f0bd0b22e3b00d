/*
 * Base fragment that keeps the context from onAttach, one reusable loading dialog, and a
 * first-visible callback. onFirstUserVisible fires when onActivityCreated has run and
 * userVisibleHint is true, whichever of the two happens second. It fires once for each
 * onActivityCreated, because firing clears the flag. canContinue reports whether the fragment and
 * its activity can still be used.
 */
package com.bralevex.library.baselibrary.base

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorrenor.widget.dialog.loading.LoadingDialogHelper
import com.bralevex.library.log.LogUtil

open class BaseFragment : Fragment() {

    /**
     * Set in onAttach; reading it before the fragment is attached throws.
     */
    protected lateinit var mContext: Context

    private var loadingDialog: Dialog? = null

    /**
     * Activity是否已创建，用于判断首次可见
     */
    private var isActivityCreated: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isActivityCreated = true
        judgeIsFirstVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the fragment is added; the check is then left to
        // onActivityCreated.
        if (isAdded) {
            judgeIsFirstVisible()
        }
    }

    private fun judgeIsFirstVisible() {
        // Example: hint false at creation, so onActivityCreated sets the flag without firing. A
        // later hint of true fires and clears it, and further true hints do nothing.
        if (isActivityCreated && userVisibleHint) {
            isActivityCreated = false
            onFirstUserVisible()
        }
    }

    /**
     * Fragment中是否还有上下文存在
     */
    fun canContinue(): Boolean {
        if (this.isDetached || this.isRemoving) {
            LogUtil.w("canContinue return false, Fragment isDetached OR isRemoving.")
            return false
        }
        val activity = this.activity
        if (activity == null || activity.isFinishing) {
            LogUtil.w("canContinue return false, activity is null Or isFinishing.")
            return false
        }
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
            if (activity.isDestroyed) {
                LogUtil.w("canContinue return false, SDK_INT=${Build.VERSION.SDK_INT}, activity is isDestroyed.")
                return false
            }
        }
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onResume() {
        super.onResume()
    }

    protected open fun onFirstUserVisible() {

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The message is always empty. If the fragment is not attached, requireActivity throws
     * IllegalStateException, which is caught and logged.
     */
    fun showLoadingDialog() {
        try {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogHelper.createLoadingDialog(requireActivity(), "")
                loadingDialog!!.show()
            } else {
                if (!loadingDialog!!.isShowing) {
                    loadingDialog!!.show()
                }
            }
        } catch (e: Exception) {
            LogUtil.e("showLoadingDialog error:", e)
        }
    }

    fun dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog?.dismiss()
                // Cleared so the next show builds a fresh dialog.
                loadingDialog = null
            }
        } catch (e: Exception) {
            LogUtil.e("dismissLoading error:", e)
        }
    }


}
