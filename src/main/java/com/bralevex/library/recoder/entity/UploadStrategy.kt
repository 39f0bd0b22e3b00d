/*
 * Selects which recordings of a named order an upload covers; both values need an order id.
 */
package com.bralevex.library.recoder.entity

/**
 * Which recordings AudioRecorderManager.uploadAudio sends: SPECIFY the named order's finished
 * recordings (deleted afterwards), SPECIFY_APPEND what the named order has recorded so far, while
 * it goes on.
 */
enum class UploadStrategy {
    SPECIFY,
    SPECIFY_APPEND
}
