/*
 * Injects route extras into CovidReportFinishActivity when AppRouter.inject runs for it.
 */
package com.bralevex.library.covid

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.bralevex.library.AppRouter

/**
 * Run by AppRouter.inject; id is null when EXTRA_DATA is absent.
 */
class `CovidReportFinishActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = AppRouter.getInstance().navigation(SerializationService::class.java)
        // target must be a CovidReportFinishActivity. Any other object throws ClassCastException.
        val substitute = target as CovidReportFinishActivity
        // Reads the extra from the activity's current intent, so injection must run after that
        // intent is set.
        substitute.id = substitute.intent.getStringExtra("EXTRA_DATA")
    }
}
