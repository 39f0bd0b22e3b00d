// Stand-in for the liveness SDK's response delivery (vendor SDK, not served): runs each request's listener on the
// handler's thread (the main thread), then lets the request leave the queue.
package com.megvii.detect;

import android.os.Handler;

public class ExecutorDelivery implements ResponseDelivery {
    public final Handler handler;

    public ExecutorDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void postResponse(final Request<?> request, final ParsedResponse<?> response) {
        request.addMarker("post-response");
        handler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (request.canceled) {
                    request.finish("canceled-at-delivery");
                    return;
                }
                if (response.isSuccess()) {
                    ((Request<Object>) request).deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
                request.finish("done");
            }
        });
    }

    @Override
    public void postError(Request<?> request, HttpException2 error) {
        request.addMarker("post-error");
        postResponse(request, new ParsedResponse<Object>(error));
    }
}
