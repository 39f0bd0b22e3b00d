/*
 * Parcelable, so tiles can travel through intents and saved state. Which of path and url is set
 * depends on where the tile came from.
 */
package com.dorrenor.ordermodule.accident.view

import android.os.Parcelable

/**
 * One tile of a MediaPickerView: a local file ([path]) or an uploaded one ([url]); an [id] of -1
 * marks the "add" tile.
 */
interface MediaItem : Parcelable {
    val id: Long?
    val url: String?
    val path: String?
}
