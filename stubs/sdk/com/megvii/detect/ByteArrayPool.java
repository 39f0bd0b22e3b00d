// Stand-in for the liveness SDK's byte buffer pool (vendor SDK, not served): lends buffers and takes them back,
// keeping at most sizeLimit bytes of returned buffers, dropping the oldest first.
package com.megvii.detect;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {
    public final List<byte[]> buffersByLastUse = new LinkedList<>();
    public final List<byte[]> buffersBySize = new ArrayList<>(64);
    public final int sizeLimit;
    public int currentSize = 0;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * A pooled buffer of at least len bytes, or a new one.
     */
    public synchronized byte[] get(int len) {
        for (int i = 0; i < buffersBySize.size(); i++) {
            byte[] buf = buffersBySize.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffersBySize.remove(i);
                buffersByLastUse.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void release(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        buffersByLastUse.add(buf);
        int pos = 0;
        while (pos < buffersBySize.size() && buffersBySize.get(pos).length < buf.length) {
            pos++;
        }
        buffersBySize.add(pos, buf);
        currentSize += buf.length;
        while (currentSize > sizeLimit) {
            byte[] oldest = buffersByLastUse.remove(0);
            buffersBySize.remove(oldest);
            currentSize -= oldest.length;
        }
    }
}
