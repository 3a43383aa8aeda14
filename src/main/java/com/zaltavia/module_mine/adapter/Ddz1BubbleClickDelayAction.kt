/*
 * Deferred action that passes the listener's data to its adapter's handleAdClick with type "1".
 */
package com.zaltavia.module_mine.adapter

class Ddz1BubbleClickDelayAction(private val listener: Ddz1ExpressAdListener) : () -> Unit {
    override fun invoke() {
        listener.adapter.handleAdClick("1", listener.data)
    }
}
