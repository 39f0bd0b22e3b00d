/*
 * Shows the first account-cancellation screen with the bound phone number and bold headings and a
 * hint that build the app name from resources into their text. The next button opens
 * AccountCancelResultActivity. The base-class hooks supply the title, back icon, layout, content
 * setup and click wiring.
 */
package com.dorrenor.module.personmodule

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.util.format.SDLangHelper

class AccountCancelActivity : BaseKoinActivity() {

    override fun getBarTitle(): String = "账号注销"

    override fun getNavigationIcon(): Int = R.drawable.ic_white_back

    /**
     * The toolbar icon runs onBackPressed, so it behaves the same as the system back action.
     */
    override fun getNavigationListener(): () -> Unit = {
        onBackPressed()
    }

    override fun getLayoutId(): Int = R.layout.activity_account_cancel

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The phone comes from the cached user and goes through SDLangHelper.formatPhone before it
        // is shown.
        val phone = UserCacheModel.instance.user.phone
        findViewById<TextView>(R.id.account_cancel_phone).text = "当前账号绑定手机：" + SDLangHelper.formatPhone(phone)

        val tv = findViewById<AppCompatTextView>(R.id.account_apply_before)
        // Colour and bold weight are set here in code, so they replace whatever the layout sets
        // for this view.
        tv.setTextColor(Color.parseColor("#333333"))
        tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tv.text = "申请注销账号前，" + getString(R.string.app_name) + "需要进行以下验证，以保证你的账号安全和财产安全："

        val tv1 = findViewById<AppCompatTextView>(R.id.account_apply_after)
        tv1.setTextColor(Color.parseColor("#333333"))
        tv1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tv1.text = "账号注销账后，" + getString(R.string.app_name) + "将进行如下处理："

        val hint1 = findViewById<TextView>(R.id.account_apply_after_1)
        hint1.text = "1.账号注销后，你在" + getString(R.string.app_name) + "的信息将被清空且无法找回；"
    }

    override fun registerListener() {
        findViewById<TextView>(R.id.account_cancel_next).setOnClickListener {
            // This screen is not finished, so going back from the result screen returns here.
            startActivity(Intent(this, AccountCancelResultActivity::class.java))
        }
    }
}
