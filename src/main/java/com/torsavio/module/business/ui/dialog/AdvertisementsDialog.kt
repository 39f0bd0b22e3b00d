/*
 * Shows a full-width dialog pinned to the top of the screen that pages through advertisement
 * images in an auto-playing banner. onCreate inflates and sizes the root view, then initView wires
 * the banner to the ad list and hooks up the close button. The banner therefore exists by the time
 * onStart and onStop resume and pause autoplay. Each page is built by the inner holder, which
 * loads that ad's picture, and tapping a page opens the ad's jump URL in a web view.
 */
package com.torsavio.module.business.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.torsavio.module.basecommon.extens.dp2px
import com.torsavio.module.basecommon.response.driver.AdsResponse
import com.torsavio.module.business.R
import com.ms.banner.holder.BannerViewHolder
import com.ms.banner.listener.OnBannerClickListener
import com.dorrenor.widget.glide.ImageLoader
import com.bralevex.library.baselibrary.utils.JumpUtil
import kotlinx.android.synthetic.main.dialog_advertisements.*

class AdvertisementsDialog(context: Context, private val listData: List<AdsResponse.Ads>): Dialog(context, R.style.common_dialog) {

    companion object {}

    // ownerActivity is only set when the given context is an Activity; any other context leaves it
    // unset.
    init {
        (context as? Activity)?.let {
            ownerActivity = it
        }
    }

    private fun initBanner() {
        // The tapped item is cast back to an ad, and only ads with a jump URL open a web view, so
        // a tap on any other ad does nothing.
        banner.setOnBannerClickListener(OnBannerClickListener { data, position ->
            val adsResponse = data[position] as AdsResponse.Ads?
            adsResponse?.jumpUrl?.let { jumpUrl ->
                JumpUtil.gotoWebview(jumpUrl, Bundle().apply {
                    // An ad for which isPictureUrl() is true passes an empty title, and any other
                    // ad passes a null one.
                    adsResponse?.run { putString("r_title", if (isPictureUrl()) "" else null) }
                })
            }
        })
        banner.setPages(listData, AdsBannerHolder())
            .setDelayTime(10000)
            .start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_advertisements, null)
        setContentView(rootView)
        // The cast only works after setContentView, because inflating with a null parent leaves
        // the root without layout params.
        val lp = rootView.layoutParams as FrameLayout.LayoutParams
        lp.width = context.resources.displayMetrics.widthPixels
        lp.gravity = Gravity.TOP
        lp.bottomMargin = dp2px(20f)
        rootView.layoutParams = lp
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Autoplay is resumed only if the banner was already prepared and is not running, so it is
        // never started twice.
        if (banner != null && banner.isPrepare && !banner.isStart) {
            banner.startAutoPlay()
        }
    }

    override fun onStop() {
        super.onStop()
        if (banner != null && banner.isPrepare && banner.isStart) {
            banner.stopAutoPlay()
        }
    }

    fun initView() {
        initBanner()
        iv_close?.setOnClickListener {
            dismiss()
        }
    }

    // One holder is shared by every page, and each createView call replaces the ImageView it
    // keeps, so onBind loads into the most recently created view; a null ad leaves it blank.
    inner class AdsBannerHolder : BannerViewHolder<AdsResponse.Ads> {
        private var imageView: ImageView? = null

        override fun createView(context: Context?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.item_advertisements, null)
            imageView = view?.findViewById(R.id.imageView)
            return view
        }

        override fun onBind(context: Context?, position: Int, data: AdsResponse.Ads?) {
            data?.run {
                imageView?.let {
                    ImageLoader.loadImage(it, pictureUrl)
                }
            }
        }
    }
}
