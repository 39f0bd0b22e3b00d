/*
 * Holds the fields of one message sent about an order; all fields are mutable, with senderType
 * defaulting to 0 and msgType to 1.
 */
package com.torsavio.module.basecommon.response.order

data class SendMsgReq(
    var orderNo: String? = null,
    var partnerMessageId: String? = null,
    var providerNo: String? = null,
    var brandNo: String? = null,
    var driverNo: String? = null,
    var passengerNo: String? = null,
    var senderType: Int = 0,
    var msgType: Long = 1,
    var receiverId: Long? = null,
    var senderId: Long? = null,
    var msgContent: String? = null,
    var msgSendTimestamp: Long? = null

)
