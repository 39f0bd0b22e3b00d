/*
 * Helpers for the activity screens: opening an activity's detail route, scaling design sizes to
 * the screen width and formatting prices with a resized currency sign.
 */
package com.bralevex.library.activity.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.bralevex.library.AppRouter
import com.bralevex.library.DensityUtil
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.util.format.SDLangHelper

object Utils {

    /** Width of the design the activity screens were drawn for, in dp. */
    private const val DESIGN_WIDTH = 375f

    /**
     * Opens the detail screen of an activity (activity card, rules, and for a pool-split activity
     * its ranking) with the bean as EXTRA_DATA.
     */
    @JvmStatic
    fun jumpActivityDetail(item: ActivityItemBean) {
        // The bean travels as a Parcelable, so its parcel code must carry every field the detail
        // screen reads.
        AppRouter.getInstance().build("/activity/rank")
            .withParcelable("EXTRA_DATA", item)
            .navigation()
    }

    /**
     * A size of the 375-wide design in pixels of this screen.
     */
    @JvmStatic
    fun getRawSize(context: Context, designSize: Float): Int {
        val width = context.resources.displayMetrics.widthPixels
        // Scales by screen width over the 375 design and rounds to the nearest pixel: 20 on a
        // 1080-pixel-wide screen gives 57.6 + 0.5, truncated to 58.
        return (designSize * width / DESIGN_WIDTH + 0.5f).toInt()
    }

    /**
     * "¥" plus the amount, the currency sign drawn at symbolSizeDp.
     */
    @JvmStatic
    fun setPrice(context: Context, amount: Float?, symbolSizeDp: Float): CharSequence {
        val text = "¥" + SDLangHelper.`getPriceFormatNo¥`(amount ?: 0f)
        return SpannableString(text).apply {
            // The span covers index 0 to 1, which is only the "¥"; a null amount shows as 0.
            setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(context, symbolSizeDp)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
