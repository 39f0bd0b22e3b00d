// Stand-in for the liveness SDK's network dispatcher (vendor SDK, not served): a thread that takes requests from
// the network queue, sends them over the network, parses the answer and posts it (or the error) to the delivery.
package com.megvii.detect;

import java.util.concurrent.BlockingQueue;

public class NetworkDispatcher extends Thread {
    public final BlockingQueue<Request<?>> queue;
    public final NetworkStack cache;
    public final LivenessMarker network;
    public final ResponseDelivery delivery;
    public volatile boolean quit = false;

    public NetworkDispatcher(BlockingQueue<Request<?>> queue, NetworkStack cache, LivenessMarker network,
                             ResponseDelivery delivery) {
        this.queue = queue;
        this.cache = cache;
        this.network = network;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (true) {
            Request<?> request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                continue;
            }
            try {
                request.addMarker("network-queue-take");
                if (request.canceled) {
                    request.finish("network-discard-cancelled");
                    continue;
                }
                NetworkResponse networkResponse = ((Network2) network).performRequest(request);
                request.addMarker("network-http-complete");
                delivery.postResponse(request, request.parseNetworkResponse(networkResponse));
            } catch (HttpException2 e) {
                delivery.postError(request, e);
            } catch (Exception e) {
                delivery.postError(request, new HttpException2(e));
            }
        }
    }
}
