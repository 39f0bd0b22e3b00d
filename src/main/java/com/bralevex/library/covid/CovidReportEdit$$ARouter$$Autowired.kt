/*
 * Copies the two intent extras EXTRA_AGAIN and EXTRA_REPORT_TYPE into the matching fields of a
 * CovidReportEdit activity passed in as target.
 */
package com.bralevex.library.covid

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.bralevex.library.AppRouter

class `CovidReportEdit$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = AppRouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CovidReportEdit
        substitute.again = substitute.intent.getBooleanExtra(
            "EXTRA_AGAIN", substitute.again
        )

        // getStringExtra returns null when the extra is absent, so reportType then becomes null
        // and its initial "0" is replaced.
        substitute.reportType =
            substitute.intent.getStringExtra("EXTRA_REPORT_TYPE")
    }
}
