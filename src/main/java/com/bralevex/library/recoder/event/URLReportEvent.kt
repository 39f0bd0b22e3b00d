package com.bralevex.library.recoder.event

/**
 * Asks AppEventsHandler to report a recording's URL (object key) of an order to the backend.
 */
data class URLReportEvent(val orderId: String, val url: String)
