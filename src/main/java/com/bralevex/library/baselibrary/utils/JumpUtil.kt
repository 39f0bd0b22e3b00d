/*
 * Navigation helpers that build an ARouter postcard from a route path, add flags and extras, and
 * start it. Every named shortcut funnels into gotoPath, so its order of steps applies to all of
 * them: flags, then the bundle, then typed params, then navigation.
 */
package com.bralevex.library.baselibrary.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.alibaba.android.arouter.facade.Postcard
import com.bralevex.library.AppRouter
import java.io.Serializable

/**
 * Opens screens by route path through ARouter.
 */
object JumpUtil {

    /**
     * Opens the screen of [path]. [flag] and every entry of [flags] are added to the intent flags;
     * [bundle] is copied into the extras, then each entry of [params] is put with the matching
     * typed extra (a null value is left out). Without a [context] ARouter starts the screen from
     * the application context in a new task.
     */
    @JvmStatic
    @JvmOverloads
    fun gotoPath(
        path: String,
        flag: Int? = null,
        flags: List<Int>? = null,
        context: Context? = null,
        bundle: Bundle? = null,
        params: Map<String, Any?>? = null
    ) {
        val postcard = AppRouter.getInstance().build(path)
        flag?.let { postcard.addFlags(it) }
        flags?.forEach { postcard.addFlags(it) }
        // The bundle is attached before params, so a params entry with the same key as a bundle
        // entry wins.
        bundle?.let { postcard.with(it) }
        params?.forEach { (key, value) -> putExtra(postcard, key, value) }
        postcard.navigation(context)
    }

    private fun putExtra(postcard: Postcard, key: String, value: Any?) {
        // The checks run top to bottom, so a value that is both Parcelable and Serializable is
        // sent as Parcelable. A Kotlin Int stays an int extra because its branch comes before
        // Long. Any other type falls to withObject, which ARouter serializes through its
        // SerializationService.
        when (value) {
            // A null value adds no extra, so the target sees the key as absent rather than
            // null-valued.
            null -> {}
            is String -> postcard.withString(key, value)
            is Int -> postcard.withInt(key, value)
            is Long -> postcard.withLong(key, value)
            is Boolean -> postcard.withBoolean(key, value)
            is Double -> postcard.withDouble(key, value)
            is Float -> postcard.withFloat(key, value)
            is Parcelable -> postcard.withParcelable(key, value)
            is Serializable -> postcard.withSerializable(key, value)
            else -> postcard.withObject(key, value)
        }
    }

    /**
     * Home screen; an existing one is brought to the front with the screens above it closed.
     */
    @JvmStatic
    @JvmOverloads
    fun gotoMainActivity(context: Context? = null) {
        gotoPath("/app/home", flags = listOf(Intent.FLAG_ACTIVITY_CLEAR_TOP), context = context)
    }

    @JvmStatic
    @JvmOverloads
    fun gotoRegisterActivity(context: Context? = null) {
        gotoPath("/login/register", context = context)
    }

    /**
     * Web page screen for [url]; [bundle] can add its title (r_title) and source (r_page_from_type).
     */
    @JvmStatic
    @JvmOverloads
    fun gotoWebview(url: String?, bundle: Bundle? = null) {
        // A new bundle takes copies of the caller's entries, so adding r_url leaves the caller's
        // bundle untouched. r_url is put last and so overrides any r_url the caller passed.
        val data = Bundle()
        bundle?.let { data.putAll(it) }
        data.putString("r_url", url)
        gotoPath("/app/webview", bundle = data)
    }

    /**
     * Health report: the result page when a report was submitted today (any status: 0 under
     * review, 1 passed, 2 failed), otherwise (none) the report form.
     */
    @JvmStatic
    fun gotoReport(status: Int?, brandName: String?) {
        // Any non-null status, including a failed one, goes to the result page. Only null opens
        // the form, and then never as a second upload.
        if (status != null) gotoReportResult() else gotoReportEdit(false, brandName, null)
    }

    /**
     * Health report form; [again] opens it for a second upload.
     */
    @JvmStatic
    fun gotoReportEdit(again: Boolean, brandName: String?, uid: String?) {
        // again travels as the boolean extra EXTRA_AGAIN.
        gotoPath("/covid/edit", params = mapOf("EXTRA_AGAIN" to again))
    }

    @JvmStatic
    fun gotoReportResult() {
        gotoPath("/covid/result")
    }
}
