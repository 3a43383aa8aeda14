/*
 * A do-nothing item click listener, set on an adapter so that tapping a list item triggers no
 * action.
 */
package com.zaltavia.module_caipu

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 空的item点击事件处理
 */
object EmptyItemClickListener : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
}
