/*
 * Displays the user's current phone number and lets them start changing it. initData creates the
 * presenter and fills the formatted number. The button first refuses the change while the work
 * status is not OFFLINE, then refuses it when driverStatus is not NORMAL. Only after both checks
 * does it hand over to the presenter's checkUpdatePhone. canUpdatePhone is a public entry point
 * that opens InputNewMobileActivity.
 */
package com.bralevex.library.login

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.baselibrary.base.BaseBarActivity
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.login.presenters.UpdateMobilePresenter
import com.bralevex.library.util.format.SDLangHelper
import kotlinx.android.synthetic.main.activity_update_mobile.*

@Route(path = "/login/updateMobile")
class UpdateMobileActivity : BaseBarActivity() {

    // Assigned in initData, so it must run before the click handler from registerListener can
    // fire.
    private lateinit var mPresenter: UpdateMobilePresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_update_mobile
    }

    override fun initData(savedInstanceState: Bundle?) {
        mPresenter = UpdateMobilePresenter()

        val phone = UserCacheModel.instance.user.phone
        // With no cached phone, tv_mobile_info keeps its layout text.
        if (null != phone) {
            val formatMobile = SDLangHelper.formatPhone(phone)
            this.tv_mobile_info?.text = getString(R.string.placeholder_mobile_info, formatMobile)
        }
    }

    override fun initView() {
    }

    override fun registerListener() {
        this.btn_update_mobile?.setOnClickListener {
            // Each failed check shows a toast and returns before the presenter is reached.
            if (UserCacheModel.instance.workStatus != UserEntity.WorkStatus.OFFLINE) {
                ToastUtil.showToast(this, "出车状态下不支持修改")
                return@setOnClickListener
            }

            if (UserCacheModel.instance.user.driverStatus != UserEntity.DriverStatus.NORMAL.state) {
                ToastUtil.showToast(this, "当前账号异常不支持修改")
                return@setOnClickListener
            }

            mPresenter.checkUpdatePhone(this)
        }
    }

    override fun dealIntent(intent: Intent) {
    }

    override fun isBarDarkMode(): Boolean {
        return false
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_black_back
    }

    override fun getNavigationListener(): () -> Unit = { onBackPressed() }

    override fun isGradientStatusBar(): Boolean {
        return false
    }

    // Public so code outside this class can continue to the new-number screen.
    fun canUpdatePhone() {
        openActivity(InputNewMobileActivity::class.java)
    }
}
