/*
 * Sets up a screen with a collapsing title bar and nests the subclass's own layout inside a
 * scrolling container of a shared layout. The subclass supplies the title text and a dark/light
 * flag, and can override the bar colours. `setContentView` inflates the shared layout and appends
 * the subclass layout. `onCreate` then fills the title and back icon, wires the back click and
 * applies the colours through StatusBarHelper.
 */
package com.bralevex.library.baselibrary.base

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.bralevex.library.StatusBarHelper
import com.bralevex.library.click
import com.bralevex.library.baselibrary.R

/**
 * 大标题栏
 */
abstract class BaseTitleActivity : BaseActivity() {

    /**
     * 返回 导航栏标题
     */
    abstract fun getBarTitle(): String

    /**
     * 是否是黑色主题
     */
    abstract fun isBarDarkMode(): Boolean

    /**
     * Defaults to white; it is handed to StatusBarHelper together with the navigation bar colour.
     */
    open fun statusBarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    open fun navigationBarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    /**
     * The lookups need the layout to be in place already; if a view is missing, `findViewById`
     * returns null and that block is skipped.
     */
    private fun setupBaseToolbar() {
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.apply {
            title = getBarTitle()
        }
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.apply {
            setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD)
        }
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.apply {
            setExpandedTitleTypeface(Typeface.DEFAULT_BOLD)
        }

        findViewById<ImageView>(R.id.iv_navigation_icon)?.apply {
            click {
                onBackPressed()
            }
        }

        // In dark mode the white back arrow is used, otherwise the black one.
        val darkBar = isBarDarkMode()
        val statusBarColor = statusBarColor()
        val navigationBarColor = navigationBarColor()
        StatusBarHelper.setStatusBarOverlay(this, statusBarColor, navigationBarColor)

        findViewById<ImageView>(R.id.iv_navigation_icon)?.apply {
            setImageResource(if (darkBar) R.drawable.ic_white_back else R.drawable.ic_black_back)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBaseToolbar()
    }

    override fun setContentView() {
        // A layout id of 0 means no content view is set at all, so the toolbar lookups find
        // nothing.
        if (getLayoutId() != 0) {
            setContentView(R.layout.activity_base_gradient_title)
            // 将子类布局放入滚动容器中
            findViewById<NestedScrollView>(R.id.frameLayout)?.apply {
                val view = LayoutInflater.from(this@BaseTitleActivity).inflate(getLayoutId(), null)
                addView(view)
            }
        }
    }

    /**
     * Returns 0 when the bar is absent or has not been laid out yet.
     */
    protected open fun getToolbarHeight(): Int {
        val marginTop = findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.height ?: 0
        return marginTop
    }
}
