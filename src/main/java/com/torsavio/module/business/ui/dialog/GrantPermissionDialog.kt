/*
 * Shows a non-cancelable dialog that slides in at the bottom of the screen with a work-status
 * toggle. The close button only dismisses it, while confirm dismisses it and then runs
 * confirmListener.
 */
package com.torsavio.module.business.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.torsavio.module.business.R
import com.bralevex.library.baselibrary.entity.UserEntity
import kotlinx.android.synthetic.main.dialog_grant_permission.*

class GrantPermissionDialog(context: Context): Dialog(context, R.style.common_dialog) {
    private var online = false
    // When this is null, confirm just closes the dialog.
    var confirmListener: (() -> Unit)? = null

    init {
        (context as? Activity)?.let {
            ownerActivity = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_grant_permission, null)
        setContentView(rootView)
        val lp = rootView.layoutParams as FrameLayout.LayoutParams
        lp.width = context.resources.displayMetrics.widthPixels
        rootView.layoutParams = lp
        window?.let{
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.BottomDialog_Animation)
        }
        // Back presses and outside touches are ignored, so only the close or confirm button can
        // dismiss the dialog.
        setCancelable(false)
        initView()
    }

    fun initView() {
        iv_close?.setOnClickListener {
            dismiss()
        }
        // Each click flips the shown work status between online and offline
        suspendWindowLayout?.setOnClickListener {
            // Because online starts false, the first tap shows ONLINE and the second shows OFFLINE
            // again.
            if (online) {
                suspendWindowLayout?.run {
                    status = UserEntity.WorkStatus.OFFLINE.state
                }
            } else {
                suspendWindowLayout?.run {
                    status = UserEntity.WorkStatus.ONLINE.state
                }
            }
            online = !online
        }
        btn_confirm?.setOnClickListener {
            // The dialog is dismissed before the listener runs, so the listener never sees it
            // still on screen.
            dismiss()
            confirmListener?.invoke()
        }
    }
}
