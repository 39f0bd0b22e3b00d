/*
 * A Matisse filter checked for every media type, rejecting types outside mimeTypes.
 */
package com.bralevex.library

import android.content.Context
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter

/**
 * Lets through only items of the given media types (the ones MatisseParams asks for).
 */
class MimeTypeFilter(private val mimeTypes: Set<MimeType>) : Filter() {

    override fun constraintTypes(): Set<MimeType> = MimeType.ofAll()

    override fun filter(context: Context, mimeType: String?, size: Long): String? {
        val type = MimeType.of(mimeType)
        // A type Matisse can't identify passes; returning text rejects the item with that message.
        return if (type == null || type in mimeTypes) null else "不支持的文件类型"
    }
}
