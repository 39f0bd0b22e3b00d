// Stand-in for the liveness SDK's stop reasons (vendor SDK, not served): why a detection screen stops, mapped by
// DetectController.stopDetection to the finish event.
package com.megvii.detect;

public enum ResultCode {
    TYPE_GO_TO_BACKGROUND, TYPE_NO_AUDIO_RECORD_PERMISSION, TYPE_SCREEN_RECORD_AUTHORIZATION_FAIL,
    TYPE_NOT_SUPPORT_SCREEN_RECORD, DEVICE_NOT_SUPPORT, TYPE_HALF_EXPAND
}
