package com.zaltavia.frame.common.mvvm

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.view.dialog.LoadingDialogFragment

/**
 * A view-model fragment with a pull-to-refresh list. The adapter comes from [createAdapter] (or
 * [onBindAdapter]) and is [adapter] / [mAdapter]; the refresh layout comes from
 * [getRefreshLayout] (or [getRefreshView]).
 *
 * Pulling (or [refreshViewModel]) asks a [BaseRefreshViewModel] for its first page again; the
 * adapter's load-more asks for the next page. Rows arrive through [setListData] (also spelled
 * [showListData] and [setDataList]): after a refresh they replace the list, otherwise they are
 * appended; `hasMore` false ends load-more. Fragments may set their own listeners instead.
 */
abstract class BaseMvvmRefreshFragment<VDB : ViewDataBinding?, VM : ViewModel?> : BaseMvvmFragment<VDB, VM>() {

    /** The list adapter. */
    lateinit var mAdapter: BaseQuickAdapter<*, *>

    val adapter: BaseQuickAdapter<*, *>
        get() = mAdapter

    /** The loading dialog a fragment shows while its list loads; created by the fragment when needed. */
    var loadingDialog: LoadingDialogFragment? = null

    private val listSupport = RefreshListSupport()

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        (createAdapter() ?: onBindAdapter())?.let { mAdapter = it }
        super.onViewReady(view, savedInstanceState)
        setupRefresh()
    }

    // ---- hooks ----

    open fun createAdapter(): BaseQuickAdapter<*, *>? = null

    open fun onBindAdapter(): BaseQuickAdapter<*, *>? = null

    open fun getRefreshLayout(): SmartRefreshLayout? = null

    open fun getRefreshView(): SmartRefreshLayout? = null

    open fun isRefreshEnabled(): Boolean = refreshViewModel0()?.isRefreshEnabled() ?: true

    open fun isLoadMoreEnabled(): Boolean = refreshViewModel0()?.isLoadMoreEnabled() ?: true

    open fun enableLoadMore(): Boolean = refreshViewModel0()?.enableLoadMore() ?: true

    /** Whether the list sits in a frame of its own in the layout. */
    open fun hasFrame(): Boolean = false

    /** A header layout above the list; 0 for none. */
    open fun getHeaderLayoutId(): Int = 0

    // ---- list data ----

    /** Shows [list]: replacing the rows after a refresh, appending otherwise. */
    open fun setListData(list: List<*>?, hasMore: Boolean) {
        listSupport.show(mAdapter, refreshLayout(), list, hasMore, refreshViewModel0())
    }

    fun showListData(list: List<*>?, hasMore: Boolean) = setListData(list, hasMore)

    fun setDataList(list: List<*>?, hasMore: Boolean) = setListData(list, hasMore)

    fun onDataLoaded(list: List<*>?, hasMore: Boolean) = setListData(list, hasMore)

    fun addTasks(list: List<*>?, hasMore: Boolean) = setListData(list, hasMore)

    /**
     * Ends the running refresh and load-more when a load ends without rows to show. Load-more stays
     * ended (a list that asked again at once would ask without end) until rows come again.
     */
    inner class ListLoadingState {
        fun hide() {
            refreshLayout()?.finishRefresh()
            if (this@BaseMvvmRefreshFragment::mAdapter.isInitialized && mAdapter is LoadMoreModule) {
                mAdapter.loadMoreModule.loadMoreEnd()
            }
        }

        fun finish() = hide()
    }

    /** The list's loading state, as [ListLoadingState.hide] ends it. */
    val loadingHelper: ListLoadingState
        get() = ListLoadingState()

    /** [loadingHelper] as the task grids spell it ([ListLoadingState.finish]). */
    val statusView: ListLoadingState
        get() = ListLoadingState()

    /** The first load: while [show], the refresh header runs and the rows that come replace the list. */
    fun showInitLoadView(show: Boolean) {
        listSupport.replaceOnNextData = show
        refreshLayout()?.let { if (show) it.autoRefreshAnimationOnly() else it.finishRefresh() }
    }

    /**
     * Asks the view model for the first page again; its rows replace the list. A member extension,
     * so a fragment may keep a refreshViewModel() of its own.
     */
    fun BaseMvvmRefreshFragment<VDB, VM>.refreshViewModel() {
        listSupport.replaceOnNextData = true
        refreshViewModel0()?.let { vm ->
            vm.startPage = BaseRefreshViewModel.FIRST_PAGE
            vm.onRefresh()
        }
    }

    // ---- set-up ----

    private fun refreshViewModel0(): BaseRefreshViewModel<*, *>? = viewModel as? BaseRefreshViewModel<*, *>

    private fun refreshLayout(): SmartRefreshLayout? = getRefreshLayout() ?: getRefreshView()

    private fun setupRefresh() {
        refreshLayout()?.let { layout ->
            layout.setEnableRefresh(isRefreshEnabled())
            layout.setOnRefreshListener { this@BaseMvvmRefreshFragment.refreshViewModel() }
        }
        if (this::mAdapter.isInitialized && mAdapter is LoadMoreModule) {
            val loadMore = mAdapter.loadMoreModule
            loadMore.isEnableLoadMore = isLoadMoreEnabled() && enableLoadMore()
            loadMore.setOnLoadMoreListener {
                refreshViewModel0()?.let { vm ->
                    vm.startPage = vm.startPage + 1
                    vm.onRefresh()
                }
            }
        }
    }
}
