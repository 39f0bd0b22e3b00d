// Stand-in for the Tencent COS XML SDK (not served): the answer to a request: HTTP code, headers and the object's URL.
package com.tencent.cos.xml.model;

import java.util.HashMap;
import java.util.Map;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public String accessUrl;
    protected final Map<String, String> headers = new HashMap<>();

    public String getHeader(String name) {
        return headers.get(name);
    }

    public void putHeader(String name, String value) {
        headers.put(name, value);
    }
}
