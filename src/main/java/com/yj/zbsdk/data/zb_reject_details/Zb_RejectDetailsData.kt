/*
 * Holds a rejected task's details as Gson maps them: the task, the employer and the user, the
 * amount, the submitted items and the status history.
 */
package com.yj.zbsdk.data.zb_reject_details

import java.io.Serializable

/** Details of a rejected task. Read from the task platform's JSON by Gson; field names are the JSON keys. */
class Zb_RejectDetailsData : Serializable {
    @JvmField var commit_count: Int = 0
    @JvmField var doing: Boolean = false
    @JvmField var employ_head_img: String = ""
    @JvmField var employ_id: String = ""
    @JvmField var employ_name: String = ""
    /**
     * An absent history key leaves this list empty rather than null.
     */
    @JvmField var history: MutableList<ZbHistoryDTO> = ArrayList()
    @JvmField var is_coin: Int = 0
    @JvmField var last_commit_time: String = ""
    @JvmField var status: Int = 0
    @JvmField var task_app_name: String = ""
    @JvmField var task_id: String = ""
    @JvmField var task_title: String = ""
    @JvmField var task_type_name: String = ""
    @JvmField var user_amount: String = ""
    /**
     * Each ZbUserCommitContentDTO pairs a desc with the content the user sent.
     */
    @JvmField var user_commit_content: MutableList<ZbUserCommitContentDTO> = ArrayList()
    @JvmField var user_head_img: String = ""
    @JvmField var user_name: String = ""
    @JvmField var user_task_id: String = ""
}
