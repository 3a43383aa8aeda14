package com.zaltavia.frame.common.mvvm

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel

/**
 * The list side of the refresh screens: rows that answer a refresh, or the first rows after the
 * view model went back to its first page, replace the list, other rows are appended; the refresh
 * ends, and load-more ends when there is no more.
 */
internal class RefreshListSupport {

    /** Set when a refresh was asked for: the next rows replace the list. */
    var replaceOnNextData = false

    @Suppress("UNCHECKED_CAST")
    fun show(adapter: BaseQuickAdapter<*, *>, refreshLayout: SmartRefreshLayout?, list: List<*>?, hasMore: Boolean, viewModel: BaseRefreshViewModel<*, *>?) {
        if (viewModel?.firstPageAsked == true) {
            viewModel.firstPageAsked = false
            replaceOnNextData = true
        }
        val target = adapter as BaseQuickAdapter<Any?, BaseViewHolder>
        val rows = list ?: emptyList<Any?>()
        if (replaceOnNextData || refreshLayout?.isRefreshing == true) {
            replaceOnNextData = false
            target.setList(rows)
        } else {
            target.addData(rows)
        }
        refreshLayout?.finishRefresh()
        if (adapter is LoadMoreModule) {
            if (hasMore) adapter.loadMoreModule.loadMoreComplete() else adapter.loadMoreModule.loadMoreEnd()
        }
    }
}
