package com.zaltavia.frame.api.bean

import java.io.Serializable

data class AnswerAwardData(
    var upgrade: Boolean = false,
    var new_grade: String = "",
    var amount: String = "",
    @get:JvmName("coinValue") var coin: String = "",
    @get:JvmName("ad_idValue") var ad_id: String = "",
    @get:JvmName("codeValue") var code: String = "",
    @get:JvmName("remarkValue") var remark: String = "",
    @get:JvmName("style_idValue") var style_id: String = "",
    @get:JvmName("adsValue") var ads: String = "",
    var isAppAd: Boolean = false,
    @get:JvmName("titleValue") var title: String = "",
    var appMiitInfo: AppMiitInfo = AppMiitInfo()
) : Serializable {

    fun getCoin(): String = coin

    fun getAd_id(): String = ad_id

    fun getCode(): String = code

    fun getRemark(): String = remark

    fun getStyle_id(): String = style_id

    fun getAds(): String = ads

    fun getTitle(): String = title

    data class AppMiitInfo(
        @get:JvmName("appNameValue") var appName: String = ""
    ) : Serializable {

        fun getAppName(): String = appName
    }
}
