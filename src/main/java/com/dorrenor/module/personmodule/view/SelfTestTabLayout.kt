/*
 * Compound view for one entry of a self-test list, with a title, a status icon and a subtitle
 * inflated from layout_self_test_tab. Setting status restyles these children to one of four
 * states. title writes the label, which starts from the tab_test_title XML attribute, and
 * subTitleClickListener hooks up taps on the subtitle. The init block inflates the layout before
 * any setter touches the children, because the setters look them up by id.
 */
package com.dorrenor.module.personmodule.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dorrenor.module.personmodule.R
import com.bralevex.library.ViewClickHelper

class SelfTestTabLayout @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr) {
    /**
     * Status codes accepted by status; any other value, including null, is stored without changing
     * the views.
     */
    companion object {
        const val TO_TEST_STATUS = 1
        const val TESTED_SUCCESS_STATUS = 2
        const val TESTED_FAIL_STATUS = 3
        const val TESTED_RETRY_STATUS = 4
    }

    /**
     * The initializer assigns the backing field directly without running this setter, so the
     * children show their layout defaults until init() runs or status is assigned.
     */
    var status: Int? = TO_TEST_STATUS
    set(value) {
        field = value
        when(value){
            // Pending state: grey title, no icon, and an orange "to be tested" subtitle.
            TO_TEST_STATUS ->{
                findViewById<TextView>(R.id.tv_title)?.setTextColor(Color.parseColor("#666666"))
                findViewById<ImageView>(R.id.iv_status)?.visibility = GONE
                findViewById<TextView>(R.id.tv_sub_title)?.visibility = VISIBLE
                findViewById<TextView>(R.id.tv_sub_title)?.setTextColor(Color.parseColor("#FE8D17"))
                findViewById<TextView>(R.id.tv_sub_title)?.text = context.getString(R.string.to_be_tested)
            }
            // Success and failure differ only in the icon drawable; both hide the subtitle and
            // show the icon.
            TESTED_SUCCESS_STATUS ->{
                findViewById<TextView>(R.id.tv_title)?.setTextColor(ContextCompat.getColor(context,R.color.text_dark))
                findViewById<ImageView>(R.id.iv_status)?.visibility = VISIBLE
                findViewById<TextView>(R.id.tv_sub_title)?.visibility = GONE
                findViewById<ImageView>(R.id.iv_status)?.setImageResource(R.drawable.ic_test_success)
            }
            TESTED_FAIL_STATUS ->{
                findViewById<TextView>(R.id.tv_title)?.setTextColor(ContextCompat.getColor(context,R.color.text_dark))
                findViewById<ImageView>(R.id.iv_status)?.visibility = VISIBLE
                findViewById<TextView>(R.id.tv_sub_title)?.visibility = GONE
                findViewById<ImageView>(R.id.iv_status)?.setImageResource(R.drawable.ic_test_fail)
            }
            // Retry hides the icon and shows a red "click to view" subtitle, which is the view
            // that subTitleClickListener is attached to.
            TESTED_RETRY_STATUS ->{
                findViewById<TextView>(R.id.tv_title)?.setTextColor(ContextCompat.getColor(context,R.color.text_dark))
                findViewById<ImageView>(R.id.iv_status)?.visibility = GONE
                findViewById<TextView>(R.id.tv_sub_title)?.visibility = VISIBLE
                findViewById<TextView>(R.id.tv_sub_title)?.setTextColor(ContextCompat.getColor(context,R.color.color_FF4C57))
                findViewById<TextView>(R.id.tv_sub_title)?.text = context.getString(R.string.click_to_view)
            }
        }
    }

    var title : String? = null
    set(value) {
        field = value
        // A null title leaves the current text unchanged.
        value?.let {
            findViewById<TextView>(R.id.tv_title)?.text  = it
        }
    }

    /**
     * Runs the status setter with TO_TEST_STATUS so the pending styling is actually applied to the
     * children.
     */
    fun init(){
        status = TO_TEST_STATUS
    }

    var subTitleClickListener : View.OnClickListener? = null
    set(value) {
        field = value
        ViewClickHelper.setOnClickListener(findViewById<TextView>(R.id.tv_sub_title),value)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_self_test_tab, this)
        // Reads the tab_test_title attribute; recycle releases the TypedArray, which must not be
        // used afterwards.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelfTestTabLayout)
        val title = typedArray.getString(R.styleable.SelfTestTabLayout_tab_test_title)
        this.title = title
        typedArray.recycle()
    }
}
