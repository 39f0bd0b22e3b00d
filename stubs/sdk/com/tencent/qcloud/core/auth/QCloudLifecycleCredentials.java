// Stand-in for the Tencent COS XML SDK (not served): credentials that are valid until an expiry time (seconds).
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    boolean isValid();
}
