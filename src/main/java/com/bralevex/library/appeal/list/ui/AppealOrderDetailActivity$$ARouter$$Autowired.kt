/*
 * Copies the PARAMS_ID string extra from the launching intent into the activity's skipId field
 * when the activity is injected.
 */
package com.bralevex.library.appeal.list.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.bralevex.library.AppRouter

/**
 * Run by AppRouter.inject; a missing PARAMS_ID keeps skipId as it is.
 */
class `AppealOrderDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = AppRouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException when target is not an AppealOrderDetailActivity,
        // including when it is null.
        val substitute = target as AppealOrderDetailActivity
        substitute.skipId = substitute.intent.getStringExtra("PARAMS_ID") ?: substitute.skipId
    }
}
