/*
 * Settings screen that routes each row to its own screen, keeps an unread badge on the
 * navigation-settings row, and asks for confirmation before logging out. The badge is driven by
 * the stored integer "n_s": initView reads it, and the row's click handler clears it and posts an
 * event over EventBus. The logout itself is left to LogOutConfirmListener.
 */
package com.dorrenor.module.personmodule

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.event.EventConstants
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.dorrenor.widget.viewgroup.tab.SettingTabLayout
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.ViewClickHelper
import com.bralevex.library.util.storage.SPUtil
import org.greenrobot.eventbus.EventBus

@Route(path = "/person/setting")
class SettingActivity: BaseKoinActivity() {
    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit)? = {
        onBackPressed()
    }

    override fun getBarTitle() = getString(R.string.str_setting)

    override fun getLayoutId() = R.layout.activity_setting

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        // The key defaults to 1, so the badge shows until the navigation-settings row has been
        // opened once; any value above 0 counts as unread.
        if (SPUtil.getInt("n_s", 1) > 0) {
            val nsbg = ContextCompat.getDrawable(this, R.drawable.layer_list_left_top_unread)
            nsbg?.let {
                findViewById<SettingTabLayout>(R.id.ll_nav_setting).setIcon(it)
            }
        }
    }

    override fun registerListener() {
        findViewById<SettingTabLayout>(R.id.ll_account_security)?.let {
            ViewClickHelper.setClickAction(it) {
                UmengUtil.stat(R.string.umeng_click_safety)
                openActivity(AccountActivity::class.java)
            }
        }

        findViewById<SettingTabLayout>(R.id.ll_detection)?.let {
            ViewClickHelper.setClickAction(it) {
                UmengUtil.stat(R.string.umeng_click_test)
                SelfTestActivity.start(this)
            }
        }

        findViewById<SettingTabLayout>(R.id.ll_about)?.let {
            ViewClickHelper.setClickAction(it) {
                UmengUtil.stat(R.string.umeng_click_us)
                openActivity(AboutUsActivity::class.java)
            }
        }

        findViewById<SettingTabLayout>(R.id.ll_nav_setting)?.let {
            ViewClickHelper.setClickAction(it) {
                // Writing 0 keeps the badge off on later visits, since initView adds it only for
                // values above 0; EventConstants(2) is then posted on the default EventBus.
                openActivity(NavigateSettingActivity::class.java)
                findViewById<SettingTabLayout>(R.id.ll_nav_setting).clearUnread()
                SPUtil.putInt("n_s", 0)
                EventBus.getDefault().post(EventConstants(2))
            }
        }

        findViewById<Button>(R.id.btn_log_out)?.let {
            ViewClickHelper.setClickAction(it) {
                UmengUtil.stat(R.string.umeng_click_out)
                // Only the positive button has a listener, LogOutConfirmListener, which posts the
                // token-expired event; the cancel button gets no listener here.
                val outDialog = SkioAlertDialog.SkioAlertDialogBuilder(this)
                    .setMessage(getString(R.string.str_sign_out_confirm))
                    .setPositiveText(getString(R.string.str_ok))
                    .setPositiveListener(LogOutConfirmListener)
                    .setNegativeText(getString(R.string.str_cancel))
                    .build()
                outDialog.show()
            }
        }
    }

    override fun dealIntent(intent: Intent) {
    }
}
