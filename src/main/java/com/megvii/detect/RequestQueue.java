/*
 * Holds the state of a request queue: cache and network priority queues, the set of current
 * requests, waiting requests grouped by string key, finished listeners, a sequence counter and a
 * fixed-size array of network dispatchers. Both constructors only allocate these and store their
 * arguments.
 */
package com.megvii.detect;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
    public final NetworkStack network;
    public final AtomicInteger sequenceCounter;
    public final Map<String, Queue<Request<?>>> waitingRequests;
    public final Set<Request<?>> currentRequests;
    /**
     * Both queues have no comparator, so they order requests by their natural ordering.
     */
    public final PriorityBlockingQueue<Request<?>> cacheQueue;
    public final PriorityBlockingQueue<Request<?>> networkQueue;
    public final List<ResponseListener> finishedListeners;
    public final LivenessMarker cache;
    public final ResponseDelivery responseDelivery;
    public final NetworkDispatcher[] networkDispatchers;
    public CacheDispatcher dispatcher;
    /**
     * Uses a delivery backed by a Handler on the main Looper, so responses are delivered on the
     * main thread.
     */
    public RequestQueue(NetworkStack networkStack, LivenessMarker livenessMarker, int i) {
        this(networkStack, livenessMarker, i, new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    public RequestQueue(NetworkStack networkStack, LivenessMarker livenessMarker, int i, ResponseDelivery responseDelivery2) {
        this.sequenceCounter = new AtomicInteger();
        this.waitingRequests = new HashMap<>();
        this.currentRequests = new HashSet<>();
        this.cacheQueue = new PriorityBlockingQueue<>();
        this.networkQueue = new PriorityBlockingQueue<>();
        this.finishedListeners = new ArrayList<>();
        this.network = networkStack;
        this.cache = livenessMarker;
        // The third argument fixes the dispatcher count; the slots stay null until filled.
        this.networkDispatchers = new NetworkDispatcher[i];
        this.responseDelivery = responseDelivery2;
    }

    public interface ResponseListener<T> {
        void onRequestFinished(Request<T> request);
    }
}
