/*
 * Builds a toolbar view by inflating layout_toolbar into this RelativeLayout, finding its title,
 * menu, icon and red-dot children, and exposing properties whose setters write straight to those
 * children. Construction reads the CustomToolbar styled attributes in a fixed order: colour mode,
 * gradient, texts, colours, sizes and navigation icon. It then applies the results once more. The
 * colour mode, the gradient resource and the text colours all write to the same child views, so
 * whichever setter runs last decides the visible colours. Each Java-style setX method forwards to
 * its Kotlin property, whose own setter is renamed to assignX.
 */
package com.dorrenor.widget.toolbar

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorrenor.widget.R

class CustomToolbar @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    //region title common
    fun setTitle(value: String?) { title = value }
    /**
     * Renaming the generated setter avoids a JVM signature clash with setTitle above, which Java
     * callers use and which routes through this property. A null title is stored but leaves the
     * previous text on the view.
     */
    @set:JvmName("assignTitle")
    var title: String? = null
        set(value) {
            field = value
            value?.let {
                tvTitle.text = it
            }
        }
    fun setTitleColor(value: Int) { titleColor = value }
    @set:JvmName("assignTitleColor")
    var titleColor: Int =
        ContextCompat.getColor(context, R.color.white)
        set(value) {
            // The colour goes straight to the view. A later colour-mode change recolours the view
            // without updating this field.
            field = value
            tvTitle.setTextColor(value)
        }

    /**
     * The value reaches TextView.setTextSize(float), which reads it as sp, so 18f shows as 18sp.
     */
    var titleSize: Float = 18f
        set(value) {
            field = value
            tvTitle.textSize = value
        }
    //endregion

    //region common private
    private lateinit var rlToolbar: RelativeLayout
    private lateinit var tvTitle: TextView
    private lateinit var tvMenu: TextView
    private lateinit var ivNavigationIcon: ImageView
    private lateinit var ivMenuIcon: ImageView

    private lateinit var ivMenuIconRedTip: ImageView
    private lateinit var ivNavigationIconRedTip: ImageView
    private lateinit var tvEndMenu: TextView
    //endregion

    //region end menu common
    fun setMenuText(value: String?) { menuText = value }
    @set:JvmName("assignMenuText")
    var menuText: String? = null
        set(value) {
            field = value
            value?.let {
                tvMenu.text = it
            }
        }
    var menuTextColor: Int = ContextCompat.getColor(context, R.color.white)
        set(value) {
            field = value
            tvMenu.setTextColor(value)
        }
    var menuTextSize: Float = 14f
        set(value) {
            field = value
            tvMenu.textSize = value
        }

    fun setMenuListener(value: (() -> Unit)?) { menuListener = value }
    @set:JvmName("assignMenuListener")
    var menuListener: (() -> Unit)? = null
        set(value) {
            // A null listener is stored, but any click listener already on the menu text stays
            // attached.
            field = value
            value?.let {
                tvMenu.setOnClickListener {
                    value()
                }
            }
        }
    private var navRedTipVisible = false
    fun setNavRedTipVisible(visible: Boolean) {
        navRedTipVisible = visible
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        ivNavigationIconRedTip.visibility = if (visible) VISIBLE else GONE
    }
    //endregion

    //region end menu icon only
    fun setMenuIcon(value: Int) { menuIcon = value }
    @set:JvmName("assignMenuIcon")
    var menuIcon: Int = -1
        set(value) {
            // -1 means no icon. Any other value makes the menu icon visible and loads that
            // resource, while -1 leaves the icon's visibility and image as they were.
            field = value
            if (value != -1) {
                ivMenuIcon.visibility = VISIBLE
                ivMenuIcon.setImageResource(value)
            }
        }

    private var redTipVisible = false
        private set

    fun setRedTipVisible(visible: Boolean) {
        redTipVisible = visible
        ivMenuIconRedTip.visibility = if (visible) VISIBLE else GONE
    }

    fun setMenuIconListener(value: (() -> Unit)?) { menuIconListener = value }
    @set:JvmName("assignMenuIconListener")
    var menuIconListener: (() -> Unit)? = null
        set(value) {
            field = value
            value?.let {
                ivMenuIcon.setOnClickListener { value() }
            }
        }
    //endregion

    //region navigation
    fun setNavigationIcon(value: Int) { navigationIcon = value }
    @set:JvmName("assignNavigationIcon")
    var navigationIcon: Int = -1
        set(value) {
            field = value
            // -1 leaves the current image unchanged. Init reads the attribute with the same
            // default.
            if (value != -1) {
                ivNavigationIcon.setImageResource(value)
            }
        }

    fun setNavigationListener(value: (() -> Unit)?) { navigationListener = value }
    @set:JvmName("assignNavigationListener")
    var navigationListener: (() -> Unit)? = null
        set(value) {
            field = value
            value?.let {
                ivNavigationIcon.setOnClickListener { value() }
            }
        }
    //endregion

    //region toolbarColor
    // 0: default skin, 1: light skin, 2: custom gradient background
    fun setToolbarColorMode(value: Int) { toolbarColorMode = value }
    @set:JvmName("assignToolbarColorMode")
    var toolbarColorMode: Int = 0
        set(value) {
            field = value
            // Each mode sets the title colour, the menu colour and the background together. Values
            // other than 0, 1 and 2 match no branch and change nothing. Mode 2 acts only once a
            // gradient resource is stored; while gradientColor is -1 it just records the mode.
            when (value) {
                2 -> {
                    if (gradientColor != -1) {
                        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                        tvMenu.setTextColor(ContextCompat.getColor(context, R.color.white))
                        rlToolbar.background =
                            ContextCompat.getDrawable(
                                context,
                                gradientColor
                            )
                    }
                }
                1 -> {
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_black2))
                    tvMenu.setTextColor(ContextCompat.getColor(context, R.color.text_indigo2))
                    rlToolbar.background =
                        ColorDrawable(
                            ContextCompat.getColor(
                                context,
                                R.color.white
                            )
                        )
                }
                0 -> {
                    //默认皮肤
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                    tvMenu.setTextColor(ContextCompat.getColor(context, R.color.white))
                    rlToolbar.background =
                        ColorDrawable(
                            ContextCompat.getColor(
                                context,
                                R.color.colorPrimary
                            )
                        )
                }
            }
        }

    /**
     * true selects mode 0 (primary background, white text) and false selects mode 1 (white
     * background, dark text).
     */
    fun setDarkMode(value: Boolean) {
        darkMode = value
        if (value) {
            //暗黑皮肤
            toolbarColorMode = 0
        } else {
            toolbarColorMode = 1
        }
    }

    private var darkMode = false


    //region gradientColor
    fun setGradientColor(value: Int) { gradientColor = value }
    @set:JvmName("assignGradientColor")
    var gradientColor = -1
        set(value) {
            field = value
            // The resource is applied only while mode 2 is active and the id is positive.
            // Otherwise it is only stored, and a later switch to mode 2 uses it.
            if (toolbarColorMode == 2) {
                if (value > 0) {
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                    tvMenu.setTextColor(ContextCompat.getColor(context, R.color.white))
                    rlToolbar.background = ContextCompat.getDrawable(
                        context,
                        value
                    )
                }
            }
        }
    //endregion

    init {
        // Inflate the layout
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this, true)
        // The lookups must follow inflation, and every property setter below touches these
        // lateinit views, so no setter may run before them.
        rlToolbar = findViewById(R.id.rl_toolbar)
        tvTitle = findViewById(R.id.tv_title)
        tvMenu = findViewById(R.id.tv_menu)
        ivNavigationIcon = findViewById(R.id.iv_navigation_icon)
        ivMenuIcon = findViewById(R.id.iv_menu_icon)
        ivMenuIconRedTip = findViewById(R.id.iv_menu_icon_red_tip)
        ivNavigationIconRedTip = findViewById(R.id.iv_navigation_icon_red_tip)
        tvEndMenu = findViewById(R.id.tv_end_menu)
        // Get custom attributes
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomToolbar)
        // The mode is set before the gradient. For mode 2, this call finds gradientColor still -1
        // and does nothing; the next assignment then sets the drawable and white text.
        toolbarColorMode = typedArray.getInt(R.styleable.CustomToolbar_toolbarColorMode, 0)
        // The attribute is read as a resource id, then passed to getDrawable.
        gradientColor =
            typedArray.getResourceId(R.styleable.CustomToolbar_gradientColor, -1)
        title = typedArray.getString(R.styleable.CustomToolbar_title)
        menuText = typedArray.getString(R.styleable.CustomToolbar_menuText)
        // The title and menu colour setters run after the mode setter; without the attribute the
        // default is the colour that mode 0 or 1 chose, so only a given colour replaces it.
        titleColor = typedArray.getColor(
            R.styleable.CustomToolbar_titleColor,
            ContextCompat.getColor(context, if (toolbarColorMode == 1) R.color.text_black2 else R.color.white)
        )
        menuTextColor = typedArray.getColor(
            R.styleable.CustomToolbar_menuTextColor,
            ContextCompat.getColor(context, if (toolbarColorMode == 1) R.color.text_indigo2 else R.color.white)
        )
        // Sizes are read with getFloat and passed on as sp. The defaults of 18 and 14 match the
        // property defaults.
        titleSize = typedArray.getFloat(R.styleable.CustomToolbar_titleTextSize, 18f)
        menuTextSize = typedArray.getFloat(R.styleable.CustomToolbar_menuTextSize, 14f)
        navigationIcon = typedArray.getResourceId(R.styleable.CustomToolbar_navigationIcon, -1)

        // Recycling hands the TypedArray back for reuse, so every attribute read must come before
        // this call.
        typedArray.recycle()

        // Apply styles
        title?.let { tvTitle.text = it }
        menuText?.let { tvMenu.text = it }
        tvTitle.setTextColor(titleColor)
        tvMenu.setTextColor(menuTextColor)
        tvTitle.textSize = titleSize
        tvMenu.textSize = menuTextSize

        if (navigationIcon != -1) {
            ivNavigationIcon.setImageResource(navigationIcon)
        }

        // In mode 2 with a gradient, the title and menu text are forced back to white after the
        // colour setters ran. Example: a red titleColor attribute in mode 2 ends as white text on
        // the gradient drawable.
        if (gradientColor != -1 && toolbarColorMode == 2) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
            tvMenu.setTextColor(ContextCompat.getColor(context, R.color.white))
            rlToolbar.background =
                ContextCompat.getDrawable(context, gradientColor)
        }
    }
}
