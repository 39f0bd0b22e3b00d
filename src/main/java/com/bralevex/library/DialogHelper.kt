/*
 * Shows confirm and message dialogs over an Activity in two kinds: SkioAlertDialog, built through
 * its builder, and AppCompat AlertDialog. Each kind keeps at most one dialog per Activity class in
 * its own SparseArray. Showing a new dialog first dismisses and drops the earlier one of the same
 * kind. A button click runs the caller's action, dismisses the dialog and clears that slot. The
 * public show functions only choose whether a negative button appears and whether the dialog is
 * cancelable. releaseDialogs drops the slots once the Activity is ending.
 */
package com.bralevex.library

import android.app.Activity
import android.app.Dialog
import android.util.SparseArray
import androidx.appcompat.app.AlertDialog
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.bralevex.library.log.LogUtil

/**
 * Because this is an object, both maps are process-wide and shared by every caller.
 */
object DialogHelper {
    /**
     * The helper itself, for callers that go through an instance.
     */
    val instance: DialogHelper
        get() = this

    /**
     * Key is javaClass.hashCode() of the Activity, so two live instances of the same Activity
     * class share one slot.
     */
    private val skioDialogs = SparseArray<Dialog>()
    /**
     * Keyed the same way as skioDialogs, for the AppCompat alert dialogs.
     */
    private val alertDialogs = SparseArray<Dialog>()

    // type 0 refers to skio dialogs, any other value to alert dialogs
    private fun removeDialog(type: Int, context: Activity) {
        // Failures are logged and swallowed.
        try {
            if (type == 0) {
                skioDialogs.remove(context.javaClass.hashCode())
            } else {
                alertDialogs.remove(context.javaClass.hashCode())
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    private fun showSkioDialog(
        context: Activity,
        hasNeg: Boolean,
        msg: String,
        posTxt: String,
        negTxt: String,
        cancelable: Boolean,
        posAction: () -> Unit,
        negAction: () -> Unit
    ) {
        // A finishing or destroyed Activity gets no dialog, and the call returns without touching
        // the map.
        if (context.isFinishing || context.isDestroyed) {
            return
        }
        try {
            // Drops the earlier Skio dialog for this Activity class, so only the newest one stays
            // shown and stored.
            if (skioDialogs.get(context.javaClass.hashCode()) != null) {
                skioDialogs.get(context.javaClass.hashCode())?.dismiss()
                removeDialog(0, context)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        val builder = SkioAlertDialog.SkioAlertDialogBuilder(context).apply {
            setMessage(msg)
            setPositiveText(posTxt)
            setCancelable(cancelable)
            setPositiveListener(object : SkioAlertDialog.SkioAlertPositiveListener {
                override fun onClick(text: String?, dialog: SkioAlertDialog) {
                    // The caller's action runs before dismissal. The slot is then cleared by class
                    // key, which removes whatever Skio dialog is currently stored for that
                    // Activity class.
                    posAction()
                    dialog.dismiss()
                    removeDialog(0, context)
                }
            })
            if (hasNeg) {
                setNegativeText(negTxt)
                setNegativeListener(object : SkioAlertDialog.SkioAlertNegativeListener {
                    override fun onClick(text: String?, dialog: SkioAlertDialog) {
                        negAction()
                        dialog.dismiss()
                        removeDialog(0, context)
                    }

                })
            } else {
                // Without a negative button, negTxt and negAction go unused; the message variants
                // pass an empty string and an empty lambda.
                hideNegative()
            }
        }
        val dialog = builder.build()
        // Here the dialog is stored before show(), while the alert path stores it after show().
        skioDialogs.put(context.javaClass.hashCode(), dialog)
        dialog.show()
    }

    private fun showAlertDialog(
        context: Activity,
        msg: String,
        posTxt: String,
        negTxt: String?,
        cancelable: Boolean,
        isOnlyPos: Boolean,
        posAction: () -> Unit,
        negAction: () -> Unit
    ) {
        if (context.isFinishing || context.isDestroyed) {
            return
        }
        try {
            if (alertDialogs.get(context.javaClass.hashCode()) != null) {
                alertDialogs.get(context.javaClass.hashCode())?.dismiss()
                removeDialog(1, context)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        val dialog = AlertDialog.Builder(context)
            .setMessage(msg)
            .setPositiveButton(posTxt) { dialog, _ ->
                posAction()
                dialog.dismiss()
                removeDialog(1, context)
            }.apply {
                // showAlertMessage passes true here with a null negTxt, so a null label never
                // reaches setNegativeButton.
                if (!isOnlyPos) {
                    setNegativeButton(negTxt) { dialog, _ ->
                        negAction()
                        dialog.dismiss()
                        removeDialog(1, context)
                    }
                }
            }.setCancelable(cancelable)
            .create()
        dialog.show()
        alertDialogs.put(context.javaClass.hashCode(), dialog)
    }

    fun showAlertConfirm(
        ctx: Activity,
        msg: String,
        posTxt: String,
        negTxt: String,
        posAction: () -> Unit,
        negAction: () -> Unit
    ) {
        showAlertDialog(ctx, msg, posTxt, negTxt, false, false, posAction, negAction)
    }

    fun showAlertMessage(
        ctx: Activity,
        msg: String,
        posTxt: String,
        posAction: () -> Unit
    ) {
        // The empty lambda fills negAction, which cannot run because no negative button is added.
        showAlertDialog(ctx, msg, posTxt, null, false, true, posAction) { }
    }

    fun showSkioMessageNotCancelable(
        ctx: Activity,
        msg: String,
        posTxt: String,
        posAction: () -> Unit
    ) {
        showSkioDialog(ctx, false, msg, posTxt, "", false, posAction) { }
    }

    fun showSkioConfirmNotCancelable(
        ctx: Activity,
        msg: String,
        posTxt: String,
        negTxt: String,
        posAction: () -> Unit,
        negAction: () -> Unit
    ) {
        showSkioDialog(ctx, true, msg, posTxt, negTxt, false, posAction, negAction)
    }

    /**
     * The cancelable variants differ from the NotCancelable ones only in the flag handed to the
     * builder's setCancelable.
     */
    fun showSkioMessage(
        ctx: Activity,
        msg: String,
        posTxt: String,
        posAction: () -> Unit
    ) {
        showSkioDialog(ctx, false, msg, posTxt, "", true, posAction) { }
    }

    fun showSkioConfirm(
        ctx: Activity,
        msg: String,
        posTxt: String,
        negTxt: String,
        posAction: () -> Unit,
        negAction: () -> Unit
    ) {
        showSkioDialog(ctx, true, msg, posTxt, negTxt, true, posAction, negAction)
    }

    /**
     * The plain names below show the app's own (Skio) dialogs, except showAlert, which shows a
     * system alert that back press and outside touch do not close.
     */
    fun showMessageDialog(ctx: Activity, msg: String, posTxt: String, posAction: () -> Unit) =
        showSkioMessage(ctx, msg, posTxt, posAction)

    fun showTipDialog(ctx: Activity, msg: String, posTxt: String, posAction: () -> Unit) =
        showSkioMessage(ctx, msg, posTxt, posAction)

    fun showMessageNotCancelable(ctx: Activity, msg: String, posTxt: String, posAction: () -> Unit) =
        showSkioMessageNotCancelable(ctx, msg, posTxt, posAction)

    fun showConfirmDialog(ctx: Activity, msg: String, posTxt: String, negTxt: String, posAction: () -> Unit, negAction: () -> Unit) =
        showSkioConfirm(ctx, msg, posTxt, negTxt, posAction, negAction)

    fun showConfirmNotCancelable(ctx: Activity, msg: String, posTxt: String, negTxt: String, posAction: () -> Unit, negAction: () -> Unit) =
        showSkioConfirmNotCancelable(ctx, msg, posTxt, negTxt, posAction, negAction)

    fun showAlert(ctx: Activity, msg: String, posTxt: String, posAction: () -> Unit) =
        showAlertMessage(ctx, msg, posTxt, posAction)

    /**
     * Entries are removed only when the Activity is finishing or destroyed, and the dialogs are
     * not dismissed here. An exception goes to call rather than to the log, and is ignored when
     * call is null.
     */
    fun releaseDialogs(activity: Activity, call: ((Exception) -> Unit)?) {
        try {
            if (activity.isFinishing || activity.isDestroyed) {
                skioDialogs.remove(activity.javaClass.hashCode())
                alertDialogs.remove(activity.javaClass.hashCode())
            }
        } catch (e: Exception) {
            call?.invoke(e)
        }
    }
}
