/*
 * ByteArrayOutputStream whose buffer is borrowed from a ByteArrayPool and returned on close or
 * finalization. Every write grows the buffer through the pool first, so the base class never
 * reallocates.
 */
package com.megvii.detect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool byteArrayPool, int i) {
        this.pool = byteArrayPool;
        // Requests at least 256 bytes: 100 asks for 256, and 1000 asks for 1000.
        this.buf = byteArrayPool.get(Math.max(i, 256));
    }

    @Override // java.io.ByteArrayOutputStream, java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.pool.release(this.buf);
        // Nulling buf keeps finalize from returning the same array again; writes after close then
        // throw.
        this.buf = null;
        super.close();
    }

    @Override // java.lang.Object
    public void finalize() {
        this.pool.release(this.buf);
    }

    @Override // java.io.ByteArrayOutputStream, java.io.OutputStream
    public synchronized void write(byte[] bArr, int i, int i2) {
        ensureCapacity(i2);
        super.write(bArr, i, i2);
    }

    @Override // java.io.ByteArrayOutputStream, java.io.OutputStream
    public synchronized void write(int i) {
        ensureCapacity(1);
        super.write(i);
    }

    public final void ensureCapacity(int i) {
        int i2 = this.count + i;
        // Growth doubles the needed size: count 250 plus 10 bytes needs 260, so it borrows 520,
        // copies 250 bytes and releases the old array.
        if (i2 > this.buf.length) {
            byte[] bArr = this.pool.get(i2 * 2);
            System.arraycopy(this.buf, 0, bArr, 0, this.count);
            this.pool.release(this.buf);
            this.buf = bArr;
        }
    }
}
