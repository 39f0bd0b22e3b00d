/*
 * Shows the account and security menu, whose rows open the personal, vehicle, phone-change,
 * time-period and account-cancellation screens. When the cached user has a phone number, initData
 * asks the server whether cancellation is offered and reveals that row only on a true flag.
 */
package com.dorrenor.module.personmodule

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.DriverStateCache
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.setClickListener
import kotlinx.android.synthetic.main.activity_account.*

@Route(path = "/person/account")
class AccountActivity : BaseKoinActivity() {

    override fun getLayoutId() = R.layout.activity_account

    override fun getBarTitle() = getString(R.string.str_account_security)

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit)? = { onBackPressed() }

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no cached phone the request is skipped, so this code never makes the cancellation
        // row visible. Inside the request lambda, it is the server response, shadowing the phone
        // number.
        UserCacheModel.instance.user.phone?.let {
            exec(
                call = lxApi.logoutVisible( it),
                lifecycleOwner = this,
                request = {
                    if (it?.logoutVisable == true) {
                        ll_account_cancel.visibility = View.VISIBLE
                    }
                },
                { },
                { }
            )
        }
    }

    override fun registerListener() {
        // Rows are reached with safe calls, so a row absent from the layout simply gets no
        // listener.
        ll_personal_information?.setClickListener {
            UmengUtil.stat(R.string.umeng_click_me)
            openActivity(PersonalInfoActivity::class.java)
        }
        ll_car_information?.setClickListener {
            UmengUtil.stat(R.string.umeng_click_car)
            // TextUtils.isEmpty treats a null car number the same as an empty one, so either case
            // stops at the toast.
            if (TextUtils.isEmpty(DriverStateCache.instance.user2.carNo)) {
                ToastUtil.show(this, "请先绑定车辆!")
            } else {
                openActivity(CarInfoActivity::class.java)
            }
        }
        ll_change_mobile?.setClickListener {
            UmengUtil.stat(R.string.umeng_click_phone_change)
            JumpUtil.gotoPath("/login/updateMobile")
        }
        ll_home_address?.setClickListener {
            openActivity(DriverTimePeriodSetActivity::class.java)
        }
        ll_account_cancel?.setClickListener {
            startActivity(Intent(this, AccountCancelActivity::class.java))
        }
    }

    override fun dealIntent(intent: Intent) {
    }
}
