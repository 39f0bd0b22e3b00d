// Stand-in for the liveness SDK's screen-recording callback (vendor SDK, not served): the type of the
// projection service's recordCallback, which the service takes as the LivenessSessionStep of a session.
package com.megvii.lv5;

public interface ScreenRecordCallback {
}
