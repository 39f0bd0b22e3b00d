/*
 * Shared helpers for display formatting, null branching and date boundaries. Distance values pass
 * from toDistanceString through formatDistance into toKilometers. Time labels pass from
 * formatTimeForDisplay through getTodayStartMillis and isSameYear into the three shared
 * formatters. Date results follow the device's default time zone and locale, because
 * Calendar.getInstance and the formatters are built without explicit ones.
 */
package com.torsavio.module.basecommon.extens

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.BatteryManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.torsavio.library.map.entity.LatLon
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.ViewClickHelper
import java.math.BigDecimal
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Formatters are created once at load time and reused by formatTimeForDisplay; formatShortDateTime
 * builds its own copy of the first pattern on every call.
 */
private val shortDateTimeFormat: DateFormat = SimpleDateFormat("MM/dd HH:mm")
private val timeFormat: DateFormat = SimpleDateFormat("HH:mm")
private val fullDateTimeFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")

inline fun String?.nullToEmpty(): String {
    return this ?: ""
}

/**
 * Scales by the system display density and adds 0.5 before truncating, which rounds positive
 * values to the nearest pixel; e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
inline fun dp2px(dpValue: Float): Int {
    val scale: Float = Resources.getSystem().displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * Null yields an empty string; a non-numeric string makes toBigDecimal throw
 * NumberFormatException.
 */
inline fun String?.toDistanceString(): String {
    return if (this != null) {
        formatDistance(this.toBigDecimal())
    } else ""
}

inline fun <A, B> ifBothNonNull(a: A?, b: B?, nonNullFunction: (a: A, b: B) -> Unit) {
    if (a != null && b != null) {
        nonNullFunction(a, b)
    }
}

/**
 * When either value is null the fallback runs, and a null fallback means nothing happens.
 */
inline fun <A, B> ifBothNonNullOrElse(
        a: A?,
        b: B?,
        nonNullFunction: (a: A, b: B) -> Unit,
        noinline function: (() -> Unit)?
) {
    if (a != null && b != null) {
        nonNullFunction(a, b)
    } else {
        function?.invoke()
    }
}

inline fun <A> ifNonNullOrElse(a: A?, nonNullFunction: (a: A) -> Unit, noinline function: (() -> Unit)?) {
    if (a != null) {
        nonNullFunction(a)
    } else {
        function?.invoke()
    }
}

inline fun Activity.callSupportPhone() {
    ViewClickHelper.callPhone(this, CommonCacheModel.instance.commonConfig.supportPhone)
}

/**
 * Falls back to the application context when the fragment has no context, such as before attach or
 * after detach.
 */
inline val Fragment.nonNullContext: Context
    get() = this.context ?: BaseApplication.appContext

/**
 * Setting AM_PM to AM and the 12-hour HOUR to 0 gives midnight; e.g. 3:45:10 PM becomes
 * 00:00:00.000 of the same day.
 */
inline fun Date.getMinTimeInDay(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.AM_PM, cal.getActualMinimum(Calendar.AM_PM))
    cal.set(Calendar.HOUR, cal.getActualMinimum(Calendar.HOUR))
    cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE))
    cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND))
    cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND))
    return cal.time
}

/**
 * Choosing PM and HOUR 11 gives 23:59:59.999 on the same day, the inclusive end of that day.
 */
inline fun Date.getMaxTimeInDay(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.AM_PM, cal.getActualMaximum(Calendar.AM_PM))
    cal.set(Calendar.HOUR, cal.getActualMaximum(Calendar.HOUR))
    cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE))
    cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND))
    cal.set(Calendar.MILLISECOND, cal.getActualMaximum(Calendar.MILLISECOND))
    return cal.time
}

/**
 * Moves to the month's last day at 23:59:59.999; e.g. a leap-year February yields day 29.
 */
inline fun Date.getMaxDateMonth(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
    cal.set(Calendar.AM_PM, cal.getActualMaximum(Calendar.AM_PM))
    cal.set(Calendar.HOUR, cal.getActualMaximum(Calendar.HOUR))
    cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE))
    cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND))
    cal.set(Calendar.MILLISECOND, cal.getActualMaximum(Calendar.MILLISECOND))
    return cal.time
}

/**
 * Moves to day 1 of the same month at midnight, pairing with getMaxDateMonth as an inclusive month
 * range.
 */
inline fun Date.getMinDateMonth(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH))
    cal.set(Calendar.AM_PM, cal.getActualMinimum(Calendar.AM_PM))
    cal.set(Calendar.HOUR, cal.getActualMinimum(Calendar.HOUR))
    cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE))
    cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND))
    cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND))
    return cal.time
}

// Toggles each compound drawable's level between 0 and 10000; onEnd runs after the last animation ends.
inline fun TextView.startCompoundDrawablesAnimation(
        duration: Long = 300L,
        noinline onStart: (() -> Unit)? = null,
        noinline onEnd: (() -> Unit)? = null
) {
    // Counts the started animations, and each onAnimationEnd decrements the count, so onEnd fires
    // once when it reaches zero. With no drawables nothing starts and neither callback runs, and
    // onStart runs once per drawable.
    var unfinishedCount = 0
    for (drawable in compoundDrawables) {
        if (drawable == null) continue
        ++unfinishedCount
        val currentLevel = drawable.level
        // Any level other than exactly 10000 animates up to 10000, so a partly animated drawable
        // moves forward.
        val targetLevel = if (currentLevel == 10000)
            0
        else
            10000
        ObjectAnimator.ofInt(drawable, "level", currentLevel, targetLevel).apply {
            this.duration = duration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    onStart?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    unfinishedCount -= 1
                    if (unfinishedCount == 0)
                        onEnd?.invoke()
                }
            })
            start()
        }
    }
}

/**
 * Replaces each ASCII digit with a fixed character and copies every other character unchanged, so
 * the length is preserved.
 */
inline fun String.digital2Chinese(): String {
    return buildString {
        for (ch in this@digital2Chinese) {
            append(
                    when (ch) {
                        '0' -> "\u96f6"
                        '1' -> "\u4e00"
                        '2' -> "\u4e8c"
                        '3' -> "\u4e09"
                        '4' -> "\u56db"
                        '5' -> "\u4e94"
                        '6' -> "\u516d"
                        '7' -> "\u4e03"
                        '8' -> "\u516b"
                        '9' -> "\u4e5d"
                        else -> ch
                    }
            )
        }
    }
}

/**
 * Always gives two decimals using DecimalFormat's default half-even rounding, e.g. 3.145 gives
 * 3.14; isChinese appends a fixed suffix.
 */
inline fun BigDecimal.format2Money(isChinese: Boolean = false): String {
    return (if (isChinese) DecimalFormat("0.00\u5143") else DecimalFormat("0.00")).format(this)
}

/**
 * Divides by 1000, which always gives a terminating quotient, then rounds half-up to one decimal;
 * e.g. 1250 gives 1.3, and null gives zero.
 */
inline fun toKilometers(decimal: BigDecimal?): BigDecimal {
    return decimal?.divide(1000.toBigDecimal())?.setScale(1, BigDecimal.ROUND_HALF_UP)
            ?: BigDecimal.ZERO
}

/**
 * Values under 500 print as truncated whole units with one suffix, e.g. 499.9 shows 499. From 500
 * up they print the toKilometers value with another suffix, e.g. 1250 shows 1.3. Null gives an
 * empty string.
 */
fun formatDistance(decimal: BigDecimal?): String {
    return decimal?.let {
        if (it < 500.toBigDecimal()) {
            "${it.toInt()}\u7c73"
        } else {
            "${toKilometers(it)}\u516c\u91cc"
        }
    } ?: ""
}

/**
 * Joins district, town and then either aoiName or, when that is null, street plus streetNum,
 * treating nulls as empty text and adding no separators.
 */
inline fun VenusLocation.toAddStr(): String {
    val builder = StringBuilder()
    builder.apply {
        append(district ?: "")
        append(town ?: "")
        if (aoiName != null) {
            append(aoiName)
        } else {
            append(street ?: "")
            append(streetNum ?: "")
        }
    }
    return builder.toString()
}

/**
 * Reads the remaining charge as a percentage from BatteryManager.
 */
inline fun Context.getBatteryCapacity(): Int {
    val mBatteryManager = getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    return mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
}

inline fun VenusLocation.toLatLon(): LatLon {
    return LatLon(latitude, longitude)
}

/**
 * Puts longitude before latitude with a bare comma, e.g. lat 31.2 and lon 121.5 give "121.5,31.2".
 */
inline fun LatLon.toNumberString(): String {
    return "${lon},${lat}"
}

inline fun formatShortDateTime(millis: Long): String {
    return SimpleDateFormat("MM/dd HH:mm").format(Date(millis))
}

/**
 * Picks a format by age: anything since today's midnight shows only the time, earlier this year
 * adds month and day, and older values add the year. Future timestamps also take the time-only
 * branch.
 */
fun Long.formatTimeForDisplay(): String {
    val millis = this
    val millisToday = getTodayStartMillis()
    return when {
        millis >= millisToday -> timeFormat.format(Date(millis))
        isSameYear(millis) -> shortDateTimeFormat.format(Date(millis))
        else -> fullDateTimeFormat.format(Date(millis))
    }
}

/**
 * Reads the current year before moving the same calendar to millis, then compares the two years.
 */
inline fun isSameYear(millis: Long): Boolean {
    val calendar = Calendar.getInstance()
    val year = calendar.get(Calendar.YEAR);
    calendar.timeInMillis = millis
    return year == calendar.get(Calendar.YEAR)
}

/**
 * Clears the hour, minute, second and millisecond of now to get today's local midnight.
 */
inline fun getTodayStartMillis(): Long {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}

/**
 * Resolves against the application context, so it works without an Activity.
 */
inline fun getColor(resId: Int): Int {
    return ContextCompat.getColor(BaseApplication.appContext, resId)
}
