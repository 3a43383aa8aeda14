package com.zaltavia.frame.common.mvvm

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel

/**
 * A view-model screen with a pull-to-refresh list. The list adapter comes from [createAdapter]
 * (or [onBindAdapter], [getRecyclerAdapter], [getListAdapter]) and is kept as [mAdapter]; the
 * refresh layout comes from [getRefreshLayout] (or [getSmartRefreshLayout]). Pulling asks a
 * [BaseRefreshViewModel] for page [getStartPage] again; the adapter's load-more asks for the
 * next page. A screen may set its own listeners instead.
 */
abstract class BaseMvvmRefreshActivity<VDB : ViewDataBinding?, VM : ViewModel?> : BaseMvvmActivity<VDB, VM>() {

    /** The list adapter. */
    lateinit var mAdapter: BaseQuickAdapter<*, *>

    /** The list adapter, under the name the screens use; rows of any type may be added to it. */
    @Suppress("UNCHECKED_CAST")
    val BaseMvvmRefreshActivity<*, *>.adapter: BaseQuickAdapter<Any?, BaseViewHolder>
        get() = mAdapter as BaseQuickAdapter<Any?, BaseViewHolder>

    private val listSupport = RefreshListSupport()

    override fun onContentReady() {
        super.onContentReady()
        (createAdapter() ?: onBindAdapter() ?: getRecyclerAdapter() ?: getListAdapter())?.let { mAdapter = it }
        setupRefresh()
    }

    // ---- hooks ----

    open fun createAdapter(): BaseQuickAdapter<*, *>? = null

    open fun onBindAdapter(): BaseQuickAdapter<*, *>? = null

    open fun getRecyclerAdapter(): BaseQuickAdapter<*, *>? = null

    open fun getListAdapter(): BaseQuickAdapter<*, *>? = null

    open fun getRefreshLayout(): SmartRefreshLayout? = null

    open fun getSmartRefreshLayout(): SmartRefreshLayout? = null

    /** The first page number of the list. */
    open fun getStartPage(): Int = BaseRefreshViewModel.FIRST_PAGE

    open fun isRefreshEnabled(): Boolean = refreshViewModel()?.isRefreshEnabled() ?: true

    open fun isLoadMoreEnabled(): Boolean = refreshViewModel()?.enableLoadMore() ?: true

    /** Whether the page shows its title. */
    open fun hasTitle(): Boolean = true

    /** Whether the page was opened with a search term. */
    open fun hasSearchExtra(): Boolean = false

    /** Whether the page was opened with extras. */
    open fun hasLaunchExtras(): Boolean = intent?.extras != null

    override fun isTitleBarEnabled(): Boolean = hasTitle()

    /** Shows [list]: replacing the rows after a refresh, appending otherwise. */
    open fun setListData(list: List<*>?, hasMore: Boolean) {
        listSupport.show(mAdapter, getRefreshLayout() ?: getSmartRefreshLayout(), list, hasMore, refreshViewModel())
    }

    /**
     * Ends the running refresh and load-more when a load ends without rows to show. Load-more stays
     * ended (a list that asked again at once would ask without end) until rows come again.
     */
    inner class ListLoadingState {
        fun hideLoading() {
            (getRefreshLayout() ?: getSmartRefreshLayout())?.finishRefresh()
            if (this@BaseMvvmRefreshActivity::mAdapter.isInitialized && mAdapter is LoadMoreModule) {
                mAdapter.loadMoreModule.loadMoreEnd()
            }
        }
    }

    /** The list's loading state, as the task lists end it ([ListLoadingState.hideLoading]). */
    val statusView: ListLoadingState
        get() = ListLoadingState()

    /** The list's refresh layout ([getRefreshLayout] or [getSmartRefreshLayout]). */
    val mRefreshLayout: SmartRefreshLayout
        get() = (getRefreshLayout() ?: getSmartRefreshLayout())!!

    /** Puts [list] in place of the adapter's rows (no rows for null), whatever the adapter's row type. */
    @Suppress("UNCHECKED_CAST")
    fun BaseQuickAdapter<*, *>.setNewInstance(list: MutableList<*>?) {
        (this as BaseQuickAdapter<Any?, BaseViewHolder>).setNewInstance(list as MutableList<Any?>?)
    }

    /** A new load: while [show], the refresh header runs and the rows that come replace the list. */
    fun showLoading(show: Boolean) {
        listSupport.replaceOnNextData = show
        (getRefreshLayout() ?: getSmartRefreshLayout())?.let { if (show) it.autoRefreshAnimationOnly() else it.finishRefresh() }
    }

    /** Same as [showLoading]. */
    fun setRefreshing(refreshing: Boolean) = showLoading(refreshing)

    /** Allows or stops pull-to-refresh on the refresh layout. */
    fun enableRefresh(enable: Boolean) {
        (getRefreshLayout() ?: getSmartRefreshLayout())?.setEnableRefresh(enable)
    }

    // ---- refresh ----

    private fun refreshViewModel(): BaseRefreshViewModel<*, *>? = viewModel as? BaseRefreshViewModel<*, *>

    private fun setupRefresh() {
        val refreshLayout = getRefreshLayout() ?: getSmartRefreshLayout()
        refreshLayout?.setEnableRefresh(isRefreshEnabled())
        refreshLayout?.setOnRefreshListener {
            listSupport.replaceOnNextData = true
            refreshViewModel()?.let { vm ->
                vm.startPage = getStartPage()
                vm.onRefresh()
            }
        }
        if (this::mAdapter.isInitialized && mAdapter is LoadMoreModule) {
            val loadMore = mAdapter.loadMoreModule
            loadMore.isEnableLoadMore = isLoadMoreEnabled()
            loadMore.setOnLoadMoreListener {
                refreshViewModel()?.let { vm ->
                    vm.startPage = vm.startPage + 1
                    vm.onRefresh()
                }
            }
        }
    }
}
