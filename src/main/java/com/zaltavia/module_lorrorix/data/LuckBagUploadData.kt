package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Reports one lucky-bag (福袋) rule as done: the rule's id (TaskType's rule_id) and the value the
 * rule asks for (empty when the rule needs none). Posted as event 6007 and uploaded by the
 * lucky-bag pages.
 */
data class LuckBagUploadData(
    var rule_id: Int = 0,
    var value: String = ""
) : Serializable
