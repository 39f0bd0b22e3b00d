/*
 * Copies three intent extras into an AppealEditDetailActivity's routed fields when injection runs.
 * Only the long and int reads fall back to the field's current value; the parcelable read
 * overwrites the field with whatever the intent holds.
 */
package com.bralevex.library.appeal.edit.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.bralevex.library.AppRouter
import com.bralevex.library.appeal.list.bean.PunishDetail

//------------------------- ARouter Auto Wire --------------------------
class `AppealEditDetailActivity$$ARouter$$Autowired` : ISyringe {
  /**
   * Holds the router's serialization service, looked up on every inject call; nothing below reads
   * it.
   */
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = AppRouter.getRouter().navigation(SerializationService::class.java)
    val substitute = target as AppealEditDetailActivity
    // The current field value is passed as the default, so a missing extra keeps the activity's
    // initial value of -1.
    substitute.mPunishId = substitute.intent.getLongExtra("PARAMS_ID", substitute.mPunishId)
    substitute.type = substitute.intent.getIntExtra("TYPE", substitute.type)
    // 罚单详情
    substitute.mPunishDetail = substitute.intent.getParcelableExtra<PunishDetail>("POSITION_DATA")
  }
}
