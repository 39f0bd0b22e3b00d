// Stand-in for the liveness SDK's detection upload answer (vendor SDK, not served): the token and redirect url it
// carries and its headers.
package com.megvii.detect;

import java.util.HashMap;
import java.util.Map;

public class ResponseInfo {
    public String token;
    public String url;
    public Map<String, String> headers = new HashMap<>();
}
