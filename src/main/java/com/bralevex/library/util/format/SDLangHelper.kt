/*
 * Formats money amounts and masks mobile numbers as display strings. getPriceFormat builds on the
 * unsigned amount, and the phone mask stands alone.
 */
package com.bralevex.library.util.format

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Text formats for amounts and phone numbers.
 */
object SDLangHelper {

    /**
     * An amount with at most two decimals and no trailing zeros, without the currency sign:
     * 12.50 -> "12.5", 3.0 -> "3"; null is "0".
     */
    @JvmStatic
    fun `getPriceFormatNo¥`(value: Number?): String {
        if (value == null) return "0"
        // Parsing the toString text keeps a Double such as 0.1 at its printed decimal rather than
        // its binary value. Text BigDecimal cannot parse, such as NaN or Infinity, falls back to
        // "0".
        val decimal = try {
            BigDecimal(value.toString())
        } catch (e: NumberFormatException) {
            return "0"
        }
        // Example: 2.345 rounds half up to 2.35, and 12.50 strips to 12.5. For 100, stripping
        // gives 1E+2, and toPlainString turns it back into "100".
        return decimal.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }

    /**
     * The amount of `getPriceFormatNo¥` behind the currency sign: "¥12.5".
     */
    @JvmStatic
    fun getPriceFormat(value: Number?): String = "¥" + `getPriceFormatNo¥`(value)

    /**
     * A mobile number with its middle four digits hidden: 13812345678 -> "138****5678". Other
     * lengths are returned as they are.
     */
    @JvmStatic
    fun formatPhone(phone: String?): String {
        if (phone == null) return ""
        // Only the length is checked, not whether the characters are digits. The first three and
        // the last four characters are kept.
        return if (phone.length == 11) phone.substring(0, 3) + "****" + phone.substring(7) else phone
    }
}
