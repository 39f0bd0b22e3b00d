/*
 * Copies the "EXTRA_DATA" string extra from the launching intent into CovidReportDetail.reportId
 * when AppRouter injects that activity.
 */
package com.bralevex.library.covid

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.bralevex.library.AppRouter

class `CovidReportDetail$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(o: Any?) {
        serializationService = AppRouter.getInstance().navigation<SerializationService>(
            SerializationService::class.java
        )
        // Unchecked cast: injecting any other object throws ClassCastException.
        val t = o as CovidReportDetail
        t.reportId = t.intent.getStringExtra("EXTRA_DATA")
    }
}
