/*
 * Copies three extras of WalletDetailActivity's launch intent into its fields when the router
 * injects it.
 */
package com.dorrenor.module.personmodule

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills WalletDetailActivity's @Autowired fields from its intent extras, as ARouter's annotation processor
// would; the router finds this class by name. A missing extra keeps the field's declared default.
class `WalletDetailActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        // Throws ClassCastException if the router passes any other target.
        val substitute = target as WalletDetailActivity
        val intent = substitute.intent
        // Each field's current value is the fallback, so the field must already hold its default
        // when inject runs. An extra of the wrong type also yields that default.
        substitute.unpaid = intent.getBooleanExtra("isUnPay", substitute.unpaid)
        substitute.billId = intent.getStringExtra("ID") ?: substitute.billId
        substitute.income = intent.getBooleanExtra("is_income", substitute.income)
    }
}
