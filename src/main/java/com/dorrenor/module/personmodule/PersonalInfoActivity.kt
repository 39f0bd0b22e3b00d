/*
 * Shows the driver's personal details and certificate photos. When data is initialised,
 * loadUserInfo fills the fixed name, ID card and city rows from the cached user and appends one
 * row per extension entry. A DriversPhotoPresenter is then created and asked to load photos.
 * Because the activity is passed as its DriversPhotoView, the results come back to
 * showDriverPhotos, which adds one certificate block per photo.
 */
package com.dorrenor.module.personmodule

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.driver.DriversPhoto
import com.dorrenor.module.personmodule.presenter.DriversPhotoPresenter
import com.dorrenor.module.personmodule.view.CertificateLayout
import com.dorrenor.widget.glide.ImageLoader
import com.dorrenor.widget.image.preview.activity.PreviewViewActivity
import com.dorrenor.widget.viewgroup.tab.SettingTabLayout
import com.bralevex.library.DriverStateCache
import com.bralevex.library.DriversPhotoView
import com.bralevex.library.baselibrary.entity.UserEntity

/**
 * @Desc 个人信息
 */
class PersonalInfoActivity : BaseKoinActivity(), DriversPhotoView {

    private var presenter: DriversPhotoPresenter? = null

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_info
    }

    override fun initView() {

    }

    override fun dealIntent(intent: Intent) {
    }

    override fun registerListener() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadUserInfo()
        // The presenter is kept in a field. The activity is passed both as the context and as the
        // view that receives the photos, along with the fixed argument "driver".
        presenter = DriversPhotoPresenter(lxApi).also {
            it.loadDriversPhoto(this, this, "driver")
        }
    }

    override fun getBarTitle(): String {
        return getString(R.string.str_personal_information)
    }

    private fun loadUserInfo() {
        // Each fixed row is filled only when its field is non-null; otherwise its subtitle is left
        // untouched.
        val userEntity: UserEntity = DriverStateCache.instance.user2
        userEntity.name?.let { name ->
            findViewById<SettingTabLayout>(R.id.ll_name)?.setSubTitle(name)
        }
        userEntity.idcard?.let { idcard ->
            findViewById<SettingTabLayout>(R.id.ll_ID_card_number)?.setSubTitle(idcard)
        }
        userEntity.cityName?.let { cityName ->
            findViewById<SettingTabLayout>(R.id.ll_city)?.setSubTitle(cityName)
            // The city row shows a divider only when extension rows follow it.
            findViewById<SettingTabLayout>(R.id.ll_city).setDividerVisibility(userEntity.userExtension.size > 0)
        }
        // Cleared first so that calling loadUserInfo again rebuilds the extension rows instead of
        // duplicating them.
        findViewById<LinearLayout>(R.id.extension_data).removeAllViews()
        userEntity.userExtension.forEachIndexed { index, extensionInfo ->
            val subView = SettingTabLayout(this).apply {
                this.setIconVisibility(false)
                this.setTitle(extensionInfo.title)
                this.setSubTitle(extensionInfo.value)
                // Every row except the last shows a divider. With 3 entries, indices 0 and 1 show
                // one and index 2 does not.
                this.setDividerVisibility(index != userEntity.userExtension.size - 1)
            }
            findViewById<LinearLayout>(R.id.extension_data).addView(subView)
        }
    }

    override fun showDriverPhotos(driversPhoto: DriversPhoto) {
        driversPhoto.photos?.let {
            // A null or empty photo list adds nothing.
            if (it.isNotEmpty()) {
                driversPhoto.photos!!.forEach { photo ->
                    val certificateLayout = CertificateLayout(this, photo).setOnItemClickListener { adapter, _, position ->
                        val photoItem = adapter.getItem(position)
                        // A photo without a url is previewed with an empty path.
                        val path = photoItem?.url ?: ""
                        PreviewViewActivity.start(this) {
                            ImageLoader.load(it, path)
                        }
                    }
                    // Blocks are appended to ll_content in photo order, below whatever it already
                    // holds.
                    findViewById<LinearLayout>(R.id.ll_content).addView(certificateLayout)
                }
            }
        }
    }
}
