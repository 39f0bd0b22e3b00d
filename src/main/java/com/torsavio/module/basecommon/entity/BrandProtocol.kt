/*
 * Bundles a title with nullable user and privacy protocol texts.
 */
package com.torsavio.module.basecommon.entity

data class BrandProtocol(
    val title: String,
    val userProtocol: String? = "",
    val privacyProtocol: String? = ""
)
