/*
 * Sets an Activity window's status and navigation bar colours, icon appearance and edge-to-edge
 * layout, choosing APIs by SDK level. Every colour setter except setTransparentStatusBar goes
 * through applyStatusBar. That function works out which bars are targeted from which arguments are
 * non-null, and takes icon lightness from a colour or a Boolean. It then sets window flags or
 * insets-controller appearance, then visibility flags and colours. The status colour is painted by
 * a tagged view of status-bar height in the decor view, while the navigation bar uses the window's
 * own colour.
 */
package com.bralevex.library

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

object StatusBarHelper {

    /**
     * Marks the single status view that addStatusBarView puts in the decor view, so a later call
     * can find and remove it by this tag.
     */
    private const val STATUS_BAR_VIEW_TAG = "status_bar_view"

    /**
     * 设置状态栏背景资源（深色模式）与导航栏颜色
     * @param activity
     * @param colorRes 颜色资源
     * @param navigationColor 导航栏颜色
     */
    fun setStatusBarColorAndDark(activity: Activity, @ColorRes colorRes: Int, @ColorInt navigationColor: Int) {
        // A resource gives no colour to measure, so statusLight true decides the icons: on API 23
        // and up it turns light-status-bar appearance off, giving light icons.
        applyStatusAndNavigationBar(activity, colorRes, null, true, navigationColor)
    }

    /**
     * 设置状态栏背景色
     * @param activity
     * @param color 背景颜色
     */
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        // Only status arguments are passed, so applyStatusBar marks hasStatusOnly and leaves the
        // navigation bar's colour and appearance alone.
        applyStatusBar(activity, isTransparent = false, statusColor = color)
    }

    /**
     * 设置状态栏覆盖模式（全屏效果）
     * @param activity
     * @param statusColor 状态栏颜色
     * @param navigationColor 导航栏颜色
     */
    fun setStatusBarOverlay(activity: Activity, @ColorInt statusColor: Int, @ColorInt navigationColor: Int) {
        // Both colours target both bars; isTransparent lets content draw behind them (decor stops
        // fitting system windows on API 30+, FLAG_LAYOUT_NO_LIMITS on 22–29).
        applyStatusBar(
            activity = activity, isTransparent = true, statusColor = statusColor,
            navigationColor = navigationColor,
        )
    }

    /**
     * 设置导航栏背景色
     * @param activity
     * @param color 背景颜色
     */
    fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
        // Only a navigation colour marks hasNavigationOnly; below API 26 applyStatusBar sets no
        // navigation colour or icon flag, so at most window flags change there.
        applyStatusBar(
            activity = activity, isTransparent = false, navigationColor = color,
        )
    }

    /**
     * 设置状态栏与导航栏颜色
     * @param activity
     * @param statusColor 状态栏颜色
     * @param navigationColor 导航栏颜色
     */
    fun setStatusAndNavigationColor(activity: Activity, @ColorInt statusColor: Int, @ColorInt navigationColor: Int) {
        applyStatusAndNavigationBar(activity, null, statusColor, navigationColor = navigationColor)
    }

    /**
     * 设置灯光模式（透明状态栏，白色导航栏）
     * @param activity
     * @param isLightStatusBar 状态栏背景是否为深色
     * @param isLightNavigationBars 导航栏背景是否为深色
     */
    fun setLightMode(activity: Activity, isLightStatusBar: Boolean, isLightNavigationBars: Boolean) {
        // Because navigationColor is non-null, isNavigationBarLight measures white, which
        // isLightColor rates false, so isLightNavigationBars is never consulted. With no status
        // colour the status view is transparent on API 23+ and opaque black on 21–22.
        applyStatusBar(
            activity = activity,
            isTransparent = true,
            statusLight = isLightStatusBar,
            navigationColor = Color.WHITE,
            navigationLight = isLightNavigationBars
        )
    }

    /**
     * 设置状态栏透明模式（不可设置颜色）
     * @param activity
     * @param isDarkTextColor 状态栏文字颜色
     */
    fun setTransparentStatusBar(activity: Activity, isDarkTextColor: Boolean) {
        val window = activity.window
        val sdkInt = Build.VERSION.SDK_INT

        if (Build.VERSION_CODES.LOLLIPOP <= sdkInt) {
            window.run {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // Each branch assigns the whole visibility value, dropping flags set earlier; only
                // the false case on API 23+ adds LIGHT_STATUS_BAR, so true keeps the default light
                // icons.
                if (isDarkTextColor) {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                } else if (sdkInt >= Build.VERSION_CODES.M) {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

                } else {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }

                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes the window honour
                // statusBarColor, here set to transparent.
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
            }

        } else {
            // Below API 21 the translucent flag gives the see-through bar; the content view must
            // already have a first child, so setContentView has to have run first.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            val contentView = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
            val contentChild = contentView.getChildAt(0)
            contentChild.fitsSystemWindows = false
        }
    }

    /**
     * 设置状态栏与导航栏颜色（非透明模式）
     */
    private fun applyStatusAndNavigationBar(
        activity: Activity,
        resourceId: Int? = null,
        statusColor: Int? = null,
        statusLight: Boolean? = null,
        navigationColor: Int
    ) {
        // Always non-transparent; the positional order carries resourceId, statusColor and
        // statusLight through, leaving navigationLight null.
        applyStatusBar(activity, false, resourceId, statusColor, statusLight, navigationColor)
    }

    /**
     * 设置状态栏与导航栏颜色
     */
    private fun applyStatusBar(
        activity: Activity,
        isTransparent: Boolean = false,
        resourceId: Int? = null,
        statusColor: Int? = null,
        statusLight: Boolean? = null,
        navigationColor: Int? = null,
        navigationLight: Boolean? = null,
    ) {
        // A colour, when given, overrides the Boolean: statusColor 0xFF000000 has weighted
        // brightness 0, so isLightColor returns true and the bar gets light icons.
        val isLightStatusBar = isStatusBarLight(statusColor, statusLight)
        val isLightNavigationBars = isNavigationBarLight(navigationColor, navigationLight)
        // A side counts as targeted when any of its arguments is non-null; setStatusBarColor gives
        // hasStatusOnly true and hasNavigationOnly false. If every argument is null both are true,
        // the helpers' when blocks take the hasStatusOnly branch, and the API 21–25 branches skip
        // the status bar.
        val hasStatusOnly = navigationColor == null && navigationLight == null
        val hasNavigationOnly = resourceId == null && statusColor == null && statusLight == null

        applySystemBarAppearance(
            activity = activity,
            isTransparent = isTransparent,
            isLightStatusBar = isLightStatusBar,
            isLightNavigationBars = isLightNavigationBars,
            hasStatusOnly = hasStatusOnly,
            hasNavigationOnly = hasNavigationOnly
        )

        // API 30+ and 26–29 run the same calls; 23–25 handle only status icons and colour; 21–22
        // set only the status colour; below 21 nothing happens here.
        when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> {
                applySystemUiFlags(activity, isLightStatusBar, isLightNavigationBars, hasStatusOnly, hasNavigationOnly)
                applyBarColors(activity, resourceId, statusColor, navigationColor, hasStatusOnly, hasNavigationOnly)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                applySystemUiFlags(activity, isLightStatusBar, isLightNavigationBars, hasStatusOnly, hasNavigationOnly)
                applyBarColors(activity, resourceId, statusColor, navigationColor, hasStatusOnly, hasNavigationOnly)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                if (!hasNavigationOnly) {
                    applyLightStatusBar(activity, isLightStatusBar)
                    applyStatusBarColor(activity, resourceId, statusColor)
                }
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                if (!hasNavigationOnly) {
                    applyStatusBarColor(activity, resourceId, statusColor)
                }
            }
        }
    }

    private fun applyBarColors(
        activity: Activity,
        resourceId: Int?,
        colorInt: Int?,
        navigationColor: Int?,
        hasStatusOnly: Boolean,
        hasNavigationOnly: Boolean
    ) {
        when {
            hasStatusOnly -> {
                applyStatusBarColor(activity, resourceId, colorInt)
            }
            hasNavigationOnly -> {
                applyNavigationBarColor(activity, navigationColor)
            }
            else -> {
                applyStatusBarColor(activity, resourceId, colorInt)
                applyNavigationBarColor(activity, navigationColor)
            }
        }
    }

    private fun applySystemBarAppearance(
        activity: Activity,
        isTransparent: Boolean,
        isLightStatusBar: Boolean,
        isLightNavigationBars: Boolean,
        hasStatusOnly: Boolean,
        hasNavigationOnly: Boolean
    ) {
        when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> {
                // Android 11+ 使用新的 API
                if (isTransparent) {
                    // Only a transparent request stops the decor fitting system windows; a
                    // non-transparent call leaves whatever setting the window already has.
                    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
                }
                val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                controller?.apply {
                    when {
                        hasStatusOnly -> {
                            show(WindowInsetsCompat.Type.statusBars())
                            // isLightStatusBar is true for a dark colour (see isLightColor), so it
                            // is negated to request light icons.
                            isAppearanceLightStatusBars = !isLightStatusBar
                        }
                        hasNavigationOnly -> {
                            show(WindowInsetsCompat.Type.navigationBars())
                            isAppearanceLightNavigationBars = !isLightNavigationBars
                        }
                        else -> {
                            show(WindowInsetsCompat.Type.statusBars())
                            isAppearanceLightStatusBars = !isLightStatusBar
                            show(WindowInsetsCompat.Type.navigationBars())
                            isAppearanceLightNavigationBars = !isLightNavigationBars
                        }
                    }
                }
            }
            // Runs only on API 22–29, so API 21 gets neither flag change.
            Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP -> {
                if (isTransparent) {
                    // Transparent mode lets the window extend past the screen bounds, under both
                    // bars; otherwise the window draws the bar backgrounds so the colours set
                    // later take effect.
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                } else {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    /**
     * 检测是否为暗色
     */
    fun isLightColor(@ColorInt mColor: Int): Boolean {
        // With weighted brightness Y = 0.299R + 0.587G + 0.114B, the result is true when 1 − Y/255
        // ≥ 0.5, that is Y ≤ 127.5: grey 127 gives 0.502, true; grey 128 gives 0.498, false; white
        // gives 0, false.
        return (1 - (0.299 * Color.red(mColor) +
                0.587 * Color.green(mColor) +
                0.114 * Color.blue(mColor)) / 255 >= 0.5)
    }

    /**
     * 获取导航栏高度
     */
    fun getNavigationBarHeight(activity: Activity): Int {
        val resources = activity.resources
        var height = 0
        // 获取虚拟导航栏高度
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // An id of 0 means the platform has no such dimension; the height also stays 0 when
        // hasNavigationBar finds no space taken.
        if (resourceId > 0 && hasNavigationBar(activity)) {
            height = resources.getDimensionPixelSize(resourceId)
        }
        return height
    }

    /**
     * 获取状态栏高度
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // No id check here: a missing dimension gives id 0, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Compares the full physical display size with the size the app may use; any shortfall in
     * either dimension counts as a navigation bar.
     */
    fun hasNavigationBar(activity: Activity): Boolean {
        val windowManager = activity.windowManager
        val d = windowManager.defaultDisplay

        val realDisplayMetrics = DisplayMetrics()
        d.getRealMetrics(realDisplayMetrics)

        val realHeight = realDisplayMetrics.heightPixels
        val realWidth = realDisplayMetrics.widthPixels

        val displayMetrics = DisplayMetrics()
        d.getMetrics(displayMetrics)

        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels

        // Example: real 1080×2400 against usable 1080×2274 leaves a height difference of 126, so
        // the result is true; equal sizes give false.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0
    }

    /**
     * Colour wins over the Boolean; with both null the bar is treated as not light.
     */
    private fun isStatusBarLight(
        statusColor: Int?,
        statusLight: Boolean?
    ): Boolean = if (statusColor != null) {
        isLightColor(statusColor)
    } else {
        statusLight ?: false
    }

    private fun isNavigationBarLight(
        navigationColor: Int?,
        navigationLight: Boolean?
    ): Boolean = if (navigationColor != null) {
        isLightColor(navigationColor)
    } else {
        navigationLight ?: false
    }


    private fun applyLightStatusBar(activity: Activity, isDarkTextColor: Boolean) {
        activity.apply {
            val window = this.window
            // The whole visibility value is written, but getLightStatusBarFlags starts from the
            // current value, so only LIGHT_STATUS_BAR changes.
            window.decorView.systemUiVisibility =
                getLightStatusBarFlags(this, isDarkTextColor)
        }
    }

    /**
     * Returns the current decor visibility with only LIGHT_NAVIGATION_BAR changed; nothing is
     * written, so the caller must assign the result.
     */
    @TargetApi(26)
    private fun getLightNavigationBarFlags(
        activity: Activity,
        isLightNavigationBar: Boolean,
    ): Int {
        activity.apply {
            val uiVisibility = this.window.decorView.systemUiVisibility
            // Like the status variant, false adds the flag and true clears it.
            return if (!isLightNavigationBar) {
                uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                uiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
    }

    /**
     * Returns the current visibility with only LIGHT_STATUS_BAR changed; applyLightStatusBar and
     * applySystemUiFlags write it back.
     */
    @TargetApi(23)
    private fun getLightStatusBarFlags(
        activity: Activity,
        isDarkTextColor: Boolean
    ): Int {
        activity.apply {
            val uiVisibility = this.window.decorView.systemUiVisibility
            // True clears a LIGHT_STATUS_BAR set earlier.
            return if (!isDarkTextColor) {
                uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                uiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    private fun applyStatusBarColor(activity: Activity, @DrawableRes resourceId: Int?, colorInt: Int?) {
        // The window color is cleared so that only the added view shows. Each call replaces the
        // view an earlier call added to the decor view.
        activity.window.statusBarColor = Color.TRANSPARENT
        // A resource id takes precedence, and the colour is then ignored.
        if (resourceId != null) {
            addStatusBarView(activity = activity, res = resourceId)
        } else {
            // On API 21–22 the colour goes through toBlackColor, so the view is opaque black
            // whatever colorInt is, null included; elsewhere null becomes 0, fully transparent.
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // 5.0 ~ 6.0 之间使用明度为零的颜色
                addStatusBarView(
                    activity = activity,
                    color = toBlackColor(colorInt ?: 0)
                )
            } else {
                addStatusBarView(
                    activity = activity,
                    color = colorInt ?: 0
                )
            }
        }
    }

    /**
     * 添加StatusBar控件
     */
    private fun addStatusBarView(
        activity: Activity,
        @DrawableRes res: Int? = null,
        @ColorInt color: Int? = null
    ) {
        val decorView = activity.window.decorView as ViewGroup
        // The view an earlier call added is taken away, so its colour can't show beneath.
        decorView.findViewWithTag<View>(STATUS_BAR_VIEW_TAG)?.let { decorView.removeView(it) }
        // Built with the application context, full width and the height from getStatusBarHeight.
        val statusBarView = View(activity.applicationContext).apply {
            tag = STATUS_BAR_VIEW_TAG
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity)
            )
            if (res == null) {
                this.setBackgroundColor(color ?: 0)
            } else {
                this.setBackgroundResource(res)
            }
        }
        decorView.addView(statusBarView)
    }

    /**
     * Setting the HSV value to 0 gives black for any hue and saturation, and HSVToColor returns it
     * opaque: 0xFF3366CC becomes 0xFF000000.
     */
    private fun toBlackColor(@ColorInt color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] = hsv[2] * 0.0f    // 值组成
        return Color.HSVToColor(hsv)
    }

    private fun applyNavigationBarColor(activity: Activity, colorInt: Int?) {
        activity.window.navigationBarColor = colorInt ?: 0

    }

    @TargetApi(26)
    private fun applySystemUiFlags(
        activity: Activity,
        isLightStatusBar: Boolean,
        isLightNavigationBars: Boolean,
        isOnlyWithStatusColor: Boolean,
        isOnlyWithNavigationColor: Boolean
    ) {
        // Each branch starts from the current decor flags; the combined case adjusts
        // LIGHT_STATUS_BAR first, then sets LIGHT_NAVIGATION_BAR when isLightNavigationBars is
        // false and clears it when true, so both land in one write.
        val uiVisibility = when {
            isOnlyWithStatusColor -> {
                getLightStatusBarFlags(activity, isLightStatusBar)
            }
            isOnlyWithNavigationColor -> {
                getLightNavigationBarFlags(activity, isLightNavigationBars)
            }
            else -> {
                val statusFlags = getLightStatusBarFlags(activity, isLightStatusBar)
                if (isLightNavigationBars) statusFlags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                else statusFlags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
        activity.window.decorView.systemUiVisibility = uiVisibility
    }


}
