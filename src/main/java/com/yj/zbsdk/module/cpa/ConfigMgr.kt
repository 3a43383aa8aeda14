package com.yj.zbsdk.module.cpa

/** Keys the CPA task details screen reads: the stored user task id of the CPA task in hand, and the intent's task to give up. */
object ConfigMgr {
    /** PrefsStore key of the user task id of the CPA task the user holds ("0" when none was stored). */
    const val KeyCpaUserTaskId = "key_cpa_user_task_id"

    /** Intent extra naming a user task to give up when the screen opens. */
    const val KeyTaskId = "key_give_up_task_id"
}
