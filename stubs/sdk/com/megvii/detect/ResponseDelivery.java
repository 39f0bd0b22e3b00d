// Stand-in for the liveness SDK's response delivery (vendor SDK, not served): hands answers and errors back to
// their requests.
package com.megvii.detect;

public interface ResponseDelivery {
    void postResponse(Request<?> request, ParsedResponse<?> response);

    void postError(Request<?> request, HttpException2 error);
}
