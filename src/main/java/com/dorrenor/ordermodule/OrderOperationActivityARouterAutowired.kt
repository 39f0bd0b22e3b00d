/*
 * Reads the ORDER_NO_EXTRA string extra of the target's intent into orderNo, leaving null when
 * absent. Any target other than OrderOperationActivity fails the cast with ClassCastException.
 */
package com.dorrenor.ordermodule

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.bralevex.library.AppRouter

class `OrderOperationActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = AppRouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderOperationActivity
        substitute.orderNo = substitute.intent.getStringExtra("ORDER_NO_EXTRA")
    }
}
