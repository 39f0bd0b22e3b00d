/*
 * Runs one stored action against the controller's listener when posted as a Runnable. Code 3
 * reports an init failure with the stored value, and code 1 releases the face SDK. Nothing runs
 * unless controller.isSet accepts the listener.
 */
package com.megvii.detect;

public class ActionRunnable implements Runnable {

  public final int actionType;

  public final int value;

  public final ActionController controller;

  public ActionRunnable(ActionController actionController, int action, int retCode) {
    controller = actionController;
    actionType = action;
    value = retCode;
  }

  @Override
  public void run() {
    // Any Throwable is printed instead of reaching the thread that runs this task. That includes a
    // ClassCastException when the listener is not a LivenessCameraCallback.
    try {
      LivenessCameraCallback livenessSession;
      if (controller.isSet(controller.listener)) {
        switch (actionType) {
          case 3:
            livenessSession = (LivenessCameraCallback) controller.listener;
            livenessSession.showInitFailure(value);
            break;
          case 1:
            livenessSession = (LivenessCameraCallback) controller.listener;
            livenessSession.releaseFaceSdk();
            break;
          case 2:
            livenessSession = (LivenessCameraCallback) controller.listener;
            break;
          default:
            break;
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

}
