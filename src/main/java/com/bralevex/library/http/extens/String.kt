/*
 * String helpers for masking, display truncation and lenient parsing; each parser returns false or
 * zero for empty or unparseable input instead of throwing.
 */
package com.bralevex.library.http.extens

import android.text.TextUtils
import kotlin.math.max
import kotlin.math.min

fun String?.encrypted(num: Int = 4): String {
    if (this == null || this.isEmpty()) return ""
    // The mask length is clamped to 0..length-2, so a string of one or two characters comes back
    // unchanged.
    var iNum = max(0, min(length - 2, num))
    var xx = StringBuilder().apply {
        for (i in 0 until iNum) {
            append("*")
        }
    }.toString()
    if (iNum < 1) return this
    var iFlag = length / 2
    return StringBuilder(this).insert(iFlag - iNum / 2, xx).removeRange(iFlag + iNum / 2, length).toString()

}

fun String.handleCharNum(num: Int): String {
    if (TextUtils.isEmpty(this)) return "";
    var result = this
    var flag = false
    var valueLen = 0
    var charAt: Char
    var len = -1
    var end = 0
    for (i in 0 until result.length) {
        charAt = result[i]
        // Characters below 128 count as one unit and all others as two, so num is a width budget
        // in these units rather than a character count.
        valueLen += if (charAt < 128.toChar()) 1 else 2
        if (num ==valueLen || (charAt < 128.toChar() && num + 1 == valueLen)) {
            flag = charAt >= 128.toChar()
            end = i
            len = valueLen
        } else if (valueLen == num + 1) {
            end = i - 1
            len = valueLen
        }
    }; // for循环完毕
    // The text is cut at the recorded end index and given an ellipsis only when the total width
    // exceeds num; otherwise it is returned whole.
    if (valueLen > num) {
        result =
            result.substring(0, end + (if (flag && len != 10) 0 else 1)) + "...";
    }
    return result;
}

fun String.toSafeBoolean(): Boolean {
    if (TextUtils.isEmpty(this)) return false
    // Only the exact lowercase "true" yields true; "TRUE" or " true" give false.
    if (this == "true") {
        return true
    }
    return false
}

fun String.toSafeDouble(): Double {
    if (TextUtils.isEmpty(this)) return 0.0
    try {
        return toDouble()
    } catch (e: Exception) {
    }
    return 0.0
}

fun CharSequence.toSafeFloat(): Float {
    if (TextUtils.isEmpty(this)) return 0f
    try {
        return toString().toFloat()
    } catch (e: Exception) {
    }
    return 0f
}

fun String.toSafeFloat(): Float {
    if (TextUtils.isEmpty(this)) return 0f
    try {
        return toFloat()
    } catch (e: Exception) {
    }
    return 0f
}

/**
 * An overflowing value such as "99999999999" fails toInt and so returns 0.
 */
fun String.toSafeInt(): Int {
    if (TextUtils.isEmpty(this)) return 0
    try {
        return toInt()
    } catch (e: Exception) {
    }
    return 0
}

fun CharSequence.toSafeInt(): Int {
    if (TextUtils.isEmpty(this)) return 0
    try {
        return toString().toInt()
    } catch (e: Exception) {
    }
    return 0
}

fun String.toSafeLong(): Long {
    if (TextUtils.isEmpty(this)) return 0
    try {
        return toLong()
    } catch (e: Exception) {
    }
    return 0
}
