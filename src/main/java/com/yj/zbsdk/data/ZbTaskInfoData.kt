package com.yj.zbsdk.data

import java.io.Serializable

/** One task of the crowdsourcing (ZB) task lists. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class ZbTaskInfoData : Serializable {
    @JvmField var task_type: String = ""
    @JvmField var id: String = ""
    @JvmField var title: String = ""
    @JvmField var head_img: String = ""
    @JvmField var type_name: String = ""
    @JvmField var app_name: String = ""
    @JvmField var duration: String = ""
    @JvmField var balance_count: String = ""
    @JvmField var no_vip_price: String = ""
    @JvmField var vip_price: String = ""
    @JvmField var is_coin: Int = 0
    @JvmField var is_vip: Boolean = false
    @JvmField var employer_is_vip: Boolean = false
    @JvmField var is_top: Boolean = false
    @JvmField var is_recommend: Boolean = false
    @JvmField var is_deposit: Boolean = false
    /** Task source (app.order.TaskSource: 1 ZB, 2 ASO, 3 CPA, 4 CPL) in the mixed list of the new task home. */
    @JvmField var type: Int = 0
    /** The user already holds this task. */
    @JvmField var is_doing: Boolean = false
    @JvmField var market_name: String = ""
    /** A CPA task the user still keeps alive elsewhere ("0" none) and its icon. */
    @JvmField var keepaliveId: String = "0"
    @JvmField var keepaliveIcon: String = ""
}
