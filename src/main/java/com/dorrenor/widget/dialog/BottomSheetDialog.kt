/*
 * Two-button confirmation dialog with a title and message, pinned to the bottom of the screen. The
 * text fields and listeners are read only in onCreate, so they take effect only if set before the
 * first show. Either button dismisses the dialog if it is showing and then calls its listener, if
 * any, with BUTTON_NEGATIVE or BUTTON_POSITIVE.
 */
package com.dorrenor.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.dorrenor.widget.R
import com.bralevex.library.DensityUtil

@SuppressLint("NewApi")
class BottomSheetDialog protected constructor(context: Context) : Dialog(context) {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveText: CharSequence? = null
    private var negativeListener: DialogInterface.OnClickListener? = null
    private var positiveListener: DialogInterface.OnClickListener? = null
    /**
     * Constructor context, kept for inflating the layout and reading display metrics in onCreate.
     */
    private var dialogContext: Context? = context;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentView = LayoutInflater.from(dialogContext).inflate(R.layout.layout_bottom_sheet, null)

        val mTitleView = contentView.findViewById<TextView>(R.id.dialog_title)
        val mMsgView = contentView.findViewById<TextView>(R.id.dialog_msg)
        val negText = contentView.findViewById<TextView>(R.id.btn_negative)
        val posText = contentView.findViewById<TextView>(R.id.btn_positive)

        // A null title or message shows as blank, and null button texts fall back to the
        // R.string.str_dialog_negative and R.string.str_dialog_positive strings.
        mTitleView.text = this.title ?: ""
        mMsgView.text = this.message ?: ""
        negText.text = this.negativeText ?: getContext().getString(R.string.str_dialog_negative)
        posText.text = this.positiveText ?: getContext().getString(R.string.str_dialog_positive)

        negText.setOnClickListener {
            // Because the dialog is dismissed first, the listener runs with the dialog already
            // closed.
            if (this.isShowing) {
                dismiss()
            }
            this.negativeListener?.onClick( this, DialogInterface.BUTTON_NEGATIVE)
        }

        posText.setOnClickListener {
            if (this.isShowing) {
                dismiss()
            }
            this.positiveListener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
        }

        setContentView(contentView)

        val layoutParams = contentView.layoutParams
        // Screen width in pixels minus the DensityUtil.dp2px result for 20f.
        layoutParams.width = dialogContext!!.resources.displayMetrics.widthPixels-DensityUtil.dp2px(context, 20f)

        contentView.layoutParams = layoutParams

        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
    }
}
