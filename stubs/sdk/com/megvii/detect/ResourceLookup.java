// Stand-in for the liveness SDK's resource lookup (vendor SDK, not served): finds a resource by the name a key string
// holds, through ColorResolver (the same lookup under the name other liveness files use).
package com.megvii.detect;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceLookup {
    private final ColorResolver resolver;

    private ResourceLookup(Context context) {
        this.resolver = ColorResolver.of(context);
    }

    /** A lookup in this context's application; it keeps no state, so each call may make one. */
    public static ResourceLookup getInstance(Context context) {
        return new ResourceLookup(context);
    }

    public int getStringResId(String name) {
        return resolver.resolveResId(name);
    }

    /** Id of a sound in res/raw. */
    public int getSoundId(String name) {
        return resolver.resolveId(name);
    }

    /** Id of a color resource. */
    public int resolveColor(String name) {
        return resolver.resolveColor(name);
    }

    /** The drawable, or null when there is none of that name. */
    public Drawable getDrawable(String name) {
        return resolver.resolveDrawable(name);
    }

    public String getText(String name) {
        return resolver.context.getString(getStringResId(name));
    }
}
