// Stand-in for the liveness SDK's network (vendor SDK, not served): performs a request through the HTTP stack,
// reads the body into a pooled buffer, and turns a non-2xx answer, a time-out or a failed connection into errors.
package com.megvii.detect;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Network2 implements LivenessMarker {
    public final HttpStack httpStack;
    public final ByteArrayPool pool;

    public Network2(HttpStack httpStack, ByteArrayPool pool) {
        this.httpStack = httpStack;
        this.pool = pool;
    }

    /**
     * A non-2xx answer throws RequestFailedException carrying the answer; a time-out is retried as the request's
     * retry policy allows, then throws RetryException; a failed connection throws RequestException.
     */
    public NetworkResponse performRequest(Request<?> request) throws HttpException2 {
        long start = System.currentTimeMillis();
        while (true) {
            try {
                HttpResponse response = httpStack.performRequest(request, new HashMap<String, String>());
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (LabelProvider header : response.getAllHeaders()) {
                    headers.put(header.getSubtitle(), header.getTitle());
                }
                byte[] data = response.content != null ? toBytes(response.content) : new byte[0];
                NetworkResponse networkResponse = new NetworkResponse(response.code, data, headers,
                        System.currentTimeMillis() - start);
                if (response.code < 200 || response.code > 299) {
                    throw new RequestFailedException(networkResponse);
                }
                return networkResponse;
            } catch (SocketTimeoutException e) {
                request.addMarker("socket-timeout-retry");
                request.retryPolicy.retry(new RetryException(null));
            } catch (MalformedURLException e) {
                throw new RuntimeException("Bad URL " + request.url, e);
            } catch (IOException e) {
                HttpException2 error = new RequestException();
                error.initCause(e);
                throw error;
            }
        }
    }

    public byte[] toBytes(ContentSource content) throws IOException {
        PooledByteArrayOutputStream bytes = new PooledByteArrayOutputStream(pool, (int) content.length());
        byte[] buffer = null;
        try {
            InputStream in = content.open();
            if (in == null) {
                return new byte[0];
            }
            buffer = pool.get(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            content.reset();
            pool.release(buffer);
            bytes.close();
        }
    }
}
