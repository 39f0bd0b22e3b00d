/*
 * Provides Kotlin shortcuts over ViewClickHelper for clicks, visibility and date or time text,
 * plus a delayed post to the main thread. The four click extensions all set a plain listener that
 * runs action on every click.
 */
package com.bralevex.library

import android.os.Handler
import android.os.Looper
import android.view.View
import java.util.Date

/**
 * Click handling that ignores repeated taps (see ViewClickHelper).
 */
fun View.onClick(action: () -> Unit) = ViewClickHelper.setOnClick(this, action)

fun View.singlePointClick(action: () -> Unit) = ViewClickHelper.setOnClick(this, action)

fun View.setOnClick(action: () -> Unit) = ViewClickHelper.setOnClick(this, action)

fun View.setOnClickCallback(action: () -> Unit) = ViewClickHelper.setOnClick(this, action)

/**
 * The JVM name keeps this from clashing with the View.setOnClick extension, which compiles to the
 * same static setOnClick(View, Function0); formatDateOf below avoids the same clash with
 * Long.formatDate.
 */
@JvmName("setOnClickOf")
fun setOnClick(view: View?, action: () -> Unit) = ViewClickHelper.setOnClick(view, action)

fun View.show() = ViewClickHelper.show(this)

fun View.visible() = ViewClickHelper.visible(this)

fun View.hide() = ViewClickHelper.hide(this)

/**
 * A millisecond timestamp as "yyyy-MM-dd".
 */
fun Long.formatDate(): String = ViewClickHelper.formatDate(Date(this))

/**
 * A millisecond timestamp as "HH:mm".
 */
fun Long.formatTime(): String = ViewClickHelper.formatTime(Date(this))

/**
 * One handler bound to the main looper, created when this file's class loads and shared by every
 * postDelayed call.
 */
private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Runs task on the main thread after delayMillis.
 */
fun postDelayed(task: Runnable, delayMillis: Long) {
    mainHandler.postDelayed(task, delayMillis)
}

/**
 * A millisecond timestamp as "yyyy-MM-dd".
 */
@JvmName("formatDateOf")
fun formatDate(millis: Long): String = ViewClickHelper.formatDate(millis)

/**
 * This many dp in pixels.
 */
fun android.content.Context.dpToPx(dpValue: Float): Int = DensityUtil.dpToPx(this, dpValue)
