/*
 * Wraps a Banner inflated from a layout and fills it from an ad response. bindAds first attaches a
 * click handler that records a stat and opens the clicked ad's jumpUrl in a web view. It then
 * hands the ad list to the banner with BannerImageHolder as the page holder and starts rotation.
 * BannerImageHolder inflates an item view in createView and loads each ad's picture into it in
 * onBind.
 */
package com.torsavio.module.business.ui.activity.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.torsavio.module.basecommon.response.driver.AdsResponse
import com.torsavio.module.business.R
import com.ms.banner.Banner
import com.ms.banner.holder.BannerViewHolder
import com.dorrenor.widget.glide.ImageLoader
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil

class MainBannerView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(mContext: Context, attrs: AttributeSet?) : this(mContext, attrs, 0)
    constructor(mContext: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(mContext, attrs, defStyleAttr){
        inflate(mContext, R.layout.activity_main_banner, this)
    }

    fun bindAds(ads: AdsResponse?) {
        if (ads == null) {
            return
        }
        // A null response or a null ad list returns before the listener or pages are touched, so
        // the banner keeps its current state.
        val adList = ads.adList ?: return

        findViewById<Banner>(R.id.banner).setOnBannerClickListener { data, position ->
            UmengUtil.stat(R.string.umeng_click_banner)
            (data[position] as AdsResponse.Ads?)?.jumpUrl?.let {
                JumpUtil.gotoWebview(it)
            }
        }
        // stayTime is read as seconds: a missing value falls back to 5, giving 5000 ms, and a
        // stayTime of 3 gives 3000 ms.
        findViewById<Banner>(R.id.banner).setPages(adList, BannerImageHolder()).setDelayTime((ads.stayTime ?: 5) * 1000)
            .start()

    }

    inner class BannerImageHolder : BannerViewHolder<AdsResponse.Ads?> {
        private var imageView: ImageView? = null

        override fun createView(context: Context?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.item_homepage_banner, null)
            // imageView is set here and read in onBind, so onBind loads nothing until createView
            // has run.
            imageView = view?.findViewById(R.id.iv_picture)
            return view
        }

        override fun onBind(context: Context?, position: Int, ads: AdsResponse.Ads?) {
            if (ads != null && imageView != null) {
                ImageLoader.load(imageView!!, ads.pictureUrl)
            }
        }
    }
}
