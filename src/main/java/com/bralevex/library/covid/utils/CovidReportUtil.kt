/*
 * Converts date text between the slash form yyyy/MM/dd and the dash form yyyy-MM-dd, in both
 * directions. Each function parses with one pattern, then switches the same formatter to the other
 * pattern to write the result.
 */
package com.bralevex.library.covid.utils

import java.text.SimpleDateFormat
import java.util.Date

object CovidReportUtil {

    /**
     * Turns the slash form into the dash form, e.g. "2021/03/05" becomes "2021-03-05". Null or
     * empty input returns null. Text that does not parse falls back to the current date, so
     * "2021-03-05" gives today's date in dash form.
     */
    fun transferString2Date(dateStr: String?):String? {
        if (dateStr == null || dateStr.isNullOrEmpty()) {
            return null
        }
        // applyPattern replaces the default pattern. The one formatter is reused, first for
        // parsing and then for formatting.
        var simpleDateFormat = SimpleDateFormat.getInstance() as? SimpleDateFormat
        simpleDateFormat?.applyPattern("yyyy/MM/dd")
        var date: Date = try {
            simpleDateFormat?.parse(dateStr)!!
        } catch (e: Exception) {
            Date()
        }
        simpleDateFormat?.applyPattern("yyyy-MM-dd")
        return simpleDateFormat?.format(date)!!
    }

    /**
     * Mirror of transferString2Date: "2021-03-05" becomes "2021/03/05". The null, empty and
     * fallback-to-today rules are the same.
     */
    fun transferString2Date2(dateStr: String?):String? {
        if (dateStr == null || dateStr.isNullOrEmpty()) {
            return null
        }
        var simpleDateFormat = SimpleDateFormat.getInstance() as? SimpleDateFormat
        simpleDateFormat?.applyPattern("yyyy-MM-dd")
        var date: Date = try {
            simpleDateFormat?.parse(dateStr)!!
        } catch (e: Exception) {
            Date()
        }
        simpleDateFormat?.applyPattern("yyyy/MM/dd")
        return simpleDateFormat?.format(date)!!
    }
}
