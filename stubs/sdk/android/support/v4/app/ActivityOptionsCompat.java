/*
 * Stand-in for the old support library's ActivityOptionsCompat, named by ARouter 1.5.2's Postcard (jetifier would
 * point it at androidx). The app passes no activity options through ARouter, so nothing creates one.
 */
package android.support.v4.app;

import android.os.Bundle;

public class ActivityOptionsCompat {
    public Bundle toBundle() {
        return null;
    }
}
