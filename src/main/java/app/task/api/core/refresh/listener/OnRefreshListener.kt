package app.task.api.core.refresh.listener

import app.task.api.core.refresh.api.RefreshController

/** Pull-down refresh of a com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout. */
fun interface OnRefreshListener {
    fun onRefresh(refreshLayout: RefreshController)
}
