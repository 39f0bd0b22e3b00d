// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): where an icon comes from.
package com.tencent.navix.api.config;

public abstract class BitmapCreator {
    /** The drawable resource id, or 0 for no icon. */
    public abstract int getResId();

    public static class ResourceBitmapCreator extends BitmapCreator {
        private final int resId;

        public ResourceBitmapCreator(int resId) {
            this.resId = resId;
        }

        public int getResId() { return resId; }
    }

    public static class NullBitmapCreator extends BitmapCreator {
        public int getResId() { return 0; }
    }
}
