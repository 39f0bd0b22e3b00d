/*
 * Fills the two @Autowired list fields of SelectAppealOrderListActivity from its launching intent,
 * using the extras ORDER_WITHDRAWN_MEMO and PARAMS_ORDER_LIST. The activity runs this through
 * AppRouter inject before super.onCreate.
 */
package com.bralevex.library.appeal.edit.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.bralevex.library.AppRouter

class `SelectAppealOrderListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = AppRouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SelectAppealOrderListActivity
        // Both extras are required: a missing extra comes back null, and this non-null cast then
        // throws.
        substitute.mWithdrawnMemo = substitute.intent.getSerializableExtra("ORDER_WITHDRAWN_MEMO") as ArrayList<String>
        substitute.mOrderList = substitute.intent.getSerializableExtra("PARAMS_ORDER_LIST") as ArrayList<String>
    }
}
