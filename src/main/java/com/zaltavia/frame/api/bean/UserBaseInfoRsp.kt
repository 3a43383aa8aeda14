package com.zaltavia.frame.api.bean

import java.io.Serializable

data class UserBaseInfoRsp(
    @get:JvmName("busDataValue") var busData: BusData = BusData()
) : Serializable {

    fun getBusData(): BusData = busData

    data class BusData(
        @get:JvmName("first_withdrawal_completeValue") var first_withdrawal_complete: String = "",
        @get:JvmName("idValue") var id: Long = 0L,
        @get:JvmName("union_idValue") var union_id: String = "",
        @get:JvmName("nicknameValue") var nickname: String = "",
        @get:JvmName("openidValue") var openid: String = "",
        @get:JvmName("headimgurlValue") var headimgurl: String = "",
        @get:JvmName("authValue") var auth: Int = 0,
        @get:JvmName("rule_menuValue") var rule_menu: ArrayList<Rule_menu> = ArrayList(),
        @get:JvmName("task_idValue") var task_id: String = "",
        @get:JvmName("existValue") var exist: Boolean = false,
        var page: String = "",
        @get:JvmName("totalPageValue") var totalPage: String = "",
        var list: String = "",
        var balance: String = "",
        @get:JvmName("coin_balanceValue") var coin_balance: String = "",
        @get:JvmName("stylesValue") var styles: ArrayList<Styles> = ArrayList(),
        var task_auto_get: Int = 0,
        var double_card_get: BusData = BusData(),
        var amount: String = "",
        var cash_bonus: Boolean = false,
        var last_double_card_amount: String = "",
        var tomorrow_amount: String = "",
        var reload: String = "",
        var get_double_count10: Boolean = false,
        var horn_msg: String = "",
        var horn_status: Int = 0,
        var jumps: String = "",
        var withdrawal_total: String = "",
        @get:JvmName("bsnValue") var bsn: String = "",
        var can_invite_code: Boolean = false,
        var invite_code: String = "",
        @get:JvmName("basic_configValue") var basic_config: Basic_config = Basic_config(),
        @get:JvmName("rewardsValue") var rewards: ArrayList<Rewards> = ArrayList(),
        @get:JvmName("busDataValue") var busData: BusData = BusData(),
        var parent_id: String = "",
        var parent_name: Int = 0,
        var invite_days: Int = 0,
        var imageUrl: String = "",
        var likeCount: String = "",
        @get:JvmName("titleValue") var title: String = "",
        var contentFoodClassify: String = "",
        var recipeStep: String = "",
        var loginZbStatus: Int = 0
    ) : Serializable {

        fun getFirst_withdrawal_complete(): String = first_withdrawal_complete

        fun getId(): Long = id

        fun getUnion_id(): String = union_id

        fun getNickname(): String = nickname

        fun getOpenid(): String = openid

        fun getHeadimgurl(): String = headimgurl

        fun getAuth(): Int = auth

        fun getRule_menu(): ArrayList<Rule_menu> = rule_menu

        fun getTask_id(): String = task_id

        fun getExist(): Boolean = exist

        fun getTotalPage(): String = totalPage

        fun getCoin_balance(): String = coin_balance

        fun getStyles(): ArrayList<Styles> = styles

        fun getBsn(): String = bsn

        fun getBasic_config(): Basic_config = basic_config

        fun getRewards(): ArrayList<Rewards> = rewards

        fun getBusData(): BusData = busData

        fun getTitle(): String = title
    }

    data class Rule_menu(
        var img: String = "",
        var jump_id: String = "",
        var name: String = ""
    ) : Serializable

    data class Styles(
        @get:JvmName("style_idValue") var style_id: String = "",
        @get:JvmName("adsValue") var ads: String = ""
    ) : Serializable {

        fun getStyle_id(): String = style_id

        fun getAds(): String = ads
    }

    data class Basic_config(
        @get:JvmName("tan_tan_zhuanValue") var tan_tan_zhuan: Tan_tan_zhuan = Tan_tan_zhuan()
    ) : Serializable {

        fun getTan_tan_zhuan(): Tan_tan_zhuan = tan_tan_zhuan
    }

    data class Tan_tan_zhuan(
        @get:JvmName("duration_perValue") var duration_per: String = "",
        @get:JvmName("complete_countValue") var complete_count: String = ""
    ) : Serializable {

        fun getDuration_per(): String = duration_per

        fun getComplete_count(): String = complete_count
    }

    data class Rewards(
        @get:JvmName("type_idValue") var type_id: Int = 0,
        @get:JvmName("ad_idValue") var ad_id: Int = 0,
        @get:JvmName("canValue") var can: Int = 0,
        @get:JvmName("count_downValue") var count_down: String = ""
    ) : Serializable {

        fun getType_id(): Int = type_id

        fun getAd_id(): Int = ad_id

        fun getCan(): Int = can

        fun getCount_down(): String = count_down
    }
}
