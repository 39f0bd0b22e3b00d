/*
 * A drop-down filter popup that lets the user pick income and expense transaction types from a
 * bill config, each shown in a three-column grid. Building the popup inflates the layout, finds
 * its views and then sets up the window and both adapters, in that order. toggle either shows the
 * popup under an anchor and slides the content down, or starts the animated dismiss. The
 * overridden dismiss only plays the reverse slide, and the window closes through
 * dismissImmediately when that animation ends. Confirm hands both adapters' selections to the
 * listener, reset clears both grids, and a tap on the root layout dismisses the popup.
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
import android.view.Gravity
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torsavio.module.basecommon.extens.dp2px
import com.torsavio.module.basecommon.response.wallet.BillConfig
import com.dorrenor.module.personmodule.R
import com.bralevex.library.BillFilterAdapter
import com.bralevex.library.ItemClickListener
import com.bralevex.library.ViewClickHelper

/**
 * incomeSelected and outlaySelected may be null, in which case setupPopup replaces them with empty
 * SparseArrays; filterType chooses which of the two sections stay visible.
 */
class BillFilterPopup(
    private val context: Context,
    private val billConfig: BillConfig,
    private var incomeSelected: SparseArray<Int>?,
    private var outlaySelected: SparseArray<Int>?,
    private val filterType: Int
) : PopupWindow(context) {
    /**
     * Set through setListener; while it is null, confirm only dismisses the popup.
     */
    private var listener: OnFilterConfirmListener? = null
    private var rootLayout: FrameLayout? = null
    private var contentLayout: LinearLayout? = null
    private var outlayLayout: LinearLayout? = null
    private var incomeLayout: LinearLayout? = null
    private var incomeRecycler: RecyclerView? = null
    private var outlayRecycler: RecyclerView? = null
    private var confirmButton: Button? = null
    private var resetButton: TextView? = null
    private var backgroundView: View? = null
    private var incomeAdapter: BillFilterAdapter? = null
    private var outlayAdapter: BillFilterAdapter? = null

    init {
        // contentView must exist before initViews looks up its children, and those fields must be
        // filled before setupPopup uses them.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bill_filter, null, false)
        initViews()
        setupPopup()
    }

    private fun initViews() {
        rootLayout = contentView.findViewById(R.id.fl_root)
        contentLayout = contentView.findViewById(R.id.ll_content)
        outlayLayout = contentView.findViewById(R.id.ll_outlay)
        incomeLayout = contentView.findViewById(R.id.ll_income)
        incomeRecycler = contentView.findViewById(R.id.rv_income_filter)
        outlayRecycler = contentView.findViewById(R.id.rv_outlay_filter)
        confirmButton = contentView.findViewById(R.id.btn_confirm)
        resetButton = contentView.findViewById(R.id.btn_reset)
        backgroundView = contentView.findViewById(R.id.iv_background)
    }

    // Slides the content out; the window itself is closed when the animation ends
    override fun dismiss() {
        animateSlide(false, contentLayout)
    }

    /**
     * Calls PopupWindow.dismiss directly, because the overridden dismiss only starts an animation;
     * the end of the hide animation calls this to actually close the window.
     */
    fun dismissImmediately() {
        super.dismiss()
    }

    fun toggle(anchor: View) {
        if (!isShowing) {
            // The window is shown below the anchor with no offset, and the content then slides in
            // from above.
            PopupWindowCompat.showAsDropDown(this, anchor, 0, 0, Gravity.NO_GRAVITY)
            animateSlide(true, contentLayout)
        } else {
            dismiss()
        }
    }

    fun setupPopup() {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Outside touches and focus let taps outside the window and the back key close it.
        isOutsideTouchable = true
        isFocusable = true
        animationStyle = R.style.window_animate_style
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Nulls are swapped for empty arrays before they reach the adapters, so each adapter gets
        // a non-null selection.
        if (incomeSelected == null) {
            incomeSelected = SparseArray()
        }
        if (outlaySelected == null) {
            outlaySelected = SparseArray()
        }
        // A filterType of 1 hides the expense section and 2 hides the income section; 0 or any
        // other value leaves both visible.
        when(filterType) {
            0 -> {

            }
            1 -> {
                outlayLayout?.visibility = View.GONE
            }
            2 -> {
                incomeLayout?.visibility = View.GONE
            }
        }
        when(filterType) {
            0 -> {

            }
            1 -> {
                outlayLayout?.visibility = View.GONE
            }
            2 -> {
                incomeLayout?.visibility = View.GONE
            }
        }

        // Three columns, which matches the position % 3 check in GridSpacingItemDecoration.
        incomeRecycler?.layoutManager = GridLayoutManager(context, 3)
        outlayRecycler?.layoutManager = GridLayoutManager(context, 3)
        incomeRecycler?.addItemDecoration(GridSpacingItemDecoration())
        outlayRecycler?.addItemDecoration(GridSpacingItemDecoration())
        incomeAdapter = BillFilterAdapter()
        outlayAdapter = BillFilterAdapter()
        incomeAdapter?.setSelected(incomeSelected)
        outlayAdapter?.setSelected(outlaySelected)
        incomeRecycler?.adapter = incomeAdapter
        outlayRecycler?.adapter = outlayAdapter
        incomeAdapter?.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast expects each item to be a BillConfig.ConfigType, which is what the
                // lists from transactionsType below supply.
                incomeAdapter?.onItemSelected(position, adapter.getItem(position) as BillConfig.ConfigType)
            }

        })
        outlayAdapter?.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                outlayAdapter?.onItemSelected(position, adapter.getItem(position) as BillConfig.ConfigType)
            }
        })
        // If transactionsType is null, neither adapter gets data and both grids stay empty.
        billConfig.transactionsType?.let {
            incomeAdapter?.setNewInstance(it.income?.toMutableList())
            outlayAdapter?.setNewInstance(it.expend?.toMutableList())
        }

        rootLayout?.let {
            // A tap on the root layout closes the popup through the animated dismiss.
            ViewClickHelper.setClickListener(it) {
                dismiss()
            }
        }
        confirmButton?.let {
            ViewClickHelper.setClickListener(it) {
                // The selections are read before dismiss, while the adapters still hold the user's
                // choices.
                listener?.onConfirm(incomeAdapter?.getSelected(), outlayAdapter?.getSelected())
                dismiss()
            }
        }
        resetButton?.let {
            ViewClickHelper.setClickListener(it) {
                incomeAdapter?.reset()
                outlayAdapter?.reset()
            }
        }

    }

    /**
     * Posting to the view delays the work until the view has been laid out, so that its height is
     * known. To show, the content moves from minus its height to 0; to hide, it moves from 0 back
     * to minus its height. For example, a 600 px content slides from y = -600 to 0 over 300 ms.
     */
    private fun animateSlide(show: Boolean, view: View?) {
        view?.post(object : Runnable {
            override fun run() {
                val contentH = view.height
                val animator = ValueAnimator.ofFloat(
                    if (show) {
                        -contentH.toFloat()
                    } else {
                        0f
                    },
                    if (show) {
                        0f
                    } else {
                        -contentH.toFloat()
                    }
                )
                animator.duration = 300L
                animator.repeatCount = 0
                animator.addUpdateListener {
                    val value = it.animatedValue as Float
                    view.y = value
                    if (!show) {
                        // Only while hiding, the background alpha is set to 1 minus the current
                        // offset divided by the animator's duration.
                        backgroundView?.alpha = 1 - Math.abs(value) / it.duration
                    }
                }
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Only the hide animation closes the window; the show animation just
                        // leaves the content in place.
                        if (!show) {
                            dismissImmediately()
                        }
                    }
                })
                animator.start()
            }
        })
    }

    fun setListener(listener: OnFilterConfirmListener?) {
        this.listener = listener
    }

    fun getListener(): OnFilterConfirmListener? {
        return listener
    }

    interface OnFilterConfirmListener {
        fun onConfirm(incomeSelected: SparseArray<Int>?, outlaySelected: SparseArray<Int>?)
    }

    /**
     * Gives every cell a 13 dp left gap and a 14 dp bottom gap, but removes the left gap for the
     * first column, such as positions 0, 3 and 6, so that the grid starts flush with the left
     * edge.
     */
    class GridSpacingItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = dp2px(13f)
            outRect.bottom = dp2px(14f)
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0
            }
        }
    }

    companion object {
    }
}
