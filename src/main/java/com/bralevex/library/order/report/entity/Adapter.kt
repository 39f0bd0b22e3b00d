/*
 * Any bean that implements these four nullable fields can fill a ReportListItemView row.
 */
package com.bralevex.library.order.report.entity

/**
 * What a trip report row shows: its number, the order time and the two addresses.
 */
interface Adapter {
    val no: String?
    val orderTime: String?
    val startAddress: String?
    val endAddress: String?
}
