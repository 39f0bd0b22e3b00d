/*
 * Exposes the start and end dates a range picker page currently holds; each is null when nothing
 * is chosen.
 */
package com.dorrenor.module.personmodule.view.layout

import java.util.Date

/**
 * A picker page that selects a range of dates.
 */
interface DateRangeSelector {
    val selectedStartDate: Date?
    val selectedEndDate: Date?
}
