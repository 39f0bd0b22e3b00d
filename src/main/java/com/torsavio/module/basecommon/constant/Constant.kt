/*
 * Holds shared constants: an agreement page path, broadcast action names, map app package names,
 * preference keys, request codes, source and mode numbers, a log tag and an order send type. Each
 * group sits in an interface's companion object, so callers read values as Constant.Group.NAME
 * without creating anything.
 */
package com.torsavio.module.basecommon.constant

object Constant {
    interface AgreementUrls {
        companion object {
            /**
             * A path starting with a slash rather than a full URL.
             */
            const val PERSONAL_INFO_PATH = "/app-agreement/personal_information/index.html"
        }
    }

    interface BroadcastActions {
        companion object {
            /**
             * The platform's own volume change action; the next two are app-specific actions.
             */
            const val VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION"
            const val MEDIA_VOLUME_CHANGED = "com.example.driver.action.media_volume_changed"
            const val GPS_SIGNAL_CHANGED   = "com.example.driver.action.gps_signal_changed"
        }
    }

    interface MapPackages {
        companion object {
            /**
             * Android package names of two map applications.
             */
            const val BAIDU_MAP   = "com.baidu.BaiduMap"
            const val AUTONAVI_MAP = "com.autonavi.minimap"
        }
    }

    interface PreferenceKeys {
        companion object {
            const val COMMON_CONFIG = "common_config"
            const val NAV_SETTING_CONFIG = "nav_setting_config"
            const val BILL_CONFIG   = "bill_config"
            const val USER          = "user"
            const val NEW_MESSAGE   = "new_message"
            const val B_B           = "b_b"
            const val B_A           = "b_a"
            const val WINDOW_X      = "WINDOW_X"
            const val WINDOW_Y      = "WINDOW_Y"
            const val WINDOW_TIP_DATE = "WINDOW_TIP_DATE"
            const val ENV           = "env"
            const val PROMPT_HEALTH_REPORT = "PROMPT_HEALTH_REPORT"
            const val PROMPT_HEALTH_COMMITMENT = "PROMPT_HEALTH_COMMITMENT"
            const val OBJECT_AD     = "OBJECT_AD"
            const val N_S           = "n_s"
            const val P_S           = "p_s"

            /**
             * Unlike the const keys, these are properties whose setters are private, so only code
             * inside this companion object can reassign them.
             */
            var location: String = "location"
                private set
            var homeAddress: String = "homeAddress"
                private set
        }
    }

    interface RequestCodes {
        companion object {
            /**
             * In decimal these hex values are 1105 through 1108, each one above the last, so they
             * differ from the numbers in their names.
             */
            const val CODE_1101 = 0x451
            const val CODE_1102 = 0x452
            const val CODE_1103 = 0x453
            const val CODE_1104 = 0x454
        }
    }

    interface SourceTypes {
        companion object {
            const val VALUE_1 = 0x1
            const val VALUE_2 = 0x2
            const val VALUE_3 = 0x3
            const val VALUE_4 = 0x4
            const val VALUE_5 = 0x5
            const val VALUE_6 = 0x6
            const val VALUE_7 = 0x7

            const val VOLUME = "volume"
            const val GPS    = "gps"
        }
    }

    interface NaviTagConfig {
        companion object {
            /** 导航 TAG */
            const val TAG = "NAVI_TAG"
        }
    }

    interface ModeTypes {
        companion object {
            const val MODE_0 = 0
            const val MODE_1 = 1
            const val MODE_2 = 2
        }
    }

    /**
     * Type is a var on a single shared enum instance, so assigning it changes the value for every
     * user of that constant.
     */
    enum class SendOrderType(var type: Int) {
        NORMAL(0),
        RELAY(1);
    }
}
