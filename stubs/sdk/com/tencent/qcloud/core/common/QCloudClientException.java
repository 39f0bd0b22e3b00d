// Stand-in for the Tencent COS XML SDK (not served): a client-side failure (no credentials, bad input, local I/O).
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
