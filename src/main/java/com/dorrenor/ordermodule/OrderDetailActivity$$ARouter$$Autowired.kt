/*
 * Copies the order number extra into OrderDetailActivity when the router injects it.
 */
package com.dorrenor.ordermodule

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the activity's @Autowired fields from its intent extras; the router finds this class by name.
class `OrderDetailActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as OrderDetailActivity
        // Unlike the other injectors, a missing extra sets the field to null instead of keeping
        // its current value.
        substitute.orderNo = substitute.intent.getStringExtra("ORDER_NO_EXTRA")
    }
}
