/*
 * Mutable data holder for a show flag, an order number and an optional time.
 */
package com.torsavio.module.basecommon.event

data class ReceiveRelayOrderEvent(var show: Boolean, var orderNo: String, var time: Long?)
