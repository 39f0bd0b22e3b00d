/*
 * Process-wide singleton that maps an integer operate type to an OrderOperate and keeps one
 * instance per type in a SparseArray. Types 1 to 4 map to the step operates, and every other value
 * maps to an ErrorOrderOperate.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context
import android.util.SparseArray
import com.dorrenor.ordermodule.R

class OperateFactory private constructor() {
    companion object {
        private var instance: OperateFactory? = null

        fun getInstance(): OperateFactory {
            return instance ?: synchronized(this) {
                instance ?: OperateFactory().also { instance = it }
            }
        }
    }

    private val cache: SparseArray<OrderOperate> = SparseArray()
    private lateinit var current: OrderOperate

    fun getOperate(ctx: Context, operateType: Int): OrderOperate {
        // A cache hit returns at once, so the context and string chosen at first creation stay for
        // the life of the factory.
        val operator: OrderOperate? = cache[operateType]
        if (operator != null) {
            return operator
        } else {
            // 按操作类型创建对应的操作，未知类型按订单状态异常处理
            when (operateType) {
                1 -> current = StartPointOperate(ctx)
                2 -> current = PickupPassengerOperate(ctx)
                3 -> current = ArriveDestinationOperate(ctx)
                4 -> current = SendBillOperate(ctx)
                // Closed (5, 6, 7) and cancelled (9) types set shouldFinish to true. Any other
                // value, such as 0 or 8, gets the generic state error with shouldFinish set to
                // false.
                5, 6, 7 -> {
                    current = ErrorOrderOperate(ctx.getString(R.string.str_system_close_order_hint), true)
                }
                9 -> {
                    current = ErrorOrderOperate(ctx.getString(R.string.str_system_cancel_order_hint), true)
                }
                else -> {
                    current = ErrorOrderOperate(ctx.getString(R.string.str_order_state_error), false)
                }
            }
        }
        cache.put(operateType, current)

        return current
    }
}
