/*
 * Result of an operate call. The secondary constructors keep status consistent, so STATUS_SUCCESS
 * always carries a non-null success and STATUS_FAILED a non-null error.
 */
package com.dorrenor.ordermodule.presenter.operate

import com.torsavio.module.basecommon.response.order.OrderDetail

class OperateResult private constructor(val status: Int,
                                        val success: SuccessResult<OrderDetail>?,
                                        val error: Error?) {

    companion object {
        const val STATUS_SUCCESS = 1
        const val STATUS_FAILED = 0
    }

    constructor(success: SuccessResult<OrderDetail>) : this(STATUS_SUCCESS, success, null)
    constructor(error: Error) : this(STATUS_FAILED, null, error)

}
