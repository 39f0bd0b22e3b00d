// Stand-in for the liveness SDK's result target of the new entry (vendor SDK, not served): ResultDispatcher hands
// results to it (HandlerCallback).
package com.megvii.detect;

public interface DispatchCallback {
}
