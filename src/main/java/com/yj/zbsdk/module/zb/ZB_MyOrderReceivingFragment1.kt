/*
 * Lists the tasks the user has taken. The list is fetched page by page through
 * ZbSdk.getZbMyTaskList, using the status argument given to newInstance. initData wires the
 * refresh layout to this fragment's onRefresh and onLoadMore, which share the page counter: a
 * refresh resets it and replaces the adapter's list, and a load-more appends the next page.
 * Tapping an item's give-up button asks for confirmation and submits through the presenter, then
 * refreshes; tapping elsewhere on the item opens a screen chosen by the task's kind. Refreshes
 * also come from later resumes and from the ZB_LIST_REFRESH_KEY event.
 */
package com.yj.zbsdk.module.zb

import android.os.Bundle
import android.view.View
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyTaskListAdapter1
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo
import com.yj.zbsdk.dialog.NoticeDialog
import com.yj.zbsdk.module.presenter.ZB_MyOrderReceivingPresenter
import kotlinx.android.synthetic.main.zb_fragment_zb_my_order_receiving.*
import app.task.api.ApiConfig
import app.task.api.ZbSdk
import lib.common.core.support.http.HttpManager
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.refresh.listener.RefreshListener
import zb.task.flow.TaskFlowRegistry
import zb.sdk.internal.lib.util.EventHub
import i.t0.d.l.o.prefs.PrefsStore
import app.order.OrderSource

class ZB_MyOrderReceivingFragment1 : BaseFragment(), LoadListener, RefreshListener {
    companion object {


        @JvmStatic
        fun newInstance(status: String): ZB_MyOrderReceivingFragment1 {
            val fragment = ZB_MyOrderReceivingFragment1()
            val args = Bundle()
            args.putString("status", status);
            fragment.arguments = args
            return fragment
        }


    }

    /**
     * Counts resumes, so only resumes after the first call autoRefresh; initData itself calls
     * autoRefresh.
     */
    var resumeCount = 0
    /**
     * Next page to request. A successful refresh loads page 1 and leaves this at 2, and each
     * successful load-more adds one, so with totalPage 3 the requests go 1, 2, 3.
     */
    var page = 1
    val presenter by lazy { ZB_MyOrderReceivingPresenter(activity) }
    val adapter by lazy {
        // activity!! throws if the adapter is first touched while the fragment has no activity, so
        // it must only be reached after attachment.
        ZB_MyTaskListAdapter1(activity!!, mutableListOf<ZbMyTaskData>()).apply {
            setListener(object : ZB_MyTaskListAdapter1.MyTaskItemClickListener {
                override fun <T> onItemClick(
                    view: View,
                    data: T,
                    position: Int,
                ) {
                    data as ZbMyTaskData;
                    // The give-up button goes through a confirmation dialog; a click anywhere else
                    // on the item opens a task screen instead.
                    if (view.id == R.id.btnGiveUp) {
                        NoticeDialog.create(context).setTitleText("温馨提示").setDesc("确认放弃该任务么？")
                            .setConfirmButton(
                                "确定",
                                object : NoticeDialog.NoticeConfirmListener {
                                    override fun onConfirm() {

                                        // After the presenter reports the give-up, the saved value
                                        // for this task_id is set to -1 and the list is reloaded
                                        // from page 1.
                                        presenter.submitOrder(data.id) {
                                            //重置安装时间
                                           PrefsStore.getDefault()
                                                .put(
                                                    "aso_install_time_${data.task_id}",
                                                    -1L
                                                )
                                            val refreshLayout = mRefreshLayout
                                            onRefresh(refreshLayout)
                                        }

                                    }
                                })
                            .show()
                    } else {
                        // Dispatch on task_kind: kinds 1, 2, 3 and 4 each open a different SDK
                        // screen, all tagged with the MYORDER source; any other kind does nothing.
                        if (data.task_kind == "1") {
                            ZbSdk.getInstance().releaseDefaultTask(data.id,OrderSource.MYORDER.source,0,"0");
                        }

                        if (data.task_kind == "2") {
                            ZbSdk.getInstance().openAsoTaskDetails(data.id,OrderSource.MYORDER.source,0,"0");
                        }

                        if (data.task_kind == "3") {
                            ZbSdk.getInstance().openCpaTaskDetails(data.id,OrderSource.MYORDER.source,0,"0");
                        }
                        if(data.task_kind == "4"){
                            ZbSdk.getInstance().openCplTaskDetails(data.id,OrderSource.MYORDER.source);
                        }
                    }
                }

            })
        }
    }
    val status: String? by lazy {
        arguments?.getString("status")

    }

    override fun getLayoutId(): Int {
        return R.layout.zb_fragment_zb_my_order_receiving
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        if (resumeCount != 0) {
            mRefreshLayout.autoRefresh()
        }
        resumeCount++

    }

    override fun onLoadMore(refresh: RefreshController) {
        // Refresh is switched off while a page loads so the two callbacks do not move page at the
        // same time; it is switched back on in every outcome.
        refresh.setEnableRefresh(false)
        ZbSdk.getInstance().getZbMyTaskList(page, status, object : ZbSdk.ZbMyTaskCallback {
            override fun onZbMyTaskLoaded(zbMyTaskInfo: ZbMyTaskInfo?) {
                // A null result reports failure and leaves page unchanged, so the next load-more
                // asks for the same page again.
                if (zbMyTaskInfo == null) {
                    refresh.finishLoadMore(false)
                } else {
                    adapter.appendTasks(zbMyTaskInfo.zbMyTaskData)
                    // Example: currentPage 2 of totalPage 3 keeps load-more open, while 3 of 3
                    // marks the end of the list.
                    if (zbMyTaskInfo.currentPage < zbMyTaskInfo.totalPage) {
                        refresh.finishLoadMore(true)
                    } else {
                        refresh.finishLoadMoreWithNoMoreData()
                    }
                    page++
                }
                refresh.setEnableRefresh(true)
            }
        })
    }

    override fun initData() {
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        mRecyclerView.adapter = adapter
        mRefreshLayout.autoRefresh()
        registerRefreshEvent()
    }


    override fun isAutoLoad(): Boolean {
        return true
    }

    override fun onRefresh(refresh: RefreshController) {
        page = 1
        // Load-more is disabled during the request and re-enabled afterwards, even when the result
        // is null.
        refresh.setEnableLoadMore(false)
        ZbSdk.getInstance().getZbMyTaskList(page, status, object : ZbSdk.ZbMyTaskCallback {
            override fun onZbMyTaskLoaded(zbMyTaskInfo: ZbMyTaskInfo?) {
                if (zbMyTaskInfo != null) {
                    adapter.setList(zbMyTaskInfo.zbMyTaskData)
                    // If the first page is already the last, load-more is closed at once.
                    if (zbMyTaskInfo.currentPage >= zbMyTaskInfo.totalPage) {
                        refresh.finishLoadMoreWithNoMoreData()
                    }
                    page++
                }
                refresh.setEnableLoadMore(true)
                refresh.finishRefresh()
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the task-list flow registration and cancels pending requests carrying the API tag
        // when the fragment is destroyed.
        TaskFlowRegistry.unregister("GET_ZB_MY_TASK_LIST")
        HttpManager.cancel(ApiConfig.getRequestTag())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun registerRefreshEvent() {
        // Any ZB_LIST_REFRESH_KEY event reloads the list from page 1, and bind(this) ties the
        // listener to this fragment.
        EventHub.getInstance().addListener(
            "ZB_LIST_REFRESH_KEY",
            String()
        ) { onRefresh(mRefreshLayout) }
            .bind(this)
    }
}
