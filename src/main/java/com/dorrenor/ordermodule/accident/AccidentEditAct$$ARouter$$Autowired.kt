/*
 * Copies the order parcel extra into AccidentEditAct when the router injects it.
 */
package com.dorrenor.ordermodule.accident

import com.alibaba.android.arouter.facade.template.ISyringe
import com.torsavio.module.basecommon.response.order.list.OrderItemBean

// Fills the activity's @Autowired fields from its intent extras; the router finds this class by name.
// A missing extra keeps the field's declared default.
class `AccidentEditAct$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as AccidentEditAct
        // The suppression covers the untyped getParcelableExtra, which is deprecated on newer API
        // levels. A null result keeps the field's current value.
        @Suppress("DEPRECATION")
        substitute.orderItem = substitute.intent.getParcelableExtra<OrderItemBean>("EXTRA_ORDER_DATA") ?: substitute.orderItem
    }
}
