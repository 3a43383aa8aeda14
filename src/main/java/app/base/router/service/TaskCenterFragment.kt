package app.base.router.service

import com.zaltavia.frame.common.provider.ITaskCenterProvider

/**
 * The route wrappers of the task-center game pages, registered as [ITaskCenterProvider]s:
 * init(context), then getFragment() hands out the page.
 */
interface TaskCenterFragment : ITaskCenterProvider
