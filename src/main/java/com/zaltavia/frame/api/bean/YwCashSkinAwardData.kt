package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * What the skin home hands the roll packet page after a skin index: the packet waiting to be
 * rolled.
 */
data class YwCashSkinAwardData(
    var wait: Wait = Wait()
) : Serializable {

    /**
     * [has_task]: the index holds task "1"; [amount]: the amount to show; [terminal] and
     * [last_double_card_amount]: the double card's; [last_rt_amount]: the last amount rolled.
     */
    data class Wait(
        var has_task: Boolean = false,
        var amount: String = "",
        var terminal: String = "",
        var last_double_card_amount: String = "",
        var last_rt_amount: String = ""
    ) : Serializable
}
