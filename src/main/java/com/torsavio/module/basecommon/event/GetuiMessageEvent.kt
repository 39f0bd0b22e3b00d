/*
 * Mutable holder for an optional client id and message payload string.
 */
package com.torsavio.module.basecommon.event

data class GetuiMessageEvent(var clientId: String? = null, var data: String? = null)
