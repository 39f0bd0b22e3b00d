/*
 * Copies the EXTRA_REPORT_DATA string extra of the target's intent into reportNo. The target must
 * be a ReportDetailActivity, or the cast throws.
 */
package com.bralevex.library.order.report

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.bralevex.library.AppRouter

/**
 * Run by AppRouter.inject; reportNo is null when EXTRA_REPORT_DATA is absent.
 */
class `ReportDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = AppRouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ReportDetailActivity
        substitute.reportNo = substitute.intent.getStringExtra("EXTRA_REPORT_DATA")
    }
}
