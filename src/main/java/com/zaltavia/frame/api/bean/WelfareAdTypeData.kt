/*
 * Describes one ad slot: its position, a count-down flag and two type flags, an untyped adType
 * payload and an interaction type. AdType, Icon and AppMiitInfo model ad details.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class WelfareAdTypeData(
    @get:JvmName("positionValue") var position: Int = 0,
    var countDown: Boolean = false,
    var isNull: Boolean = false,
    var isGdtBanner: Boolean = false,
    @get:JvmName("adTypeValue") var adType: Any? = null,
    var interactionType: Int = 0
) : Serializable {

    fun getPosition(): Int = position

    /** The sign pages' name for [countDown]. */
    @set:JvmName("setIsCountDown")
    var isCountDown: Boolean
        get() = countDown
        set(value) {
            // The setter is renamed because its default JVM name, setCountDown, is already taken
            // by countDown's own setter. Both names share one field.
            countDown = value
        }

    /**
     * adType is declared Any?, so Gson stores whatever JSON value arrives, which for an object is
     * a map and not an AdType. Callers must convert it before reading AdType fields.
     */
    fun getAdType(): Any? = adType

    data class AdType(
        @get:JvmName("appIconUrlValue") var appIconUrl: String = "",
        @get:JvmName("appNameValue") var appName: String = "",
        @get:JvmName("adDescriptionValue") var adDescription: String = "",
        var icon: Icon = Icon(),
        var title: String = "",
        var description: String = "",
        var adLogo: String = "",
        var iconUrl: String = "",
        var appMiitInfo: AppMiitInfo = AppMiitInfo(),
        var desc: String = "",
        var appStatus: String = ""
    ) : Serializable {

        fun getAppIconUrl(): String = appIconUrl

        fun getAppName(): String = appName

        fun getAdDescription(): String = adDescription
    }

    data class Icon(
        var imageUrl: String = ""
    ) : Serializable

    data class AppMiitInfo(
        @get:JvmName("appNameValue") var appName: String = ""
    ) : Serializable {

        fun getAppName(): String = appName
    }
}
