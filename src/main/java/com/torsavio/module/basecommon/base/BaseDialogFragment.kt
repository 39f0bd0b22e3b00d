/*
 * Base dialog fragment that subclasses configure through overridable hooks for style, size,
 * gravity and layout. onCreate maps the style name to a theme and onCreateView inflates the
 * layout. onViewCreated then runs preInitView, initView and initData in that order. onStart
 * registers the fragment on the default EventBus and applies the window attributes, and
 * onDestroyView undoes the registration and drops the dismiss callback. Builder creates instances
 * by reflection with a prepared arguments Bundle, and showSafely adds them to a FragmentManager.
 */
package com.torsavio.module.basecommon.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.torsavio.module.basecommon.R
import com.torsavio.module.basecommon.event.EventBusHelper
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * 弹窗基类（支持样式选择/参数传递/事件总线/资源安全释放）
 */
abstract class BaseDialogFragment : DialogFragment() {

    // 弹窗销毁回调（暴露给外部）
    private var dismissCallback: (() -> Unit)? = null

    // 视图是否已销毁
    private var isViewDestroyed = false

    /**
     * 弹窗样式（STYLE_CENTER_GREY/STYLE_CENTER_TRANS/STYLE_BOTTOM_GREY/STYLE_BOTTOM_TRANS）
     */
    protected open fun getDialogStyle(): String? = null

    /**
     * 默认弹窗样式（当getDialogStyle()返回null或未知值时生效）
     */
    @StyleRes
    protected open fun getDefaultStyle(): Int = R.style.BottomDialogStyle

    /**
     * 弹窗宽度（px，<=0 时不修改）
     */
    protected open fun getDialogWidth(): Int = 0

    /**
     * 弹窗高度（px，<=0 时不修改）
     */
    protected open fun getDialogHeight(): Int = 0

    /**
     * 弹窗对齐方式（默认底部）
     */
    protected open fun getDefaultGravity(): Int = Gravity.BOTTOM

    /**
     * 弹窗内容布局（必须实现）
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * The same four names also pick gravity in applyWindowAttributes, and any other value, null
     * included, falls back to getDefaultStyle; for example "STYLE_CENTER_GREY" gives
     * GreyCenterDialogStyle here and Gravity.CENTER later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置弹窗样式（核心逻辑：style优先级 > 默认样式）
        val style = when (getDialogStyle()) {
            "STYLE_CENTER_GREY" -> R.style.GreyCenterDialogStyle
            "STYLE_CENTER_TRANS" -> R.style.CenterDialogStyle
            "STYLE_BOTTOM_GREY" -> R.style.GreyBottomDialogStyle
            "STYLE_BOTTOM_TRANS" -> R.style.BottomDialogStyle
            else -> getDefaultStyle()
        }
        // setStyle only affects a dialog created after it, so it runs here before the dialog is
        // built.
        setStyle(STYLE_NORMAL, style)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * 控件初始化前准备（可选重写）
     */
    protected open fun preInitView() {}

    /**
     * 视图绑定（必须实现）
     */
    protected abstract fun initView(view: View)

    /**
     * 业务数据初始化（可选重写）
     */
    protected open fun initData() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset for each new view so the flag follows the current view lifecycle.
        isViewDestroyed = false
        preInitView()
        initView(view)
        initData()
    }

    override fun onStart() {
        super.onStart()
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBusHelper.register(this)
        }
        // 应用窗口属性（宽/高/对齐）
        applyWindowAttributes()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 解绑EventBus及释放资源
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The listener is dropped with the view, so a fragment shown again needs
        // setOnDismissListener called anew.
        dismissCallback = null
        isViewDestroyed = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        // 触发销毁回调
        dismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    /**
     * 应用窗口属性（宽/高/对齐）
     */
    private fun applyWindowAttributes() {
        dialog?.window?.apply {
            val lp = dialog?.window?.attributes
            if (lp != null) {
                // 设置窗口宽度
                lp.width = getDialogWidth().takeIf { it > 0 } ?: lp.width
                lp.height = getDialogHeight().takeIf { it > 0 } ?: lp.height
                lp.gravity = when (getDialogStyle()) {
                    "STYLE_CENTER_GREY", "STYLE_CENTER_TRANS" -> Gravity.CENTER
                    "STYLE_BOTTOM_GREY", "STYLE_BOTTOM_TRANS" -> Gravity.BOTTOM
                    else -> getDefaultGravity()
                }
            }

            // Reassigning the attributes makes the window apply the edited parameters.
            attributes = lp
        }
    }

    // ========== 通用方法（简化调用） ==========

    /**
     * 设置弹窗销毁监听（工具性方法，暴露给外部调用）
     */
    fun setOnDismissListener(listener: (() -> Unit)?) {
        dismissCallback = listener
    }

    /**
     * 安全显示弹窗（工具性方法）
     */
    fun showSafely(manager: FragmentManager) {
        // Nothing is shown if the fragment is already added or the manager has saved its state,
        // since show commits a transaction.
        if (!isAdded && !manager.isStateSaved) {
            // 避免重复显示
            manager.findFragmentByTag(getFragmentTag())?.let {
                manager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
            show(manager, getFragmentTag())
        }
    }

    /**
     * FragmentManager的Tag（默认类名）
     */
    protected fun getFragmentTag(): String = this::class.java.simpleName

    // ========== 弹窗构造器（仅工具性方法） ==========
    class Builder {
        private val args = Bundle()

        fun putInt(key: String, value: Int) = apply { args.putInt(key, value) }
        fun putString(key: String, value: String) = apply { args.putString(key, value) }
        fun putSerializable(key: String, value: Serializable) = apply { args.putSerializable(key, value) }
        /**
         * The class needs an accessible no-argument constructor, and a reflection failure is
         * rethrown as IllegalArgumentException naming the class.
         */
        fun <T : BaseDialogFragment> build(clazz: Class<T>): T {
            return try {
                clazz.getDeclaredConstructor().newInstance().apply {
                    // Every instance built by one Builder gets the same Bundle object.
                    arguments = args
                }
            } catch (e: ReflectiveOperationException) {
                throw IllegalArgumentException("Failed to create instance of ${clazz.simpleName}", e)
            }
        }
    }

    companion object {
        /**
         * 便捷创建Builder
         */
        fun builder(): Builder = Builder()
    }
}
