/*
 * Declares an empty network interface nesting ResponseEntry, a mutable holder for a response's
 * body, headers, URL and timings.
 */
package com.megvii.detect;

import java.util.Collections;
import java.util.Map;

public interface NetworkStack {


    class ResponseEntry {
        public long totalTimeMs;
        public long requestTimeMs;
        public long responseTimeMs;
        public byte[] data;
        /**
         * Starts as an empty map, so headers are not null unless assigned null.
         */
        public Map<String, String> headers = Collections.emptyMap();
        public String url;
        public long parseTimeMs;
    }

}
