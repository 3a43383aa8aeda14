/*
 * Carries the parameters of a sleep list request as an immutable value.
 */
package com.zaltavia.module_sleep.req

data class SleepListReq(val appid: String, val device: String, val group_id: Int, val order: Int, val sign: String, val user_id: String, val user_key: String)
