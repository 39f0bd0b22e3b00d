/*
 * Carries an order number plus two lists of message ids.
 */
package com.torsavio.module.basecommon.response.order

data class RevokeMsgReq(
    var orderNo:String? = null,
    var messageIdList: List<String>? = null,
    var partnerMessageIdList: List<String>? = null,
) {
}
