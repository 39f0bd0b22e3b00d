package com.dorrenor.widget.dialog.loading

import android.app.Dialog
import android.content.Context

/**
 * Creates the loading dialog of the base screens.
 */
object LoadingDialogHelper {

    /**
     * A new loading dialog that is not shown yet.
     */
    @JvmStatic
    fun createLoadingDialog(context: Context, msg: String?): Dialog = LoadingDialog(context, msg)

    /**
     * A new loading dialog, already shown.
     */
    @JvmStatic
    fun showLoadingDialog(context: Context, msg: String?): Dialog = LoadingDialog.show(context, msg)
}
