// Stand-in for the liveness SDK's request with a text body (vendor SDK, not served): sends the body as JSON and
// hands the parsed answer to its listener.
package com.megvii.detect;

import java.io.UnsupportedEncodingException;

public abstract class NetRequest<T> extends Request<T> {
    public final ParsedResponse.Listener<T> listener;
    public final String requestBody;

    public NetRequest(int method, String url, String requestBody, ParsedResponse.Listener<T> listener,
                      ParsedResponse.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    public void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public ParsedResponse<T> parseNetworkResponse(NetworkResponse networkResponse) {
        return parseResponse(networkResponse);
    }

    public abstract ParsedResponse<T> parseResponse(NetworkResponse response);
}
