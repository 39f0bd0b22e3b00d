/*
 * Converts amounts between fen and yuan, and formats numbers. Every entry goes through toDecimal,
 * so null or unparsable input counts as zero and does not throw. All rounding is HALF_UP.
 */
package com.bralevex.library.util.base

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Money and number conversions: amounts come from the server in fen (1/100 yuan).
 */
object ConvertHelper {

    private val HUNDRED = BigDecimal(100)

    /**
     * A Number is converted through its toString, so a Double 0.1 becomes exactly 0.1 and not its
     * binary expansion; text such as "abc" becomes zero.
     */
    private fun toDecimal(value: Any?): BigDecimal = when (value) {
        null -> BigDecimal.ZERO
        is BigDecimal -> value
        is Number -> BigDecimal(value.toString())
        else -> value.toString().trim().toBigDecimalOrNull() ?: BigDecimal.ZERO
    }

    /** Fen to yuan as a number with two decimals. */
    @JvmStatic
    fun fen2yuanDec(fen: Any?): BigDecimal = toDecimal(fen).divide(HUNDRED, 2, RoundingMode.HALF_UP)

    /** Fen to yuan text with two decimals; [showSign] puts a "+" before a positive amount. */
    @JvmStatic
    @JvmOverloads
    fun fen2yuan(fen: Any?, showSign: Boolean = false): String {
        // For example, 12345 gives "123.45" and 5 gives "0.05"; with showSign, 50 gives "+0.50"
        // and -50 gives "-0.50". yuan2fenDec("12.345") gives 1235.
        val yuan = fen2yuanDec(fen)
        val text = yuan.toPlainString()
        return if (showSign && yuan.signum() > 0) "+$text" else text
    }

    /** Yuan text to fen. */
    @JvmStatic
    fun yuan2fenDec(yuan: String?): BigDecimal =
        toDecimal(yuan).multiply(HUNDRED).setScale(0, RoundingMode.HALF_UP)

    /** An amount with two decimals ("0.00"). */
    @JvmStatic
    fun formatMoney(money: Any?): String = toDecimal(money).setScale(2, RoundingMode.HALF_UP).toPlainString()

    /** An amount with two decimals and thousands separators ("1,234.50"). */
    @JvmStatic
    fun formatMoneySplite(money: Any?): String = DecimalFormat("#,##0.00").format(toDecimal(money))

    /**
     * Going through the decimal string makes round(2.675, 2) give 2.68.
     */
    @JvmStatic
    fun round(value: Double, scale: Int): Double =
        BigDecimal(value.toString()).setScale(scale, RoundingMode.HALF_UP).toDouble()

    /**
     * Surrounding spaces are ignored; " 42 " gives 42, while "4.2", null or an out-of-range value
     * gives default.
     */
    @JvmStatic
    fun str2Long(value: String?, default: Long): Long = value?.trim()?.toLongOrNull() ?: default
}
