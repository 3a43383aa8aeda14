/*
 * Deferred action that passes the TT listener's data to handleAdClick with type "1", the same type
 * Ddz1BubbleClickDelayAction uses.
 */
package com.zaltavia.module_mine.adapter

class Ddz2TTClickDelayAction(private val listener: Ddz2TTAdListener): () -> Unit {
    override fun invoke() {
        listener.adapter.handleAdClick("1", listener.data)
    }

}
