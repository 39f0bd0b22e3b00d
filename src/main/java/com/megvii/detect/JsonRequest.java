/*
 * Sends an optional JSON body and parses the reply into a JSONObject. The body is turned into a
 * string before it reaches NetRequest. parseResponse decodes the bytes with the charset from the
 * response headers, falling back to utf-8. Encoding or JSON errors come back as a NetworkException
 * result instead of being thrown.
 */
package com.megvii.detect;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends NetRequest<JSONObject> {

  public JsonRequest(int method, String url, JSONObject jsonRequest,
                     ParsedResponse.Listener<JSONObject> listener, ParsedResponse.ErrorListener errorListener) {
    super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
        errorListener);
  }

  public JsonRequest(String url, JSONObject jsonRequest, ParsedResponse.Listener<JSONObject> listener,
                     ParsedResponse.ErrorListener errorListener) {
    // Method 0 is used when there is no body and method 1 when there is one.
    this(jsonRequest == null ? 0 : 1, url, jsonRequest,
        listener, errorListener);
  }

  @Override
  public ParsedResponse<JSONObject> parseResponse(NetworkResponse response) {
    try {
      String jsonString = new String(response.data, NetUtils.getCharset(response.headers, "utf-8"));
      return new ParsedResponse<>(new JSONObject(jsonString), PrefsHelper.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      return new ParsedResponse<>(new NetworkException(e));
    } catch (JSONException je) {
      return new ParsedResponse<>(new NetworkException(je));
    }
  }

}
