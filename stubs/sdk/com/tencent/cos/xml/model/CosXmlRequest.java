// Stand-in for the Tencent COS XML SDK (not served): a request on one object of a bucket.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    protected final String bucket;
    protected final String cosPath;
    protected long signDuration = 600;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    /** Validity of the request signature in seconds. */
    public void setSign(long duration) {
        this.signDuration = duration;
    }
}
