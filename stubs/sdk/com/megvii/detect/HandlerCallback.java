// Stand-in for the liveness SDK's result target of the new entry (vendor SDK, not served): holds the caller's
// result handler.
package com.megvii.detect;

import com.megvii.lv5.sdk.manager.ResultHandler;

public class HandlerCallback implements DispatchCallback {
    public ResultHandler resultHandler;
}
