package com.yj.zbsdk.module.cpa

/**
 * A CPA task status event on the task SDK's EventBus: [data] is the user task id the event is about,
 * [put] maps user task ids to their new step status.
 */
class Event(@JvmField val data: Any?, @JvmField val put: Any?)
