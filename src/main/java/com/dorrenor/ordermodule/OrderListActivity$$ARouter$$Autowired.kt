/*
 * Copies the list screen's five launch extras into OrderListActivity's fields when the router
 * injects it.
 */
package com.dorrenor.ordermodule

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the activity's @Autowired fields from its intent extras; the router finds this class by name.
// A missing extra keeps the field's declared default.
class `OrderListActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as OrderListActivity
        val intent = substitute.intent
        substitute.pageFromType = intent.getIntExtra("r_page_from_type", substitute.pageFromType)
        substitute.fromActivity = intent.getBooleanExtra("FROM_ACTIVITY", substitute.fromActivity)
        substitute.activityId = intent.getStringExtra("ACTIVITY_ID") ?: substitute.activityId
        substitute.title = intent.getStringExtra("r_title") ?: substitute.title
        // hasExtra is checked first so an absent START_DATE leaves startDate as it was, possibly
        // null, because getLongExtra always needs a non-null default. The 0 fallback matters only
        // when the extra is present with another type.
        if (intent.hasExtra("START_DATE")) {
            substitute.startDate = intent.getLongExtra("START_DATE", substitute.startDate ?: 0L)
        }
    }
}
