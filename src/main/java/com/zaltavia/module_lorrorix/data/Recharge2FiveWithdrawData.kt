package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * One of the charging skin's five withdrawal steps: whether it is complete.
 */
data class Recharge2FiveWithdrawData(
    var isComplete: Boolean = false
) : Serializable
