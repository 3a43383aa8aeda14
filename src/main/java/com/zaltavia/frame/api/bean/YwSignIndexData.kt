package com.zaltavia.frame.api.bean

import java.io.Serializable

data class YwSignIndexData(
    @get:JvmName("busDataValue") var busData: BusData = BusData(),
    var isAppAd: Boolean = false,
    @get:JvmName("titleValue") var title: String = "",
    var appMiitInfo: AppMiitInfo = AppMiitInfo(),
    @get:JvmName("interactionTypeValue") var interactionType: Int = 0,
    @get:JvmName("appNameValue") var appName: String = "",
    var bonus: ArrayList<Bonus> = ArrayList(),
    var status: Int = 0,
    @get:JvmName("count_downValue") var count_down: Int = 0,
    @get:JvmName("stylesValue") var styles: ArrayList<Styles> = ArrayList(),
    @get:JvmName("ad_idValue") var ad_id: String = "",
    @get:JvmName("remarkValue") var remark: String = "",
    @get:JvmName("codeValue") var code: String = ""
) : Serializable {

    fun getBusData(): BusData = busData

    fun getTitle(): String = title

    fun getInteractionType(): Int = interactionType

    fun getAppName(): String = appName

    fun getCount_down(): Int = count_down

    fun getStyles(): ArrayList<Styles> = styles

    fun getAd_id(): String = ad_id

    fun getRemark(): String = remark

    fun getCode(): String = code

    data class BusData(
        @get:JvmName("basic_configValue") var basic_config: Basic_config = Basic_config(),
        var bonus: ArrayList<Bonus> = ArrayList(),
        var status: Int = 0,
        @get:JvmName("count_downValue") var count_down: Int = 0
    ) : Serializable {

        fun getBasic_config(): Basic_config = basic_config

        fun getCount_down(): Int = count_down
    }

    data class Basic_config(
        @get:JvmName("hyper_rewardValue") var hyper_reward: Hyper_reward = Hyper_reward()
    ) : Serializable {

        fun getHyper_reward(): Hyper_reward = hyper_reward
    }

    data class Hyper_reward(
        @get:JvmName("chuanShanJia_request_countValue") var chuanShanJia_request_count: String = "",
        @get:JvmName("guangDianTong_request_countValue") var guangDianTong_request_count: String = "",
        @get:JvmName("kuaiShou_request_countValue") var kuaiShou_request_count: String = "",
        @get:JvmName("baiDu_request_countValue") var baiDu_request_count: String = "",
        @get:JvmName("intervalValue") var interval: String = "",
        @get:JvmName("sort_resValue") var sort_res: String = ""
    ) : Serializable {

        fun getChuanShanJia_request_count(): String = chuanShanJia_request_count

        fun getGuangDianTong_request_count(): String = guangDianTong_request_count

        fun getKuaiShou_request_count(): String = kuaiShou_request_count

        fun getBaiDu_request_count(): String = baiDu_request_count

        fun getInterval(): String = interval

        fun getSort_res(): String = sort_res
    }

    data class Bonus(
        var amount: String = "",
        var current: Boolean = false,
        var date: String = ""
    ) : Serializable

    data class AppMiitInfo(
        @get:JvmName("appNameValue") var appName: String = ""
    ) : Serializable {

        fun getAppName(): String = appName
    }

    data class Styles(
        @get:JvmName("style_idValue") var style_id: String = "",
        @get:JvmName("adsValue") var ads: String = ""
    ) : Serializable {

        fun getStyle_id(): String = style_id

        fun getAds(): String = ads
    }
}
