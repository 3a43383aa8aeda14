package com.zaltavia.frame.api.bean

import java.io.Serializable

data class WelfareInfoData(
    @get:JvmName("busDataValue") var busData: BusDataBean = BusDataBean()
) : Serializable {

    fun getBusData(): BusDataBean = busData

    data class Basic_Config(
        @get:JvmName("kan_kan_zhuanValue") var kan_kan_zhuan: Kan_kan_zhuan = Kan_kan_zhuan(),
        var progress: String = "",
        @get:JvmName("shi_pin_zhuanValue") var shi_pin_zhuan: Shi_pin_zhuan = Shi_pin_zhuan(),
        @get:JvmName("hyper_rewardValue") var hyper_reward: Hyper_reward = Hyper_reward(),
        @get:JvmName("tan_tan_zhuanValue") var tan_tan_zhuan: Tan_tan_zhuan = Tan_tan_zhuan(),
        @get:JvmName("dian_dian_zhuanValue") var dian_dian_zhuan: Dian_dian_zhuan = Dian_dian_zhuan(),
        var viewTime: Int = 0
    ) : Serializable {

        fun getKan_kan_zhuan(): Kan_kan_zhuan = kan_kan_zhuan

        fun getShi_pin_zhuan(): Shi_pin_zhuan = shi_pin_zhuan

        fun getHyper_reward(): Hyper_reward = hyper_reward

        fun getTan_tan_zhuan(): Tan_tan_zhuan = tan_tan_zhuan

        fun getDian_dian_zhuan(): Dian_dian_zhuan = dian_dian_zhuan
    }

    data class BusDataBean(
        @get:JvmName("basic_configValue") var basic_config: Basic_Config = Basic_Config(),
        @get:JvmName("rewardsValue") var rewards: ArrayList<Rewards> = ArrayList(),
        var needCompleteTask: Boolean = false
    ) : Serializable {

        fun getBasic_config(): Basic_Config = basic_config

        fun getRewards(): ArrayList<Rewards> = rewards

        class GroupsBean : Serializable
    }

    data class Rewards(
        @get:JvmName("type_idValue") var type_id: Int = 0,
        @get:JvmName("ad_idValue") var ad_id: Int = 0,
        @get:JvmName("coinValue") var coin: String = "",
        @get:JvmName("canValue") var can: Int = 0,
        @get:JvmName("remarkValue") var remark: String = "",
        @get:JvmName("codeValue") var code: String = "",
        var mode: Int = 0,
        var status: Int = 0,
        var seconds: Int = 0,
        var times_cur: String = "",
        @get:JvmName("count_downValue") var count_down: Int = 0
    ) : Serializable {

        fun getType_id(): Int = type_id

        fun getAd_id(): Int = ad_id

        fun getCoin(): String = coin

        fun getCan(): Int = can

        fun getRemark(): String = remark

        fun getCode(): String = code

        fun getCount_down(): Int = count_down
    }

    data class Shi_pin_zhuan(
        @get:JvmName("click_rateValue") var click_rate: String = ""
    ) : Serializable {

        fun getClick_rate(): String = click_rate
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

    data class Tan_tan_zhuan(
        @get:JvmName("duration_perValue") var duration_per: String = "",
        @get:JvmName("complete_countValue") var complete_count: String = ""
    ) : Serializable {

        fun getDuration_per(): String = duration_per

        fun getComplete_count(): String = complete_count
    }

    data class Dian_dian_zhuan(
        @get:JvmName("durationValue") var duration: String = "",
        @get:JvmName("intervalValue") var interval: String = "",
        @get:JvmName("chuanShanJia_request_countValue") var chuanShanJia_request_count: String = "",
        @get:JvmName("guangDianTong_request_countValue") var guangDianTong_request_count: String = "",
        @get:JvmName("kuaiShou_request_countValue") var kuaiShou_request_count: String = "",
        @get:JvmName("baiDu_request_countValue") var baiDu_request_count: String = "",
        @get:JvmName("sort_resValue") var sort_res: String = "",
        var show_coin: Int = 0
    ) : Serializable {

        fun getDuration(): String = duration

        fun getInterval(): String = interval

        fun getChuanShanJia_request_count(): String = chuanShanJia_request_count

        fun getGuangDianTong_request_count(): String = guangDianTong_request_count

        fun getKuaiShou_request_count(): String = kuaiShou_request_count

        fun getBaiDu_request_count(): String = baiDu_request_count

        fun getSort_res(): String = sort_res
    }

    data class Kan_kan_zhuan(
        @get:JvmName("duration_perValue") var duration_per: Int = 0,
        @get:JvmName("complete_countValue") var complete_count: Int = 0
    ) : Serializable {

        fun getDuration_per(): Int = duration_per

        fun getComplete_count(): Int = complete_count
    }
}
