// Stand-in for the Tencent COS XML SDK (not served): appends bytes to an object at a position that must equal its current length.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class AppendObjectRequest extends CosXmlRequest {
    private final byte[] data;
    private final long position;

    public AppendObjectRequest(String bucket, String cosPath, byte[] data, long position) {
        super(bucket, cosPath);
        this.data = data;
        this.position = position;
    }

    public byte[] getData() {
        return data;
    }

    public long getPosition() {
        return position;
    }
}
