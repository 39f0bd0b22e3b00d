// Stand-in for the liveness SDK's virtual display callback (vendor SDK, not served): the callback of
// the screen-recording display, for the service that made it; the display's events need no action.
package com.megvii.lv5;

import android.hardware.display.VirtualDisplay;

import com.evvemex.csg.lv5.sdk.screen.service.MediaProjectionService;

public class VirtualDisplayCallback extends VirtualDisplay.Callback {

    public final MediaProjectionService service;

    public VirtualDisplayCallback(MediaProjectionService service) {
        this.service = service;
    }
}
