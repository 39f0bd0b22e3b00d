// Stand-in for the liveness SDK's egg view callbacks (vendor SDK, not served): what the distance page hears from EggView.
package com.megvii.detect;

public interface ProgressListener {
    /** The camera offset was switched on or off. */
    void onOffsetToggle(boolean enabled);

    /** The egg's background took this color; the status bar should follow. */
    void onStatusBarColor(int color);
}
