/*
 * Extension functions that read typed values from a fragment's arguments Bundle and write values
 * into it. Getters return a default or an empty list when the arguments or the key are missing,
 * except the Serializable and Parcelable getters, which throw. Each putExtra overload creates the
 * Bundle on first use, so successive puts accumulate in one Bundle that the getters later read.
 */
@file:JvmName("FragmentArgumentKt")

package com.bralevex.library.http.extens

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * 获取Fragment 传参
 */
fun Fragment.getStringExtra(
    key: String,
    defaultValue: String = ""
): String {
    // Returns defaultValue when there are no arguments or the key is absent; for example,
    // getStringExtra("name") on a fragment without arguments gives "".
    return this.arguments?.getString(key) ?: defaultValue
}

fun <T : java.io.Serializable> Fragment.getSerializable(key: String): T {
    // A missing arguments Bundle or key throws IllegalStateException instead of returning a
    // default.
    return (this.arguments?.getSerializable(key) ?: throw IllegalStateException("Serializable data null")) as T
}

fun <T : Parcelable> Fragment.getParcelable(key: String): T {
    return (this.arguments?.getParcelable<Parcelable>(key) ?: throw IllegalStateException("Parcelable data null")) as T
}

fun Fragment.getBooleanExtra(key: String, defaultValue: Boolean = false): Boolean {
    return this.arguments?.getBoolean(key, defaultValue) ?: defaultValue
}

fun Fragment.getByteExtra(key: String, defaultValue: Byte = 0): Byte {
    return this.arguments?.getByte(key, defaultValue) ?: defaultValue
}

/**
 * The default here is the digit '0', not the space used by the activity version.
 */
fun Fragment.getCharExtra(key: String, defaultValue: Char = '0'): Char {
    return this.arguments?.getChar(key, defaultValue) ?: defaultValue
}

fun Fragment.getDoubleExtra(key: String, defaultValue: Double = 0.0): Double {
    return this.arguments?.getDouble(key, defaultValue) ?: defaultValue
}

fun Fragment.getFloatExtra(key: String, defaultValue: Float = 0f): Float {
    return this.arguments?.getFloat(key, defaultValue) ?: defaultValue
}

fun Fragment.getIntExtra(key: String, defaultValue: Int = 0): Int {
    return this.arguments?.getInt(key, defaultValue) ?: defaultValue
}

fun Fragment.getLongExtra(key: String, defaultValue: Long = 0L): Long {
    return this.arguments?.getLong(key, defaultValue) ?: defaultValue
}

fun <T : Parcelable> Fragment.getParcelableArrayList(key: String): ArrayList<T> {
    // A missing list gives a new empty ArrayList, never null.
    return this.arguments?.getParcelableArrayList<T>(key) ?: ArrayList<T>()
}

/**
 * 根据提供的 key, 获取 StringArrayList，如果获取不到，那么赋默认值
 * defaultValue: 默认值
 */
fun Fragment.getStringArrayList(key: String, defaultValue: ArrayList<String> = ArrayList()): ArrayList<String> {
    return this.arguments?.getStringArrayList(key) ?: defaultValue
}

/**
 * 根据提供的 key, 获取 IntegerArrayList，如果获取不到，那么赋默认值
 * defaultValue: 默认值
 */
fun Fragment.getIntArrayList(key: String, defaultValue: ArrayList<Int> = ArrayList()): ArrayList<Int> =
    this.arguments?.getIntegerArrayList(key) ?: defaultValue

/***************************************************************************************************************************************
 **  putExtra
 ***************************************************************************************************************************************/
/**
 * put string data.
 */
fun Fragment.putExtra(
    key: String,
    value: String
) {
    // Creates the Bundle on the first put, so later puts from any overload add to the same Bundle
    // instead of replacing it.
    if (this.arguments == null) {
        this.arguments = Bundle()
    }
    // The safe call is needed only for the compiler, since arguments is non-null after the check
    // above.
    this.arguments?.putString(key, value)
}

fun Fragment.putExtra(
    key: String,
    value: Float
) {
    if (this.arguments == null) {
        this.arguments = Bundle()
    }
    this.arguments?.putFloat(key, value)
}

fun Fragment.putExtra(
    key: String,
    value: Double
) {
    if (this.arguments == null) {
        this.arguments = Bundle()
    }
    this.arguments?.putDouble(key, value)
}


fun Fragment.putExtra(
    key: String,
    value: Int
) {
    if (this.arguments == null) {
        this.arguments = Bundle()
    }
    this.arguments?.putInt(key, value)
}

fun Fragment.putExtra(
    key: String,
    value: Long
) {
    if (this.arguments == null) {
        this.arguments = Bundle()
    }
    this.arguments?.putLong(key, value)
}


/**
 * A String argument picks the String overload above, being more specific, so it is stored with
 * putString rather than putSerializable.
 */
fun Fragment.putExtra(
    key: String,
    value: Serializable
) {
    if (this.arguments == null) {
        this.arguments = Bundle()
    }
    this.arguments?.putSerializable(key, value)
}

/**
 * An ArrayList of Parcelable picks this overload over the Serializable one, so
 * getParcelableArrayList can read it back.
 */
fun <T : Parcelable> Fragment.putExtra(
    key: String,
    value: ArrayList<T>
) {
    if (this.arguments == null) {
        this.arguments = Bundle()
    }
    this.arguments?.putParcelableArrayList(key, value)
}

fun <T : Parcelable> Fragment.putExtra(
    key: String,
    value: T
) {
    if (this.arguments == null) {
        this.arguments = Bundle()
    }
    this.arguments?.putParcelable(key, value)
}
