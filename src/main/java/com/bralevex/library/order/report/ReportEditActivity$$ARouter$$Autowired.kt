/*
 * Copies the Parcelable EXTRA_ORDER_DATA extra of the target's intent into orderData as a
 * ReportListItemBean. It is null when the extra is absent, and a target of any other class makes
 * the cast throw.
 */
package com.bralevex.library.order.report

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.bralevex.library.AppRouter
import com.bralevex.library.order.report.entity.ReportListItemBean

/**
 * Run by AppRouter.inject; orderData is the Parcelable put under EXTRA_ORDER_DATA.
 */
class `ReportEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = AppRouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ReportEditActivity
        substitute.orderData = substitute.intent.getParcelableExtra<ReportListItemBean>("EXTRA_ORDER_DATA")
    }
}
