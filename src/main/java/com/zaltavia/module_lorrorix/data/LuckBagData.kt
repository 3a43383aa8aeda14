package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Lucky-bag (福袋) home: the highest amount a bag can pay, the index of the step in progress, whether
 * every step is done, and the steps (bags).
 */
data class LuckBagData(
    var max_amount: String = "",
    var complete_step: Int = 0,
    var complete_all: Boolean = false,
    var steps: ArrayList<Step> = ArrayList()
) : Serializable {

    /**
     * One bag: its id, name and payout [amount], the payout [range] (low and high, as text), its
     * [rules] (shown when [can_show_rules]), [status] 1 claimed / 2 in progress / 3 locked, and
     * [can_complete] once every rule is done.
     */
    data class Step(
        var bag_id: String = "",
        var name: String = "",
        var amount: String = "",
        var range: ArrayList<String> = ArrayList(),
        var rules: List<RuleX> = ArrayList(),
        var can_show_rules: Boolean = false,
        var status: Int = 0,
        var can_complete: Boolean = false
    ) : Serializable

    /** One rule of a bag: which task (TaskType's rule_id), its name and whether it is done. */
    data class RuleX(
        var rule_id: Int = 0,
        var name: String = "",
        var has_complete: Boolean = false
    ) : Serializable
}
