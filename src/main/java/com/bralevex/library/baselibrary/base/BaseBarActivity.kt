/*
 * Adds toolbar setup to BaseActivity's startup. After the parent onCreate has set the layout and
 * run initView, initData and registerListener, it finds the toolbar and configures it from
 * overridable hooks: color mode, gradient, title, menu text, icon and listeners. It then styles
 * the status and navigation bars. mToolbar is therefore still null during those earlier init
 * calls, and if no toolbar is found, neither the toolbar nor the system bars are styled.
 */
package com.bralevex.library.baselibrary.base

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.dorrenor.widget.toolbar.CustomToolbar
import com.bralevex.library.StatusBarHelper
import com.bralevex.library.baselibrary.R

abstract class BaseBarActivity : BaseActivity() {

    var mToolbar: CustomToolbar? = null

    open fun getNavigationIcon(): Int? {
        return null
    }

    /**
     * The default is a no-op lambda, not null, so both listeners are set unless a subclass returns
     * null.
     */
    open fun getNavigationListener(): (() -> Unit)? = {}

    open fun getMenuListener(): (() -> Unit)? = {}

    //是否显示深色状态栏
    open fun isBarDarkMode() = false
    open fun getBarTitle(): String? = null
    open fun getMenuText(): String? = null

    //是否是渐变色状态栏 子类重写
    open fun isGradientStatusBar() = true

    //子类若重写 将忽略通用状态栏颜色渐变 颜色背景渐变drawable
    open fun statusBarGradient(): Int = R.drawable.shape_bg_titlebar

    //子类若重写 将忽略通用状态栏背景色
    open fun statusBarColor() = ContextCompat.getColor(this, R.color.white)

    //子类若重写 将忽略通用导航栏背景色
    open fun navigationBarColor() = ContextCompat.getColor(this, R.color.white)

    open fun getToolbar(): CustomToolbar? = findViewById<CustomToolbar>(R.id.toolbar)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mToolbar = getToolbar()
        setupBaseToolbar()
    }

    private fun setupBaseToolbar() {
        mToolbar?.let {
            // 2: 渐变色, 0: 深色, 1: 浅色
            it.setToolbarColorMode(
                when {
                    isGradientStatusBar() -> {
                        2
                    }
                    isBarDarkMode() -> {
                        0
                    }
                    else -> {
                        1
                    }
                }
            )
            it.setGradientColor(statusBarGradient())
            it.setTitle(getBarTitle())
            it.setMenuText(getMenuText())
            // Null or -1 leaves the toolbar's icon untouched.
            if (getNavigationIcon() != null) {
                if (getNavigationIcon() != -1) {
                    it.setNavigationIcon(getNavigationIcon()!!)
                }
            }

            if (getNavigationListener() != null) {
                it.setNavigationListener(getNavigationListener())
            }
            if (getMenuListener() != null) {
                it.setMenuListener(getMenuListener())
            }
            // The gradient drawable goes to the status bar only in gradient mode; statusBarColor
            // is used only when gradient mode is off.
            if (isGradientStatusBar()) {
                StatusBarHelper.setStatusBarColorAndDark(
                    this,
                    statusBarGradient(),
                    navigationBarColor()
                )
            } else {
                StatusBarHelper.setStatusBarOverlay(
                    this,
                    statusBarColor(),
                    navigationBarColor()
                )
            }
        }
    }


}
