/*
 * Exposes the one date a picker page holds, settable so callers can preset it.
 */
package com.dorrenor.module.personmodule.view.layout

import java.util.Date

/**
 * A picker page that selects one date.
 */
interface DateSelector {
    var selectedDate: Date?
}
