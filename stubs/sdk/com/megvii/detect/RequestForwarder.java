// Stand-in for the liveness SDK's config forwarder of the new entry (vendor SDK, not served): the app's own channel
// for the licence-and-config request.
package com.megvii.detect;

public interface RequestForwarder {
    void forward(String requestData, ForwardResultHandler handler);
}
