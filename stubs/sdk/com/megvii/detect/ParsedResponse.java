// Stand-in for the liveness SDK's parsed HTTP answer (vendor SDK, not served): either a result with its cache
// metadata or an error, plus the listener interfaces the requests deliver to.
package com.megvii.detect;

public class ParsedResponse<T> {
    public final T result;
    public final NetworkStack.ResponseEntry cacheEntry;
    public final HttpException2 error;

    public ParsedResponse(T result, NetworkStack.ResponseEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    public ParsedResponse(HttpException2 error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(HttpException2 error);
    }
}
