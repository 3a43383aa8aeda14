package app.task.api.core.refresh.api

/**
 * The pull-to-refresh layout as the task SDK's refresh listeners see it
 * (com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout).
 */
interface RefreshController {
    /** Starts a refresh as if the user had pulled; false when one is already running. */
    fun autoRefresh(): Boolean

    fun finishRefresh(): RefreshController

    /** Ends the refresh after [delayMillis]. */
    fun finishRefresh(delayMillis: Int): RefreshController

    fun finishLoadMore(): RefreshController

    fun finishLoadMore(success: Boolean): RefreshController

    /** Ends loading and stops further load-more until a refresh or setNoMoreData(false). */
    fun finishLoadMoreWithNoMoreData(): RefreshController

    fun setNoMoreData(noMoreData: Boolean): RefreshController

    fun setEnableRefresh(enabled: Boolean): RefreshController

    fun setEnableLoadMore(enabled: Boolean): RefreshController

    /** Whether pulling up loads more when the list does not fill the screen. */
    fun setEnableLoadMoreWhenContentNotFull(enabled: Boolean): RefreshController
}
