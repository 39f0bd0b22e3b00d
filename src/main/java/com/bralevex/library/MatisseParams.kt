/*
 * Holds media-picker options: an optional host activity or fragment, a selection limit defaulting
 * to one, and image MIME types by default.
 */
package com.bralevex.library

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zhihu.matisse.MimeType

data class MatisseParams(
    val activity: FragmentActivity? = null,
    val fragment: Fragment? = null,
    val maxSelectable: Int = 1,
    val mimeTypes: Set<MimeType> = MimeType.ofImage()
)
