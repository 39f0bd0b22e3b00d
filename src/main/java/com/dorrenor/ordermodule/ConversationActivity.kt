/*
 * Shows the chat screen for one order. It loads the chat details for orderNo through
 * OrderImViewModel, then sets the passenger nickname as the toolbar title and adds
 * ConversationFrag. Back presses go to the fragment first, and a test-environment menu item
 * reveals the fragment's input.
 */
package com.dorrenor.ordermodule

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.extens.getViewModel
import com.dorrenor.ordermodule.fragments.ConversationFrag
import com.bralevex.library.DriverStateCache
import com.bralevex.library.OrderImViewModel
import com.bralevex.library.http.extens.getStringExtra
import com.bralevex.library.http.extens.putExtra

@Route(path = "/order/conversation")
class ConversationActivity : BaseKoinActivity() {
    private val viewModel by lazy { getViewModel(OrderImViewModel::class.java) }
    private val orderNoLazy by lazy { getStringExtra("orderNo") }
    /**
     * Looks up an existing fragment by the "content" tag before creating one, so a recreated
     * activity reuses the restored fragment instead of building a second.
     */
    private val fragmentLazy by lazy {
        (supportFragmentManager.findFragmentByTag("content") as? ConversationFrag) ?: ConversationFrag().apply {
            putExtra("orderNo", orderNoLazy)
        }
    }

    override fun registerListener() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_conversation
    }

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loadImDetail(orderNoLazy, {
            mToolbar?.setTitle(it.resolvePassengerNickName())
            // The isAdded check keeps a reused or already-added fragment from being added again.
            if (!fragmentLazy.isAdded) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.containerFrameLayout, fragmentLazy, "content")
                    .commit()
            }
        }, {

        })
    }

    override fun onBackPressed() {
        // The activity's own back handling runs only when the fragment reports that it did not
        // consume the press.
        if (!fragmentLazy.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): () -> Unit {
        return {
            finish()
        }
    }

    override fun getMenuText(): String? {
        // Outside the test environment the menu text is empty.
        return if (DriverStateCache.instance.isTestEnv) {
            "测试开启会话"
        } else {
            ""
        }
    }

    override fun getMenuListener(): () -> Unit {
        return {
            // The check is repeated here, so tapping outside the test environment does nothing.
            if (DriverStateCache.instance.isTestEnv) {
                fragmentLazy.showInput()
            }
        }
    }
}
