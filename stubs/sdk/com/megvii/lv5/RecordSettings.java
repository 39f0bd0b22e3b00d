// Stand-in for the liveness SDK's recording settings (vendor SDK, not served): the screen-recording
// quality, 0 while none is set.
package com.megvii.lv5;

public final class RecordSettings {

    public static int quality;

    private RecordSettings() {
    }
}
