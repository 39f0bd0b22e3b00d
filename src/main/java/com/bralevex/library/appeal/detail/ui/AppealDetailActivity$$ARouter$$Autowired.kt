/*
 * Copies the navigation extras into the detail activity's fields. Each long or boolean read uses
 * the field's current value as its default, so a missing extra leaves the initial value in place:
 * -1 for the ids and false for REFRESH. The parcelable read has no default and yields null when
 * the extra is absent.
 */
package com.bralevex.library.appeal.detail.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.bralevex.library.AppRouter
import com.bralevex.library.appeal.list.bean.PunishDetail

// Fills the activity's @Autowired fields from its intent extras; the router finds this class by name.
class `AppealDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = AppRouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other class throws ClassCastException here.
        val substitute = target as AppealDetailActivity
        substitute.mAppealId = substitute.intent.getLongExtra("PARAMS_ID", substitute.mAppealId)
        substitute.mPunishId = substitute.intent.getLongExtra("PUNISH_ID",substitute.mPunishId)
        substitute.mRefresh = substitute.intent.getBooleanExtra("REFRESH", substitute.mRefresh)
        substitute.mPunishDetail = substitute.intent.getParcelableExtra("POSITION_DATA") as PunishDetail?
    }
}
