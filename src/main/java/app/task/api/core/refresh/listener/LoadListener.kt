package app.task.api.core.refresh.listener

import app.task.api.core.refresh.api.RefreshController

/** Pull-up load-more of a com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout. */
fun interface LoadListener {
    fun onLoadMore(refreshLayout: RefreshController)
}
