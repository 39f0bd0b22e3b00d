// Stand-in for the liveness SDK's growable text buffer (vendor SDK, not served): builds header text.
package com.megvii.detect;

public class TextBuffer {
    public final StringBuilder buffer;

    public TextBuffer(int capacity) {
        this.buffer = new StringBuilder(capacity);
    }

    public void ensureCapacity(int required) {
        buffer.ensureCapacity(buffer.length() + required);
    }

    public void append(String str) {
        buffer.append(str);
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
