/*
 * Holds relative page paths for the user agreement and privacy policy.
 */
package com.bralevex.library.baselibrary.constants

object H5UrlConstant {
    //协议
    var H5_AGREEMENT = "/user-agreement/default/agreement.html"
    //隐私政策
    var H5_PRIVACY_AGREEMENT = "/user-agreement/default/privacy-policy.html"
}
