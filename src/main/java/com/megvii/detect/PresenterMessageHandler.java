/*
 * Turns Handler messages into camera controller calls on the handler's looper thread, which
 * handles them one at a time in arrival order.
 */
package com.megvii.detect;

import android.os.Handler;
import android.os.Message;

public class PresenterMessageHandler implements Handler.Callback {

  public final CameraController presenter;

  public PresenterMessageHandler(CameraController presenter) {
    this.presenter = presenter;
  }

  @Override
  public boolean handleMessage(Message msg) {
    String tag = presenter.tag;
    String printLog = "handleMessage()..." + msg;
    // Values 1 to 7 each map to one controller call; any other value is ignored.
    switch (msg.what) {
      case 1:
        presenter.startPreview();
        break;
      case 2:
        presenter.stopPreview();
        break;
      case 3:
        presenter.closeCamera();
        break;
      case 4:
        presenter.takePicture();
        break;
      case 5:
        presenter.lockExposure();
        break;
      case 6:
        presenter.getSupportedModes();
        break;
      case 7:
        presenter.onResume();
        break;
      default: {
        String unknownTag = presenter.tag;
        break;
      }
    }
    // Returning false lets the Handler's own handleMessage run after this callback.
    return false;
  }

}
