package com.yj.zbsdk.data.aso_taskdetails

import com.yj.zbsdk.data.zb_taskdetails.DiscussDTO
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import java.io.Serializable

/** Details of an ASO (app store search) task. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class AsoTaskDetailsData : Serializable {
    @JvmField var app_name: String = ""
    @JvmField var apply_task_status: String = ""
    @JvmField var balance_count: String = ""
    @JvmField var complete_count: String = ""
    @JvmField var compression: Boolean = false
    /** Seconds left to submit a taken task. */
    @JvmField var count_down: Int = 0
    @JvmField var detail: String = ""
    @JvmField var discuss: List<DiscussDTO> = ArrayList()
    @JvmField var employer_id: String = ""
    @JvmField var head_img: String = ""
    @JvmField var id: String = ""
    @JvmField var is_coin: Int = 0
    @JvmField var is_vip: Boolean = false
    @JvmField var more_price: String = ""
    @JvmField var no_vip_price: String = ""
    @JvmField var price: String = ""
    @JvmField var status_str: String = ""
    /** Whether the screenshots are checked by recognition at once (no employer review). */
    @JvmField var task_auto_auth: Boolean = false
    @JvmField var task_no: String = ""
    @JvmField var task_steps: TaskSteps = TaskSteps()
    @JvmField var task_type_id: String = ""
    @JvmField var task_type_info: String = ""
    @JvmField var title: String = ""
    @JvmField var user_task_id: String = ""
    @JvmField var validate_steps: MutableList<TaskStepsDTO> = ArrayList()
    /** End of the user's VIP, in seconds since 1970. */
    @JvmField var vip_expire_time: Long = 0
    @JvmField var vip_price: String = ""

    class TaskSteps : Serializable {
        @JvmField var app_info: AppInfo = AppInfo()
        @JvmField var keywords: String = ""
        @JvmField var market_info: MarketInfo = MarketInfo()
        /** Place of the app in the store's search results. */
        @JvmField var rank: String = ""
        @JvmField var step1: String = ""
        @JvmField var step2: String = ""
        /** Seconds the app is to be tried. */
        @JvmField var try_time: Float = 0f
    }

    class AppInfo : Serializable {
        @JvmField var app_name: String = ""
        @JvmField var icon: String = ""
        @JvmField var package_name: String = ""
    }

    class MarketInfo : Serializable {
        @JvmField var name: String = ""
        @JvmField var package_name: String = ""
    }
}
