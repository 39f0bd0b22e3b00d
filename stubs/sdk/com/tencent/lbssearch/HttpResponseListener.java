// Stand-in for the Tencent lbssearch web-service SDK (not run here; no network): the answer of a request.
package com.tencent.lbssearch;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T result);

    void onFailure(int statusCode, String message, Throwable error);
}
