/*
 * A full-screen activity registered at the router path "/accident/report/list" for accident filing
 * records. It overrides the base class hooks to supply its layout, bar title, back icon, close
 * action and a menu action that opens SelectOrderAct. It then covers the recycler with a skeleton
 * placeholder. Two buttons open AccidentDetailAct and AccidentAppealAct.
 */
package com.dorrenor.ordermodule.accident

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.dorrenor.ordermodule.R
import com.bralevex.library.baselibrary.base.BaseFullScreenActivity

@Route(path = "/accident/report/list")
class AccidentListAct : BaseFullScreenActivity() {
    /**
     * Assigned in initView; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var skeletonRecycler: Skeleton

    override fun getMenuText(): String {
        return "事故备案"
    }

    override fun getMenuListener(): (() -> Unit) {
        return {
            startActivity(Intent(this@AccidentListAct, SelectOrderAct::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.accident_act_list
    }

    override fun getNavigationIcon(): Int {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit) {
        return {
            finish()
        }
    }

    override fun getBarTitle(): String {
        return "事故备案记录"
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.accident_recycler)
        // The recycler is wrapped so that placeholder rows shaped like accident_item_view are
        // drawn in place of real items.
        skeletonRecycler = recyclerView.applySkeleton(R.layout.accident_item_view)
        skeletonRecycler.showSkeleton()
    }

    override fun registerListener() {
        findViewById<Button>(R.id.btn1).setOnClickListener {
            startActivity(Intent(this, AccidentDetailAct::class.java))
        }

        findViewById<Button>(R.id.btn2).setOnClickListener {
            startActivity(Intent(this, AccidentAppealAct::class.java))
        }
    }
}
