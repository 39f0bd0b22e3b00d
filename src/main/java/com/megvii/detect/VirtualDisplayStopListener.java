/*
 * Stops the media projection service once the virtual display reports that it has stopped, so the
 * service ends along with its display.
 */
package com.megvii.detect;

import android.hardware.display.VirtualDisplay;

import com.evvemex.csg.lv5.sdk.screen.service.MediaProjectionService;

public class VirtualDisplayStopListener extends VirtualDisplay.Callback {
  public final MediaProjectionService service;

  public VirtualDisplayStopListener(MediaProjectionService service) {
    this.service = service;
  }

  @Override
  public void onStopped() {
    super.onStopped();
    service.stopSelf();
  }
}
