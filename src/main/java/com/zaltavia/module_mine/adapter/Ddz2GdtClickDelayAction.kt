/*
 * Deferred action that passes the GDT listener's data to its adapter's handleAdClick with type
 * "2".
 */
package com.zaltavia.module_mine.adapter

class Ddz2GdtClickDelayAction(private val listener: Ddz2GdtAdListener): () -> Unit {
    override fun invoke() {
        listener.adapter.handleAdClick("2", listener.data)
    }

}
