/*
 * Bottom-anchored dialog that wraps a caller-supplied view in R.layout.layout_bottom_dialog.
 * setCustomView and setBackgroundRes only store values, and onCreate reads them, so both must be
 * set before the dialog is first shown.
 */
package com.dorrenor.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrenor.widget.R

@SuppressLint("NewApi")
open class BottomDialog constructor(private val ctx: Context) : Dialog(ctx, R.style.BottomDialog) {
    private var customView: View? = null
    private var backgroundRes: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_bottom_dialog, null)
        val parent = contentView.findViewById<ViewGroup>(R.id.dialog_parent)

        customView?.let {
            // A view that already has a parent cannot be added again, so it is detached first, for
            // example when the same view was used by an earlier dialog.
            if (it.parent != null) {
                val vg = it.parent as ViewGroup
                vg.removeView(it)
            }
            parent.addView(it)
        }

        backgroundRes?.let { parent.setBackgroundResource(backgroundRes!!) }

        setContentView(contentView)

        // Read after setContentView because a view inflated with a null root has no layout params
        // until it is attached. The width then becomes the full screen width in pixels.
        val layoutParams = contentView.layoutParams
        layoutParams.width = ctx.resources.displayMetrics.widthPixels

        contentView.layoutParams = layoutParams

        window?.setGravity(Gravity.BOTTOM)

        window?.setWindowAnimations(R.style.BottomDialog_Animation)
    }

    open fun setBackgroundRes(res: Int) {
        this.backgroundRes = res
    }

    fun getDialogContext(): Context {
        return this.ctx
    }

    open fun getCustomView(): View? {
        return this.customView;
    }

    open fun setCustomView(view: View): Dialog {
        this.customView = view
        return this
    }
}
