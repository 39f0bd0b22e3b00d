/*
 * Stand-in for the old support library's Fragment, which ARouter 1.5.2 tests routed instances against (jetifier
 * would point it at androidx). The app's fragments are androidx fragments, so nothing is ever one of these.
 */
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    /**
     * Drops the bundle, unlike the support Fragment, which keeps it for getArguments.
     */
    public void setArguments(Bundle args) {
    }
}
