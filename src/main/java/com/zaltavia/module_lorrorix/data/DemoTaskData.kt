package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * One Yuwan trial-play task (试玩任务): app icon and name, the task's subtitle and description,
 * the reward per day and in total with the currency's name, and how many days are left to claim.
 * [isPlaying] is 1 for the task the user is playing now. [taskId] opens the task in the Yuwan page. Java-style getters are declared for the callers
 * that use them.
 */
data class DemoTaskData(
    @get:JvmName("taskIdValue") var taskId: Int = 0,
    @get:JvmName("appIconValue") var appIcon: String = "",
    var adName: String = "",
    @get:JvmName("subtitleValue") var subtitle: String = "",
    @get:JvmName("taskDescriptionValue") var taskDescription: String = "",
    @get:JvmName("userCurrencyValue") var userCurrency: String = "",
    @get:JvmName("currencyNameValue") var currencyName: String = "",
    @get:JvmName("remainDayValue") var remainDay: String = "",
    @get:JvmName("totalRewardValue") var totalReward: String = "",
    @get:JvmName("isPlayingValue") var isPlaying: Int = 0
) : Serializable {

    fun getTaskId(): Int = taskId

    fun getSubtitle(): String = subtitle

    fun getTotalReward(): String = totalReward

    fun getCurrencyName(): String = currencyName

    fun getAppIcon(): String = appIcon

    fun getUserCurrency(): String = userCurrency

    fun getRemainDay(): String = remainDay

    fun getTaskDescription(): String = taskDescription

    fun isPlaying(): Int = isPlaying
}
