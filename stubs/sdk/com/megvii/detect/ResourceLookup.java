// Stand-in for the liveness SDK's resource lookup (vendor SDK, not served): finds a resource by the name a key string holds.
package com.megvii.detect;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceLookup {
    private final Context context;

    private ResourceLookup(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A lookup in this context's application; it keeps no state, so each call may make one. */
    public static ResourceLookup getInstance(Context context) {
        return new ResourceLookup(context);
    }

    /** Id of the resource of this type and name in the app's resources; 0 when there is none. */
    private int id(String name, String type) {
        return name == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getStringResId(String name) {
        return id(name, "string");
    }

    /** Id of a sound in res/raw. */
    public int getSoundId(String name) {
        return id(name, "raw");
    }

    /** Id of a color resource. */
    public int resolveColor(String name) {
        return id(name, "color");
    }

    /** The drawable, or null when there is none of that name. */
    public Drawable getDrawable(String name) {
        int id = id(name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    public String getText(String name) {
        return context.getString(getStringResId(name));
    }
}
