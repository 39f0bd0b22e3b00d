/*
 * Copies four intent extras into LoginActivity fields when the router injects the activity.
 */
package com.bralevex.library.login

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills LoginActivity's @Autowired fields from its intent extras (what ARouter's annotation
// processor would write); the router finds this class by name. A missing extra keeps the field's
// current value.
class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as LoginActivity
        val intent = substitute.intent
        intent.getStringExtra("mobile")?.let { substitute.mMobile = it }
        // getBooleanExtra needs a non-null default, so a null field counts as false. With no
        // extra, a null field becomes false.
        substitute.mIsUpdateMobile = intent.getBooleanExtra("IS_UPDATE_MOBILE", substitute.mIsUpdateMobile ?: false)
        substitute.captchaData = intent.getStringExtra("captcha_data") ?: substitute.captchaData
        substitute.captchaAppId = intent.getStringExtra("captcha_app_id") ?: substitute.captchaAppId
    }
}
