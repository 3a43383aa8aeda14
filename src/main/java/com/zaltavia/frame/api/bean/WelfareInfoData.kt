/*
 * Holds the welfare settings under busData: a list of Rewards, a Basic_Config that groups five
 * per-mode settings plus a viewTime, and a needCompleteTask flag. Each renamed getter pairs with a
 * hand-written get function of the plain name that returns the same field. Hyper_reward also adds
 * alias names for three of its counts.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /adAward/newConfig (CommonService.getAdAwardNewConfig); POST /zfb/packageConfig
 * (CommonService.getZfbPackageConfig); POST /adAward/newConfig (CommonService.welfareInfo). Gson
 * fills the fields; each has a default.
 */
data class WelfareInfoData(
    @get:JvmName("busDataValue") var busData: BusDataBean = BusDataBean()
) : Serializable {

    /**
     * busData defaults to an empty BusDataBean, so on a default-built instance busData.rewards is
     * an empty list, not null.
     */
    fun getBusData(): BusDataBean = busData

    /**
     * Each sub-setting defaults to its own empty object, so on defaults a chain such as
     * basic_config.hyper_reward.interval reads 0. viewTime is not renamed and keeps its default
     * getter.
     */
    data class Basic_Config(
        @get:JvmName("kan_kan_zhuanValue") var kan_kan_zhuan: Kan_kan_zhuan = Kan_kan_zhuan(),
        @get:JvmName("tan_tan_zhuanValue") var tan_tan_zhuan: Tan_tan_zhuan = Tan_tan_zhuan(),
        @get:JvmName("shi_pin_zhuanValue") var shi_pin_zhuan: Shi_pin_zhuan = Shi_pin_zhuan(),
        @get:JvmName("hyper_rewardValue") var hyper_reward: Hyper_reward = Hyper_reward(),
        @get:JvmName("dian_dian_zhuanValue") var dian_dian_zhuan: Dian_dian_zhuan = Dian_dian_zhuan(),
        var viewTime: Int = 0
    ) : Serializable {

        fun getKan_kan_zhuan(): Kan_kan_zhuan = kan_kan_zhuan

        fun getTan_tan_zhuan(): Tan_tan_zhuan = tan_tan_zhuan

        fun getShi_pin_zhuan(): Shi_pin_zhuan = shi_pin_zhuan

        fun getHyper_reward(): Hyper_reward = hyper_reward

        fun getDian_dian_zhuan(): Dian_dian_zhuan = dian_dian_zhuan
    }

    /**
     * needCompleteTask keeps Kotlin's default getter, while rewards and basic_config are renamed
     * and read through the functions below.
     */
    data class BusDataBean(
        @get:JvmName("rewardsValue") var rewards: ArrayList<Rewards> = ArrayList(),
        @get:JvmName("basic_configValue") var basic_config: Basic_Config = Basic_Config(),
        var needCompleteTask: Boolean = false
    ) : Serializable {

        /**
         * Returns the list itself, not a copy, so edits made through it change this bean.
         */
        fun getRewards(): ArrayList<Rewards> = rewards

        fun getBasic_config(): Basic_Config = basic_config

        class GroupsBean : Serializable
    }

    /**
     * Only the five renamed fields have hand-written getters. times_cur is a String while times is
     * an Int.
     */
    data class Rewards(
        @get:JvmName("type_idValue") var type_id: Int = 0,
        @get:JvmName("ad_idValue") var ad_id: Int = 0,
        @get:JvmName("coinValue") var coin: String = "",
        @get:JvmName("canValue") var can: Int = 0,
        @get:JvmName("count_downValue") var count_down: Int = 0,
        var mode: Int = 0,
        var status: Int = 0,
        var seconds: Int = 0,
        var times: Int = 0,
        var times_cur: String = ""
    ) : Serializable {

        fun getType_id(): Int = type_id

        fun getAd_id(): Int = ad_id

        fun getCoin(): String = coin

        fun getCan(): Int = can

        fun getCount_down(): Int = count_down
    }

    /**
     * Tan_tan_zhuan and Kan_kan_zhuan have the same two fields but are separate types, so neither
     * can stand in for the other.
     */
    data class Tan_tan_zhuan(
        @get:JvmName("duration_perValue") var duration_per: Int = 0,
        @get:JvmName("complete_countValue") var complete_count: Int = 0
    ) : Serializable {

        fun getDuration_per(): Int = duration_per

        fun getComplete_count(): Int = complete_count
    }

    data class Shi_pin_zhuan(
        @get:JvmName("click_rateValue") var click_rate: Int = 0
    ) : Serializable {

        fun getClick_rate(): Int = click_rate
    }

    /**
     * The three alias properties below have no backing field, so they add no state to Gson output,
     * Java serialization or data-class equals, which use only the six constructor properties. Each
     * alias getter is renamed because its default JVM name would repeat a get function already
     * declared.
     */
    data class Hyper_reward(
        @get:JvmName("chuanShanJia_request_countValue") var chuanShanJia_request_count: Int = 0,
        @get:JvmName("guangDianTong_request_countValue") var guangDianTong_request_count: Int = 0,
        @get:JvmName("kuaiShou_request_countValue") var kuaiShou_request_count: Int = 0,
        @get:JvmName("baiDu_request_countValue") var baiDu_request_count: Int = 0,
        @get:JvmName("intervalValue") var interval: Int = 0,
        @get:JvmName("sort_resValue") var sort_res: ArrayList<Int> = ArrayList()
    ) : Serializable {

        fun getChuanShanJia_request_count(): Int = chuanShanJia_request_count

        fun getGuangDianTong_request_count(): Int = guangDianTong_request_count

        fun getKuaiShou_request_count(): Int = kuaiShou_request_count

        fun getBaiDu_request_count(): Int = baiDu_request_count

        fun getInterval(): Int = interval

        /**
         * Returns the stored list itself, so sorting or editing it changes the bean.
         */
        fun getSort_res(): ArrayList<Int> = sort_res

        /** Same value as [chuanShanJia_request_count], as some screens spell it. */
        @get:JvmName("ChuanShanJia_request_countAlias")
        val ChuanShanJia_request_count: Int
            get() = chuanShanJia_request_count

        /** Same value as [guangDianTong_request_count], as some screens spell it. */
        @get:JvmName("GuangDianTong_request_countAlias")
        val GuangDianTong_request_count: Int
            get() = guangDianTong_request_count

        /** Same value as [kuaiShou_request_count], as some screens spell it. */
        @get:JvmName("KuaiShou_request_countAlias")
        val KuaiShou_request_count: Int
            get() = kuaiShou_request_count
    }

    /**
     * Repeats Hyper_reward's four counts, interval and sort_res, and adds duration and show_coin.
     * show_coin is not renamed and keeps its default getter, and this class has no alias
     * properties.
     */
    data class Dian_dian_zhuan(
        @get:JvmName("durationValue") var duration: Int = 0,
        @get:JvmName("intervalValue") var interval: Int = 0,
        @get:JvmName("chuanShanJia_request_countValue") var chuanShanJia_request_count: Int = 0,
        @get:JvmName("guangDianTong_request_countValue") var guangDianTong_request_count: Int = 0,
        @get:JvmName("kuaiShou_request_countValue") var kuaiShou_request_count: Int = 0,
        @get:JvmName("baiDu_request_countValue") var baiDu_request_count: Int = 0,
        @get:JvmName("sort_resValue") var sort_res: ArrayList<Int> = ArrayList(),
        var show_coin: Int = 0
    ) : Serializable {

        fun getDuration(): Int = duration

        fun getInterval(): Int = interval

        fun getChuanShanJia_request_count(): Int = chuanShanJia_request_count

        fun getGuangDianTong_request_count(): Int = guangDianTong_request_count

        fun getKuaiShou_request_count(): Int = kuaiShou_request_count

        fun getBaiDu_request_count(): Int = baiDu_request_count

        fun getSort_res(): ArrayList<Int> = sort_res
    }

    /**
     * Has the same shape as Tan_tan_zhuan, but data-class equals first checks the type, so a
     * Kan_kan_zhuan never equals a Tan_tan_zhuan.
     */
    data class Kan_kan_zhuan(
        @get:JvmName("duration_perValue") var duration_per: Int = 0,
        @get:JvmName("complete_countValue") var complete_count: Int = 0
    ) : Serializable {

        fun getDuration_per(): Int = duration_per

        fun getComplete_count(): Int = complete_count
    }
}
