package com.torsavio.module.basecommon.extens

import android.content.Context
import androidx.fragment.app.Fragment
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.location.common.entity.VenusLocation
import com.torsavio.library.map.entity.LatLon
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The address reported with an order step: the full address when known, else the pieces.
 */
fun VenusLocation.formatAddress(): String = if (address.isNullOrEmpty()) toAddStr() else address!!

/**
 * One point of an uploaded path, "lon,lat".
 */
fun LatLon.toPathString(): String = toNumberString()

/**
 * The fragment's context, or the application's once it is detached.
 */
fun getNonNullContext(fragment: Fragment): Context = fragment.context ?: BaseApplication.appContext

@JvmName("nonNullContextOf")
fun Fragment.getNonNullContext(): Context = getNonNullContext(this)

/**
 * Metres to kilometres with one decimal, e.g. 1260 gives 1.3.
 */
fun convertMeter2Km(meter: BigDecimal): BigDecimal = meter.divide(BigDecimal(1000), 1, RoundingMode.HALF_UP)

/**
 * Runs nonNull with value, or orElse when value is null.
 */
inline fun <T> nonNullOrElse(value: T?, nonNull: (T) -> Unit, orElse: () -> Unit) {
    if (value != null) nonNull(value) else orElse()
}

/**
 * This many dp in pixels of the screen.
 */
fun Float.dp2px(): Int = dp2px(this)
