/*
 * A drop-down popup lets the user pick income and outlay bill categories from two three-column
 * grids and reports the picks. The constructor inflates the layout, binds its views, then
 * configures them. show() anchors the window and slides the content down. dismiss() is overridden
 * to slide the content up first, and the real dismissal runs through dismissWindow() once the
 * animation ends. Selection state is read back from the two grid adapters, which are seeded from
 * the passed sparse arrays, and the confirm button hands it to filterListener.
 */
package com.dorrenor.module.personmodule.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dmap.api.onClick
import com.torsavio.module.basecommon.extens.dpToPx
import com.torsavio.module.basecommon.response.wallet.BillConfig
import com.dorrenor.module.personmodule.R
import com.dorrenor.module.personmodule.adapter.BillFilterGridAdapter
import kotlin.math.abs

/**
 * filterType 1 hides the outlay section, 2 hides the income section, and any other value leaves
 * both visible.
 */
class BillFilterPopupWindow(
    private val context: Context,
    private val billConfig: BillConfig,
    private var incomeArray: SparseArray<Int>?,
    private var outlayArray: SparseArray<Int>?,
    private var filterType: Int
) : PopupWindow(context) {
    private var contentLayout: LinearLayout? = null
    private var rootLayout: FrameLayout? = null
    private var backgroundView: View? = null

    private var incomeLayout: LinearLayout? = null
    private var outlayLayout: LinearLayout? = null
    private var incomeRecyclerView: RecyclerView? = null
    private var outlayRecyclerView: RecyclerView? = null
    private var confirmButton: Button? = null
    private var resetButton: TextView? = null

    private var incomeAdapter: BillFilterGridAdapter? = null
    private var outlayAdapter: BillFilterGridAdapter? = null

    var filterListener: OnFilterConfirmListener? = null


    /**
     * contentView must be assigned before bindViews(), which looks every view up from it, and
     * setupViews() needs those bound views.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_bill_filter, null, false).also {
            contentView = it
        }
        bindViews()
        setupViews()
    }

    private fun bindViews() {
        rootLayout = contentView.findViewById(R.id.fl_root)
        contentLayout = contentView.findViewById(R.id.ll_content)

        outlayLayout = contentView.findViewById(R.id.ll_outlay)
        incomeLayout = contentView.findViewById(R.id.ll_income)

        incomeRecyclerView = contentView.findViewById(R.id.rv_income_filter)
        outlayRecyclerView = contentView.findViewById(R.id.rv_outlay_filter)
        confirmButton = contentView.findViewById(R.id.btn_confirm)
        resetButton = contentView.findViewById(R.id.btn_reset)
        backgroundView = contentView.findViewById(R.id.iv_background)
    }

    /**
     * Calls PopupWindow's own dismissal and skips the animated override; the slide-out end
     * listener uses this to actually close the window.
     */
    fun dismissWindow() {
        super.dismiss()
    }

    /**
     * Every call to dismiss() only starts the slide-out animation, and the window closes when that
     * animation finishes.
     */
    override fun dismiss() {
        animateSlide(false, contentLayout)
    }

    private fun setupViews() {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true
        // 设置显示动画
        animationStyle = R.style.window_animate_style
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Null selection arrays are replaced with empty ones, so each adapter is always given a
        // non-null SparseArray.
        if (incomeArray == null) {
            incomeArray = SparseArray()
        }
        if (outlayArray == null) {
            outlayArray = SparseArray()
        }
        // 1: income only, 2: outlay only
        when (filterType) {
            1 -> outlayLayout?.visibility = View.GONE
            2 -> incomeLayout?.visibility = View.GONE
        }
        when (filterType) {
            1 -> outlayLayout?.visibility = View.GONE
            2 -> incomeLayout?.visibility = View.GONE
        }
        incomeRecyclerView?.apply {
            // Three columns per row, which Grid3ItemDecoration's modulo-3 check relies on.
            layoutManager = GridLayoutManager(this@BillFilterPopupWindow.context, 3)
            addItemDecoration(Grid3ItemDecoration())
        }
        outlayRecyclerView?.apply {
            layoutManager = GridLayoutManager(this@BillFilterPopupWindow.context, 3)
            addItemDecoration(Grid3ItemDecoration())
        }
        incomeAdapter = BillFilterGridAdapter().apply {
            setSelectArr(incomeArray)
        }
        outlayAdapter = BillFilterGridAdapter().apply {
            setSelectArr(outlayArray)
        }
        incomeRecyclerView?.adapter = incomeAdapter
        outlayRecyclerView?.adapter = outlayAdapter
        incomeAdapter?.setOnItemClickListener { adapter, view, position ->
            incomeAdapter?.let {
                // Each tap passes the position and the tapped ConfigType to this adapter; confirm
                // later reads selections back through getAllSelectTypes().
                val type = adapter.getItem(position) as BillConfig.ConfigType
                it.setSelectType(position, type)
            }
        }
        outlayAdapter?.setOnItemClickListener { adapter, view, position ->
            outlayAdapter?.let {
                val type = adapter.getItem(position) as BillConfig.ConfigType
                it.setSelectType(position, type)
            }
        }
        // If transactionsType is null, neither grid receives any data.
        billConfig.transactionsType?.also {
            incomeAdapter?.setNewData(it.income)
            outlayAdapter?.setNewData(it.expend)
        }
        // A tap on the root layout dismisses the window with the slide-out animation.
        rootLayout?.onClick {
            dismiss()
        }
        confirmButton?.onClick {
            // The listener receives each adapter's current selections, and dismiss() then runs
            // after it returns.
            filterListener?.onConfirm(
                incomeArray = incomeAdapter?.getAllSelectTypes(),
                outlayArray = outlayAdapter?.getAllSelectTypes()
            )
            dismiss()
        }

        // Reset clears both grids but leaves the window open.
        resetButton?.onClick {
            incomeAdapter?.resetType()
            outlayAdapter?.resetType()
        }

    }

    /**
     * Works as a toggle: calling it while the window is showing starts the animated dismissal
     * instead.
     */
    fun show(anchor: View) {
        if (!isShowing) {
            PopupWindowCompat.showAsDropDown(this, anchor, 0, 0, 0)
            // 执行弹出动画
            animateSlide(true, contentLayout)
        } else {
            dismiss()
        }
    }

    private fun animateSlide(show: Boolean, contentView: View?) {
        // Posting defers the work until after layout, so height is the measured value rather than
        // 0.
        contentView?.post {
            val height = contentView.height
            // Showing animates y from -height to 0, and hiding animates from 0 to -height; with
            // height 600, showing runs -600 to 0.
            val valueAnim = ValueAnimator.ofFloat(
                if (show) -height.toFloat() else 0f,
                if (show) 0f else -height.toFloat()
            )
            valueAnim.duration = animDuration
            valueAnim.repeatCount = 0
            valueAnim.addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Float
                contentView.y = animatedValue
                if (!show) {
                    // Background fade applies only while hiding and divides by the duration, 300;
                    // at value -150 alpha is 1 - 150/300 = 0.5.
                    backgroundView?.alpha = 1f - (abs(animatedValue) / animation.duration)
                }
            }
            valueAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Only the hide animation closes the window, so a show animation never
                    // dismisses it.
                    if (!show) {
                        dismissWindow()
                    }
                }
            })
            valueAnim.start()
        }
    }

    class Grid3ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = 13f.dpToPx()
            outRect.bottom = 14f.dpToPx()
            // The layout position serves as the column index, so positions 0, 3 and 6 get no left
            // gap; other items get 13dp on the left, and every item gets 14dp below.
            val spanIndex = parent.getChildLayoutPosition(view)
            if (spanIndex % 3 == 0) {
                outRect.left = 0
            }
        }

    }

    /**
     * Callback fired by the confirm button with the two adapters' selected types.
     */
    interface OnFilterConfirmListener {
        fun onConfirm(incomeArray: SparseArray<Int>?, outlayArray: SparseArray<Int>?)
    }

    companion object {
        /**
         * Duration in milliseconds for both the slide-in and the slide-out animation.
         */
        const val animDuration = 300L
    }
}
