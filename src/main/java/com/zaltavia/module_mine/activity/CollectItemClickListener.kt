/*
 * Holds a shared listener that CollectActivity attaches to its adapter; the handler ignores the
 * adapter, view and position it is given.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Item clicks on the collect list do nothing.
 */
class CollectItemClickListener : OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
    }

    companion object {
        val instance = CollectItemClickListener()
    }
}
