// Stand-in for the liveness SDK's resource lookup (vendor SDK, not served): the liveness screens name their
// strings, colours, sounds and pictures by resource name (the values of the key_* strings); this finds their ids
// in the app's resources.
package com.megvii.detect;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ColorResolver {
    public static String packageName;

    public final Context context;

    private ColorResolver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        packageName = this.context.getPackageName();
    }

    public static ColorResolver of(Context context) {
        return new ColorResolver(context);
    }

    public static ColorResolver getInstance(Context context) {
        return of(context);
    }

    private int id(String name, String type) {
        return name == null ? 0 : context.getResources().getIdentifier(name, type, packageName);
    }

    /** A string, colour, sound or picture of that name, in this order; 0 when there is none. */
    public int resolve(String name) {
        for (String type : new String[] {"string", "color", "raw", "drawable"}) {
            int id = id(name, type);
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }

    public int resolveResId(String name) {
        return id(name, "string");
    }

    public int resolveColor(String name) {
        return id(name, "color");
    }

    public int resolveId(String name) {
        return id(name, "raw");
    }

    public Drawable resolveDrawable(String name) {
        int id = id(name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
