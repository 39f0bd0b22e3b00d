/*
 * Collects view helpers for Java and Kotlin callers. All the click names end in setOnClick, which
 * sets a plain listener that runs action on every click. show and visible set VISIBLE, and hide
 * sets GONE. Toasts skip empty text, callPhone opens the dialer, and dates and times are formatted
 * in the default locale and time zone.
 */
package com.bralevex.library

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Small view helpers: click listeners, visibility, toasts, dialling and date/time text.
 */
object ViewClickHelper {

    @JvmStatic
    fun setOnClick(view: View?, action: () -> Unit) {
        // A null view is ignored.
        view?.setOnClickListener { action() }
    }

    @JvmStatic
    fun onClick(view: View?, action: () -> Unit) = setOnClick(view, action)

    @JvmStatic
    fun click(view: View?, action: () -> Unit) = setOnClick(view, action)

    @JvmStatic
    fun setClickAction(view: View?, action: () -> Unit) = setOnClick(view, action)

    @JvmStatic
    fun setOnClickAction(view: View?, action: () -> Unit) = setOnClick(view, action)

    @JvmStatic
    fun setClickListener(view: View?, action: () -> Unit) = setOnClick(view, action)

    @JvmStatic
    fun setOnClickListener(view: View?, listener: View.OnClickListener?) {
        // A null listener removes the current one.
        view?.setOnClickListener(listener)
    }

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun visible(view: View?) = show(view)

    @JvmStatic
    fun hide(view: View?) {
        // GONE also frees the layout space the view took.
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun showToast(context: Context, msg: String?) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showMessage(context: Context, msg: String?) = showToast(context, msg)

    /**
     * Opens the dialer with the number filled in; nothing happens for an empty number or when no
     * dialer is there.
     */
    @JvmStatic
    fun callPhone(context: Context, phone: String?) {
        if (phone.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            showToast(context, "无法拨打电话")
        }
    }

    /** "yyyy-MM-dd" in the default time zone. */
    @JvmStatic
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)

    @JvmStatic
    fun formatDate(millis: Long): String = formatDate(Date(millis))

    /** "HH:mm" in the default time zone. */
    @JvmStatic
    fun formatTime(date: Date): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)

    @JvmStatic
    fun formatTime(millis: Long): String = formatTime(Date(millis))
}
