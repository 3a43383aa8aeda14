/*
 * Completion action for the floating-permission poll. It does nothing.
 */
package com.zaltavia.module_mine.activity

import io.reactivex.functions.Action

object FloatingCompleteAction : Action {
    override fun run() {}
}
