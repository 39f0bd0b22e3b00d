package com.bralevex.library.util.base

/**
 * String helpers for texts shown through Html.fromHtml.
 */
object StringUtil {
    /**
     * Wraps text in a font tag of the given colour, e.g. ("5", "black") gives
     * <font color='black'>5</font>.
     */
    fun wrapHtmlFont(text: String?, color: String): String = "<font color='$color'>${text ?: ""}</font>"
}
