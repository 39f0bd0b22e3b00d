// Stand-in for the liveness SDK's pending image request (vendor SDK, not served): holds the callback that gets the
// images of a passed detection.
package com.megvii.detect;

public class CallbackHolder implements CallbackMarker {
    public ResultCallback3 resultCallback;
}
