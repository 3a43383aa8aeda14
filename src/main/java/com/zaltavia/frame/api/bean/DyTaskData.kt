/*
 * Wraps a task list in which each task carries text fields, an attending Int and a nested
 * first_trial description.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Duoyou (多游) task list answer: `data` holds the tasks.
 */
data class DyTaskData(
    var data: ArrayList<BusData> = ArrayList()
) : Serializable {

    /**
     * Every field is a String, ids included, except attending. first_trial defaults to an empty
     * First_trial, so on a default-built task first_trial.member_income_desc reads "" rather than
     * null.
     */
    data class BusData(
        var first_trial: First_trial = First_trial(),
        var product_icon: String = "",
        var title: String = "",
        var advert_id: String = "",
        var item_type: String = "",
        var tag: String = "",
        var cpm: String = "",
        var close_type: String = "",
        var id: String = "",
        var task_mode: String = "",
        var platform: String = "",
        var deep_link: String = "",
        var attending: Int = 0
    ) : Serializable

    data class First_trial(
        var member_income_desc: String = ""
    ) : Serializable
}
