/*
 * Shows a static explanation of the route-region setting. All content comes from the
 * activity_region_trip layout, and the lifecycle hooks do nothing. The toolbar shows a fixed title
 * and a back icon that calls onBackPressed.
 */
package com.dorrenor.module.personmodule

import android.content.Intent
import android.os.Bundle
import com.torsavio.module.basecommon.base.BaseKoinActivity

/**
 * 区域行程设置说明
 */
class RegionTripActivity : BaseKoinActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_region_trip
    }

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun registerListener() {
    }

    override fun dealIntent(intent: Intent) {
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            onBackPressed()
        }
    }

    override fun getBarTitle(): String {
        return "顺路区域说明"
    }
}
