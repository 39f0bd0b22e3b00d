/*
 * Extension functions that start activities from an Intent and read typed extras from an
 * activity's launching intent. The launch overloads either start the intent as given or first
 * point it at an explicit class. The getters null-check the intent, then fall back to a default,
 * an empty list or an exception when the extra is absent.
 */
@file:JvmName("ActivityInetntKt")

package com.bralevex.library.http.extens

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/*************************************************************************************
 **  Activity 操作
 * ***********************************************************************************/
/**
 * 跳转到某activity
 */
fun Intent.launch(context: Context) =
    context.startActivity(this)

/**
 * 跳转到某activity
 */
fun Intent.launch(fragment: Fragment) =
    fragment.startActivity(this)

/**
 * Activity 通用函数，不一样关闭自己。
 */
fun Intent.launch(
    context: Context,
    clazz: Class<*>
) {
    // Overwrites any component already on the intent, so the receiver itself now targets clazz and
    // keeps that target if it is reused.
    this.component = ComponentName(context, clazz)
    context.startActivity(this)
}


/**
 * fragment 通用函数，不需要关闭自己
 */
fun Intent.launch(
    fragment: Fragment,
    clazz: Class<*>
) {
    // requireContext throws IllegalStateException when the fragment is not attached, so call this
    // only while it is.
    this.component = ComponentName(fragment.requireContext(), clazz)
    fragment.startActivity(this)
}

fun AppCompatActivity.getStringExtra(
    key: String,
    default: String = ""
): String {
    // Falls back to default both when the activity has no intent and when the key is missing.
    return this.intent?.getStringExtra(key) ?: default
}

fun <T : java.io.Serializable> AppCompatActivity.getSerializable(key: String): T {
    // Unlike the primitive getters there is no default: a missing extra or a missing intent throws
    // IllegalStateException.
    return (this.intent?.getSerializableExtra(key) ?: throw IllegalStateException("Serializable data null")) as T
}

fun <T : Parcelable> AppCompatActivity.getParcelable(key: String): T {
    return (this.intent?.getParcelableExtra<Parcelable>(key) ?: throw IllegalStateException("Parcelable data null")) as T
}


inline fun AppCompatActivity.getBooleanExtra(key: String, defaultValue: Boolean = false): Boolean {
    // The Intent getter already returns defaultValue for a missing key, so the elvis only covers a
    // null intent.
    return this.intent?.getBooleanExtra(key, defaultValue) ?: defaultValue
}

inline fun AppCompatActivity.getByteExtra(key: String, defaultValue: Byte = 0): Byte {
    return this.intent?.getByteExtra(key, defaultValue) ?: defaultValue
}

inline fun AppCompatActivity.getCharExtra(key: String, defaultValue: Char = ' '): Char {
    return this.intent?.getCharExtra(key, defaultValue) ?: defaultValue
}

inline fun AppCompatActivity.getDoubleExtra(key: String, defaultValue: Double = 0.0): Double {
    return this.intent?.getDoubleExtra(key, defaultValue) ?: defaultValue
}

inline fun AppCompatActivity.getFloatExtra(key: String, defaultValue: Float = 0f): Float {
    return this.intent?.getFloatExtra(key, defaultValue) ?: defaultValue
}

inline fun AppCompatActivity.getIntExtra(key: String, defaultValue: Int = 0): Int {
    return this.intent?.getIntExtra(key, defaultValue) ?: defaultValue
}

inline fun AppCompatActivity.getLongExtra(key: String, defaultValue: Long = 0L): Long {
    return this.intent?.getLongExtra(key, defaultValue) ?: defaultValue
}

fun <T : Parcelable> AppCompatActivity.getParcelableArrayList(key: String): ArrayList<T> {
    // A missing list yields a new empty list, not null, so callers can iterate without checks.
    return this.intent?.getParcelableArrayListExtra<T>(key) ?: ArrayList<T>()
}

inline fun AppCompatActivity.getStringArrayListExtra(key: String): ArrayList<String> {
    return this.intent?.getStringArrayListExtra(key) ?: ArrayList<String>()
}

inline fun AppCompatActivity.getLongArrayListExtra(key: String): ArrayList<Long> {
    // The list is read as a Serializable and safe-cast, so a value that is not an ArrayList also
    // gives an empty list.
    return (this.intent?.getSerializableExtra(key) as? ArrayList<Long>) ?: ArrayList()
}
