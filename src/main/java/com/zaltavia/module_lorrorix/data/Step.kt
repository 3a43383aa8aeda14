/*
 * Holds one step's fields; it is Serializable, which requires Tag to be Serializable too, because
 * each step carries a list of tags.
 */
package com.zaltavia.module_lorrorix.data

import java.io.Serializable

data class Step(
    val jump_id: Int,
    val wechat_url: String,
    val progress: String,
    val jump_value: String,
    val price: String,
    val prompt: String,
    val show: Boolean,
    val step_id: String,
    val tags: List<Tag>,
    val time_duration: Int,
    val title: String,
    val can_complete: Boolean,
    val has_complete: Boolean
):Serializable
