package app.task.api.refresh.listener

import app.task.api.core.refresh.listener.OnRefreshListener

/** Another name of [OnRefreshListener] (SmartRefreshLayout.f). */
interface RefreshListener : OnRefreshListener
