/*
 * Deferred action that passes the Ks listener's data to its adapter's handleAdClick with type "3".
 */
package com.zaltavia.module_mine.adapter

class Ddz2KsClickDelayAction(private val listener: Ddz2KsAdListener) : () -> Unit {
    override fun invoke() {
        listener.adapter.handleAdClick("3", listener.data)
    }

}
