/*
 * Holds an optional start and end value, both as strings.
 */
package com.torsavio.module.basecommon.response.driver

data class Period(
    var periodEnd: String? = null,
    var periodStart: String? = null)
