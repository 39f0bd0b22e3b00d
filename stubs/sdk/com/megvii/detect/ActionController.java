// Stand-in for the liveness SDK's action dispatcher (vendor SDK, not served): holds the listener
// that ActionRunnable hands its action to.
package com.megvii.detect;

public class ActionController {
    public Object listener;

    public boolean isSet(Object o) {
        return o != null;
    }
}
