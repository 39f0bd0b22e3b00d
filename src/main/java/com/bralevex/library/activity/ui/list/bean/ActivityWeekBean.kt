/*
 * Holds a nullable time string and status code as a value type.
 */
package com.bralevex.library.activity.ui.list.bean

data class ActivityWeekBean(
    val time: String?,
    val status:Int?
            )
