// Stand-in for the matisse picker (com.zhihu.matisse, not served): a check each picked item must pass; it names the reason when an item is refused.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;

import java.util.Set;

/**
 * Unlike matisse's filter, which takes an Item and returns an IncapableCause, this one maps a MIME
 * type and size to a String.
 */
public abstract class Filter {
    /** The types this filter looks at; other items pass unchecked. */
    protected abstract Set<MimeType> constraintTypes();

    /**
     * @param mimeType the item's MIME type, may be null when unknown
     * @param size     the item's size in bytes, -1 when unknown
     * @return null when the item may be selected, else the reason shown to the user
     */
    public abstract String filter(Context context, String mimeType, long size);

    /** Whether this filter applies to an item of this MIME type. */
    public boolean needFiltering(String mimeType) {
        MimeType type = MimeType.of(mimeType);
        return type == null || constraintTypes().contains(type);
    }
}
