// Stand-in for the liveness SDK's preview-surface callback (vendor SDK, not served): the mirror
// check's outcome and the colour the cover asks the status bar to take.
package com.megvii.detect;

public interface SurfaceCallback {
    void onMirrorResult(boolean mirror);

    void onStatusBarColor(int color);
}
