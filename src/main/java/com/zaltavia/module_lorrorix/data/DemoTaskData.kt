package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * One Yuwan trial-play task (试玩任务): app icon and name, the task's subtitle and description,
 * the reward per day and in total with the currency's name, and how many days are left to claim.
 * [taskId] opens the task in the Yuwan page. Java-style getters are declared for the callers
 * that use them.
 */
data class DemoTaskData(
    @get:JvmName("taskIdValue") var taskId: Int = 0,
    var appIcon: String = "",
    var adName: String = "",
    @get:JvmName("subtitleValue") var subtitle: String = "",
    var taskDescription: String = "",
    var userCurrency: String = "",
    @get:JvmName("currencyNameValue") var currencyName: String = "",
    var remainDay: String = "",
    @get:JvmName("totalRewardValue") var totalReward: String = ""
) : Serializable {

    fun getTaskId(): Int = taskId

    fun getSubtitle(): String = subtitle

    fun getTotalReward(): String = totalReward

    fun getCurrencyName(): String = currencyName
}
