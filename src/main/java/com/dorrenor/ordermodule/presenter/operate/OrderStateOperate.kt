/*
 * Describes how the order page behaves in three driver stages: deliver, waiting and pick-up.
 * Callers get a stage through create, using the stage's class name as the tag. They then read its
 * action text, hint, navigation and map flags, pick a coordinate label, and send Umeng click
 * statistics. Each stage is a lazily built singleton, so repeated create calls with the same tag
 * return the same object.
 */
package com.dorrenor.ordermodule.presenter.operate

import androidx.annotation.StringRes
import com.dorrenor.ordermodule.R
import com.bralevex.library.baselibrary.utils.UmengUtil

sealed class OrderStateOperate {

    /**
     * Chooses which string of the pair to show; a null pair yields an empty string.
     */
    abstract fun pickText(latlng: Pair<String, String>?): String

    @StringRes
    abstract fun getActionTextRes(): Int

    @StringRes
    abstract fun getHintRes(): Int

    abstract fun isNavigable(): Boolean

    abstract fun isMapVisible(): Boolean

    /**
     * 上报打开订单
     */
    abstract fun reportOrderClick()

    /**
     * 上报点击导航
     */
    abstract fun reportNavClick()

    /**
     * 上报点击电话
     */
    abstract fun reportPhoneClick()

    companion object {

        /**
         * 根据 tag 获取对应的订单状态操作
         *
         * @param tag 订单状态标识
         */
        fun create(tag: String): OrderStateOperate {
            // The tag must equal a nested class name exactly; any other string throws
            // IllegalArgumentException.
            return when (tag) {
                "OrderStateDeliver" -> {
                    OrderStateDeliver.obtain()
                }
                "OrderStateWaiting" -> {
                    OrderStateWaiting.obtain()
                }
                "OrderStatePickUp" -> {
                    OrderStatePickUp.obtain()
                }
                else -> throw IllegalArgumentException("初始化 OrderStateOperate 失败")
            }
        }
    }

    /**
     * Deliver stage: navigation on, map hidden, no hint, labels with the second pair element.
     */
    class OrderStateDeliver private constructor() : OrderStateOperate() {

        companion object {
            private var instance: OrderStateOperate? = null

            fun obtain(): OrderStateOperate {
                // Double-checked creation under the companion lock; the same pattern backs the
                // other two stages.
                return instance ?: synchronized(this) {
                    instance ?: OrderStateDeliver().also { instance = it }
                }
            }
        }

        override fun isNavigable(): Boolean {
            return true
        }

        override fun isMapVisible(): Boolean {
            return false
        }

        @StringRes
        override fun getHintRes(): Int {
            // Returns -1 rather than a string resource, unlike the other two stages, so callers
            // must not resolve it as a string.
            return -1
        }

        @StringRes
        override fun getActionTextRes(): Int {
            return R.string.str_to_deliver_passenger
        }

        override fun pickText(latlng: Pair<String, String>?): String {
            return latlng?.second ?: ""
        }

        override fun reportOrderClick() {
            UmengUtil.stat(R.string.umeng_click_order_send)
        }

        override fun reportNavClick() {
            UmengUtil.stat(R.string.umeng_click_nav_send)
        }

        /**
         * No statistic is sent for phone clicks in this stage.
         */
        override fun reportPhoneClick() {
        }
    }

    /**
     * Waiting stage: map shown without navigation, labels with the second pair element.
     */
    class OrderStateWaiting private constructor() : OrderStateOperate() {

        companion object {
            private var instance: OrderStateOperate? = null

            fun obtain(): OrderStateOperate {
                return instance ?: synchronized(this) {
                    instance ?: OrderStateWaiting().also { instance = it }
                }
            }
        }

        override fun isNavigable(): Boolean {
            return false
        }

        override fun isMapVisible(): Boolean {
            return true
        }

        @StringRes
        override fun getActionTextRes(): Int {
            return R.string.str_waiting_passenger
        }

        @StringRes
        override fun getHintRes(): Int {
            return R.string.str_waiting_passenger_hint_2
        }

        override fun pickText(latlng: Pair<String, String>?): String {
            return latlng?.second ?: ""
        }

        override fun reportOrderClick() {
            UmengUtil.stat(R.string.umeng_click_order_wait)
        }

        override fun reportNavClick() {
        }

        override fun reportPhoneClick() {
            // Phone clicks here are reported under the slide-passenger-pick statistic key.
            UmengUtil.stat(R.string.umeng_slide_passenger_pick)
        }
    }

    /**
     * Pick-up stage: navigation and map both on. It is the only stage that labels with the first
     * pair element.
     */
    class OrderStatePickUp private constructor() : OrderStateOperate() {

        companion object {
            private var instance: OrderStateOperate? = null

            fun obtain(): OrderStateOperate {
                return instance ?: synchronized(this) {
                    instance ?: OrderStatePickUp().also { instance = it }
                }
            }
        }

        override fun isNavigable(): Boolean {
            return true
        }

        override fun isMapVisible(): Boolean {
            return true
        }

        @StringRes
        override fun getActionTextRes(): Int {
            return R.string.str_to_pick_up_passenger
        }

        @StringRes
        override fun getHintRes(): Int {
            return R.string.str_waiting_passenger_hint_1
        }

        override fun pickText(latlng: Pair<String, String>?): String {
            // Example: Pair("start", "end") gives "start" here, while the other two stages give
            // "end".
            return latlng?.first ?: ""
        }

        override fun reportOrderClick() {
            UmengUtil.stat(R.string.umeng_click_order_pick)
        }

        override fun reportNavClick() {
            UmengUtil.stat(R.string.umeng_click_nav_pick)
        }

        override fun reportPhoneClick() {
            UmengUtil.stat(R.string.umeng_click_phone_pick)
        }
    }
}
