/*
 * Routing injector for SecureProtocolActivity that copies the parcelable extra named like the
 * @Autowired field into secureProtocol.
 */
package com.torsavio.module.business.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.bralevex.library.AppRouter

public class `SecureProtocolActivity$$ARouter$$Autowired`: ISyringe{
    private var serializationService : SerializationService? = null
    override fun  inject( target:Any?){
        serializationService = AppRouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if any other object is passed as the target.
        val instance = (target as SecureProtocolActivity)
        // The key must match the @Autowired name, or the field stays null.
        instance.secureProtocol = instance.getIntent().getParcelableExtra("EXTRA_SECURE_PROTOCOL")
    }
}
