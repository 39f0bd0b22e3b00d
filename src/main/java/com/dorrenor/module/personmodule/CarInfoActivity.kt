/*
 * Shows the driver's vehicle details and the vehicle's certificate photos. initData first fills
 * fixed rows and a list of extra rows from the cached driver record. It then builds a presenter
 * and asks it for "car" photos, passing this activity as both context and view. The presenter
 * returns its result through showDriverPhotos, which adds one block per photo entry. Tapping a
 * photo opens a full-screen preview that loads that photo's URL.
 */
package com.dorrenor.module.personmodule

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.driver.DriversPhoto
import com.dorrenor.module.personmodule.presenter.DriversPhotoPresenter
import com.dorrenor.module.personmodule.view.CertificateLayout
import com.dorrenor.widget.glide.ImageLoader
import com.dorrenor.widget.image.preview.activity.PreviewViewActivity
import com.dorrenor.widget.viewgroup.tab.SettingTabLayout
import com.bralevex.library.DriverStateCache
import com.bralevex.library.DriversPhotoView
import kotlinx.android.synthetic.main.activity_car_info.*

/**
 * 车辆信息
 */

class CarInfoActivity : BaseKoinActivity(), DriversPhotoView {

    // Assigned in initData and null until then.
    private var presenter: DriversPhotoPresenter? = null
    override fun getBarTitle(): String {
        return getString(R.string.str_car_information)
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return { onBackPressed() }
    }

    override fun getLayoutId(): Int = R.layout.activity_car_info

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        fillCarInfo()
        presenter = DriversPhotoPresenter(lxApi)
        // The result arrives through showDriverPhotos, the DriversPhotoView callback this activity
        // implements.
        presenter?.loadDriversPhoto(this, this, "car")
    }

    override fun registerListener() {
    }

    override fun dealIntent(intent: Intent) {
    }

    private fun fillCarInfo() {
        val user = DriverStateCache.instance.user2

        ll_car_type?.setSubTitle(user.carTypeName)

        ll_car_color?.setSubTitle(user.carColor)

        ll_car_number?.setSubTitle(user.carNo)

        // Appends the "座" suffix to the seat count; a null count leaves the row blank instead of
        // showing "null座".
        ll_car_seat_number?.setSubTitle(if (user.seats != null) user.seats + "座" else "")

        val fuelType = user.fuelType
        // The energy row keeps its layout's default visibility unless a fuel type exists; its
        // divider shows only when extension rows follow below it.
        if (fuelType != null) {
            ll_type_of_vehicle_energy?.visibility = View.VISIBLE
            ll_type_of_vehicle_energy?.setSubTitle(fuelType)
            ll_type_of_vehicle_energy.setDividerVisibility(user.carExtension.isNotEmpty())
        }
        // Clearing first keeps a repeated call from stacking duplicate extension rows.
        extension_data.removeAllViews()
        user.carExtension.forEachIndexed { index, extension ->
            val settingTabLayout = SettingTabLayout(this)
            settingTabLayout.setIconVisibility(false)
            settingTabLayout.setTitle(extension.title)
            settingTabLayout.setSubTitle(extension.value)
            // Every row but the last gets a divider; with 3 extensions, rows 0 and 1 show one and
            // row 2 does not.
            settingTabLayout.setDividerVisibility(index != user.carExtension.size - 1)
            extension_data.addView(settingTabLayout)
        }

    }
    override fun showDriverPhotos(driversPhoto: DriversPhoto) {
        val photos = driversPhoto.photos
        // A null or empty list adds nothing; blocks are appended to ll_content without clearing,
        // so each call adds its own set.
        if (photos != null && photos.isNotEmpty()) {
            photos.forEach {
                ll_content.addView(CertificateLayout(this, it).setOnItemClickListener { adapter, _, position ->
                    val item = adapter.getItem(position)
                    // A missing item or url falls back to an empty string, which is still handed
                    // to the image loader.
                    val firstPicture: String = item?.url ?: ""
                    PreviewViewActivity.start(this) { ImageLoader.loadImage(it, firstPicture) }
                })

            }
        }
    }
}
