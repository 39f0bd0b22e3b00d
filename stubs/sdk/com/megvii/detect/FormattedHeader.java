// Stand-in for the liveness SDK's pre-formatted header (vendor SDK, not served): a header that keeps its own text.
package com.megvii.detect;

public interface FormattedHeader {
    TextBuffer getBuffer();
}
