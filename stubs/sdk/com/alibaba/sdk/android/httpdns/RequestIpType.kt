// Stand-in for the Aliyun HTTPDNS SDK (not served here): which address families to resolve.
package com.alibaba.sdk.android.httpdns

enum class RequestIpType {
    v4, v6, both, auto
}
