/*
 * Immutable holder for one non-null order number string.
 */
package com.torsavio.module.basecommon.event

class OrderNoHolder(val orderNo: String)
