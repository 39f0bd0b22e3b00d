/*
 * Defines a routed full-screen screen that only supplies its bar title, back icon, back action and
 * layout. Its listener, view and data hooks are empty.
 */
package com.dorrenor.ordermodule.accident

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrenor.ordermodule.R
import com.bralevex.library.baselibrary.base.BaseFullScreenActivity

@Route(path = "/accident/report/detail")
class AccidentDetailAct:BaseFullScreenActivity() {
    override fun getBarTitle(): String {
        return "案件详情"
    }

    override fun getNavigationIcon(): Int {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        // Back navigation finishes this activity.
        return {finish()}
    }

    override fun getLayoutId(): Int {
        return R.layout.accident_detail
    }

    override fun registerListener() {

    }

    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

}
