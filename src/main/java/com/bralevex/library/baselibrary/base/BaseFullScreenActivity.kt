package com.bralevex.library.baselibrary.base

import android.os.Bundle
import com.dorrenor.widget.toolbar.CustomToolbar
import com.bralevex.library.StatusBarHelper

abstract class BaseFullScreenActivity : BaseBarActivity() {

    //配置 全屏  Toolbar 由当前库控制显示
    open fun openFullScreenView() = false

    //配置 全屏  Toolbar 由当前库控制显示 系统栏文字图标是否高亮显示（即深色）
    open fun isDarkStatusBar() = false

    //配置 全屏  Toolbar 由当前库控制显示 系统底部导航栏 文字图标是否高亮显示（即深色）
    open fun isDarkNavigationBar() = false

    /**
     * 配置 全屏  Toolbar 由当前库控制显示
     */
    override fun getToolbar(): CustomToolbar? {
        // Returning null makes BaseBarActivity skip its toolbar styling and status bar setup.
        return if (openFullScreenView()) null else super.getToolbar()
    }

    /**
     * 全屏模式状态栏处理
     */
    private fun setFullScreenView() {
        StatusBarHelper.setLightMode(
            this,
            isDarkStatusBar(),
            isDarkNavigationBar()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after the base onCreate, which in full-screen mode found no toolbar and so
        // changed no bar colors.
        if (openFullScreenView()) setFullScreenView()
    }

}
