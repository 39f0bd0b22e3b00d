// Stand-in for the liveness SDK's HTTP request (vendor SDK, not served): one request of the queue, with its method,
// URL, body, headers, retry policy and its place in the queue; subclasses parse the answer and deliver it.
package com.megvii.detect;

import java.util.Collections;
import java.util.Map;
import java.util.Queue;

public abstract class Request<T> implements Comparable<Request<T>> {
    public final int method;
    public final String url;
    public final String cacheKey;
    public final ParsedResponse.ErrorListener errorListener;
    public RetryPolicy retryPolicy = new RetryPolicy(2500, 0, 1f);
    public RequestQueue requestQueue;
    public int sequence;
    public boolean shouldCache;
    public volatile boolean canceled;

    /**
     * method 0 is GET, 1 is POST.
     */
    public Request(int method, String url, ParsedResponse.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.cacheKey = url;
        this.errorListener = errorListener;
    }

    public void addMarker(String tag) {
        if (RequestLog.enabled) {
            RequestLog.verbose("%s %s", tag, url);
        }
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /**
     * Form fields sent as the body when no other body is given; null sends none.
     */
    public Map<String, String> getParams() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public byte[] getBody() {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(java.net.URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            return sb.toString().getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public abstract ParsedResponse<T> parseNetworkResponse(NetworkResponse networkResponse);

    public abstract void deliverResponse(T response);

    public void deliverError(HttpException2 error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Leaves the queue: drops out of the current requests and hands waiting requests of the same cache key on.
     */
    public void finish(String tag) {
        addMarker(tag);
        RequestQueue queue = requestQueue;
        if (queue == null) {
            return;
        }
        synchronized (queue.currentRequests) {
            queue.currentRequests.remove(this);
        }
        if (shouldCache) {
            synchronized (queue.waitingRequests) {
                Queue<Request<?>> waiting = queue.waitingRequests.remove(cacheKey);
                if (waiting != null) {
                    queue.cacheQueue.addAll(waiting);
                }
            }
        }
        synchronized (queue.finishedListeners) {
            for (RequestQueue.ResponseListener listener : queue.finishedListeners) {
                listener.onRequestFinished(this);
            }
        }
    }

    /**
     * Earlier added requests go first.
     */
    @Override
    public int compareTo(Request<T> other) {
        return sequence - other.sequence;
    }
}
