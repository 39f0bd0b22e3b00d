/*
 * Request whose result is the response body as a string: parseNetworkResponse decodes the bytes as
 * UTF-8 and pairs them with a cache entry built by PrefsHelper.parseCacheHeaders, and
 * deliverResponse hands the string to the listener.
 */
package com.megvii.detect;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {
    public final ParsedResponse.Listener<String> listener;

    public StringRequest(int method, String url, ParsedResponse.Listener<String> listener, ParsedResponse.ErrorListener errorListener2) {
        super(method, url, errorListener2);
        this.listener = listener;
    }

    @Override
    public void deliverResponse(String str) {
        ParsedResponse.Listener<String> listener2 = this.listener;
        // With no listener the response is dropped.
        if (listener2 != null) {
            listener2.onResponse(str);
        }
    }

    @Override
    public ParsedResponse<String> parseNetworkResponse(NetworkResponse networkResponse) {
        String str;
        try {
            str = new String(networkResponse.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if the UTF-8 name is rejected.
            str = new String(networkResponse.data);
        }
        NetworkStack.ResponseEntry parseRawNetworkResponse = PrefsHelper.parseCacheHeaders(networkResponse);
        return new ParsedResponse<>(str, parseRawNetworkResponse);
    }
}
