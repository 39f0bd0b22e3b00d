// Stand-in for the liveness SDK's egg view callback (vendor SDK, not served): what the distance page hears from EggView.
package com.megvii.detect;

public interface ProgressListener {
    /** The egg's background took this color; the status bar should follow. */
    void onStatusBarColor(int color);
}
