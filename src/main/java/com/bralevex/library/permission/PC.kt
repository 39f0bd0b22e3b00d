package com.bralevex.library.permission

/**
 * The text of a permission explanation: a title (may be empty) and the reason shown to the driver.
 */
data class PC(val title: String, val content: String)
