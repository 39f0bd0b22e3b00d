// Stand-in for the app's backend, for runs and tests on this machine: one request the stand-in received.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.Map;

/** What the app sent: method, path (relative to the base URL, no leading slash), query, headers and body. */
public final class RecordedRequest {
    public final String method;
    public final String path;
    /** Query parameters, decoded; a repeated key keeps its values joined with ",". */
    public final Map<String, String> query;
    /** Request headers, names in lower case. */
    public final Map<String, String> headers;
    public final String body;
    public final long receivedAt = System.currentTimeMillis();

    RecordedRequest(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
        this.method = method;
        this.path = path;
        this.query = Collections.unmodifiableMap(query);
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body == null ? "" : body;
    }

    /** The body parsed as JSON; JsonNull when empty or not JSON. */
    public JsonElement json() {
        if (body.isBlank()) return JsonNull.INSTANCE;
        try {
            return JsonParser.parseString(body);
        } catch (RuntimeException notJson) {
            return JsonNull.INSTANCE;
        }
    }

    /** A string field of a JSON object body, or null. */
    public String field(String name) {
        JsonElement e = json();
        if (!e.isJsonObject()) return null;
        JsonElement v = ((JsonObject) e).get(name);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    @Override
    public String toString() {
        return method + " " + path + (query.isEmpty() ? "" : " " + query) + (body.isEmpty() ? "" : " " + body);
    }
}
