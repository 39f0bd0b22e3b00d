/*
 * Contract for a byte source that reports its length and opens a stream.
 */
package com.megvii.detect;

import java.io.IOException;
import java.io.InputStream;

public interface ContentSource {
    long length();

    InputStream open() throws IOException, IllegalStateException;

    @Deprecated
    void reset() throws IOException;
}
