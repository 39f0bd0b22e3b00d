// Stand-in for the liveness SDK's cache dispatcher (vendor SDK, not served): a thread that takes cacheable requests
// and passes them to the network queue; no answers are kept here, so every request is a cache miss.
package com.megvii.detect;

import java.util.concurrent.BlockingQueue;

public class CacheDispatcher extends Thread {
    public final BlockingQueue<Request<?>> cacheQueue;
    public final BlockingQueue<Request<?>> networkQueue;
    public final LivenessMarker cache;
    public final ResponseDelivery delivery;
    public volatile boolean quit = false;

    public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue,
                           LivenessMarker cache, ResponseDelivery delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Request<?> request = cacheQueue.take();
                request.addMarker("cache-miss");
                if (request.canceled) {
                    request.finish("cache-discard-canceled");
                } else {
                    networkQueue.put(request);
                }
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
            }
        }
    }
}
