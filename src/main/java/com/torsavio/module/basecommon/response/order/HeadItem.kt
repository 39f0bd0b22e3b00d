/*
 * Holds the fare summary: operation type and its display text, driver, spend and total amounts,
 * and a cap-price flag.
 */
package com.torsavio.module.basecommon.response.order

import java.math.BigDecimal

data class HeadItem(
    val operatedType: Int? = 0,
    val operatedTypeShow: String? = "",
    val driverTotalAmount: BigDecimal? = BigDecimal.ZERO,
    val spendTotal: BigDecimal? = BigDecimal.ZERO,
    val totalAmount: BigDecimal? = BigDecimal.ZERO,
    val isCapPrice: Boolean? = false,
)
