/*
 * Error handler for the usage-stats poll. It ignores the throwable.
 */
package com.zaltavia.module_mine.activity

import io.reactivex.functions.Consumer

object UsageStatsErrorConsumer : Consumer<Throwable> {
    override fun accept(
        throwable: Throwable?
    ) {
    }
}
