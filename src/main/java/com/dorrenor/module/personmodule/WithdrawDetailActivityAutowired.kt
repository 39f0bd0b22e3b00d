/*
 * Copies the intent extras show_button and withdrawNo into a WithdrawDetailActivity's fields when
 * inject is given that activity.
 */
package com.dorrenor.module.personmodule

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.bralevex.library.AppRouter

class `WithdrawDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = AppRouter.getInstance().navigation(
            SerializationService::class.java
        )
        val targetActivity = `object` as WithdrawDetailActivity
        // show_button falls back to the field's current value when absent. withdrawNo becomes null
        // without its extra, which the detail screen turns into a toast.
        targetActivity.showButton =
            targetActivity.intent.getBooleanExtra("show_button", targetActivity.showButton)
        targetActivity.withdrawNo = targetActivity.intent.getStringExtra("withdrawNo")
    }
}
