/*
 * Deferred action that passes the Baidu listener's data to its adapter's handleAdClick with type
 * "4".
 */
package com.zaltavia.module_mine.adapter

class Ddz2BaiduClickDelayAction(private val listener: Ddz2BaiduAdListener) : () -> Unit {
    override fun invoke() {
        listener.adapter.handleAdClick("4", listener.data)
    }

}
