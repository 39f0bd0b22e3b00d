// Stand-in for the liveness SDK's cover-progress callback (vendor SDK, not served): told when the
// cover's progress ring is full.
package com.megvii.detect;

public interface UiCallback {
    void onReady();
}
