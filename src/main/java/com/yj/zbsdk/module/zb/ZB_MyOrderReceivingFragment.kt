/*
 * Shows a paged list of the user's received tasks, filtered by a status string, in a
 * SmartRefreshLayout wrapping a RecyclerView. initData makes the fragment both the refresh and
 * load-more listener, attaches the adapter and starts the first refresh. onRefresh fetches page 1
 * and replaces the list, while onLoadMore appends the next page; both share the page counter.
 * Tapping an item opens it through ZbSdk according to its task_kind. The give-up button instead
 * asks for confirmation, submits through the presenter and then refreshes. Later visits to the
 * fragment and events on an EventBus key also trigger refreshes.
 */
package com.yj.zbsdk.module.zb

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyTaskListAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.dialog.NoticeDialog
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo
import com.yj.zbsdk.module.presenter.ZB_MyOrderReceivingPresenter

import app.task.api.ApiConfig
import app.task.api.ZbSdk
import app.order.OrderSource
import app.util.EventBus
import app.task.api.core.http.HttpClient
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.core.refresh.listener.OnRefreshListener
import zb.task.flow.TaskFlowRegistry
import i.t0.d.l.o.prefs.PrefsStore

/**
 * 我接单的任务列表，支持下拉刷新和分页加载
 */
class ZB_MyOrderReceivingFragment : BaseFragment(), LoadListener,
    OnRefreshListener {

    companion object {
        @JvmStatic
        fun newInstance(status: String): ZB_MyOrderReceivingFragment {
            // The status is kept in the arguments under "status" so that the lazy status property
            // can read it back.
            val fragment = ZB_MyOrderReceivingFragment()
            val bundle = Bundle()
            bundle.putString("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }

    val presenter by lazy {
        ZB_MyOrderReceivingPresenter(activity)
    }

    val adapter by lazy {
        // The list starts empty and is filled by the refresh and load-more callbacks. The first
        // access must happen while the fragment is attached, because activity!! throws otherwise.
        ZB_MyTaskListAdapter(activity!!, ArrayList<ZbMyTaskData>()).apply {
            setListener(object : ZB_MyTaskListAdapter.OnItemClickListener2 {
                override fun <T : Any?> onItemClick(v: View, data: T, position: Int) {
                    val bean = data as ZbMyTaskData
                    // The give-up button opens a confirmation dialog, and any other clicked view
                    // opens the task.
                    when (v.id) {
                        R.id.btnGiveUp ->
                            NoticeDialog.create(context)
                                .setTitle("温馨提示")
                                .setDescription("确认放弃该任务么？")
                                .setConfirmButton("确定", object : NoticeDialog.ConfirmCallback {
                                    override fun onConfirm() {
                                        presenter.submitOrder(
                                            bean.id,
                                            object : ZB_MyOrderReceivingPresenter.SubmitCallback {
                                                override fun onSubmitted() {
                                                    // After a successful give-up, a kind "2" task also
                                                    // reports true to the task repository. The stored
                                                    // value under "aso_install_time_" plus the task_id
                                                    // is set to -1L, and the list is reloaded so the
                                                    // dropped task disappears.
                                                    if ("2" == bean.task_kind) {
                                                        ZbSdk.getInstance()
                                                            ?.taskRepository
                                                            ?.onResult(true)
                                                    }
                                                    PrefsStore.getDefault().put(
                                                        "aso_install_time_" + bean.task_id,
                                                        -1L
                                                    )
                                                    onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))
                                                }

                                            })
                                    }
                                }).show()

                        else -> {
                            // Only kinds "1" and "2" open anything, both tagged with the MYORDER
                            // source; taps on other kinds do nothing.
                            if ("1" == bean.task_kind) {
                                ZbSdk.getInstance().releaseDefaultTask(
                                    bean.id,
                                    OrderSource.MYORDER.source,
                                    0,
                                    "0"
                                )
                            }

                            if ("2" == bean.task_kind) {
                                ZbSdk.getInstance().openAsoTaskDetails(
                                    bean.id,
                                    OrderSource.MYORDER.source,
                                    0,
                                    "0"
                                )
                            }
                        }
                    }
                }
            })
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.zb_fragment_zb_my_order_receiving
    }

    /**
     * This is null when the fragment was built without arguments.
     */
    val status by lazy { arguments?.getString("status") }
    /**
     * This holds the next page to request. A refresh resets it to 1 and increments it on success,
     * so a load-more then asks for page 2.
     */
    var page = 1

    var loadCount = 0
    override fun onVisible() {
        super.onVisible()
        // The first visible call is skipped because initData already auto-refreshes; every later
        // visit refreshes again.
        if (loadCount !== 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
        loadCount++
    }

    override fun onLoadMore(loadController: RefreshController) {
        // Pull-to-refresh is turned off while a page is loading, so a refresh cannot reset page in
        // the middle. It is turned back on at the end whatever the result.
        loadController.setEnableRefresh(false)
        ZbSdk.getInstance()
            .getZbMyTaskList(page, status, object : ZbSdk.ZbMyTaskCallback {
                override fun onZbMyTaskLoaded(info: ZbMyTaskInfo?) {
                    if (info == null) {
                        // A null result fails the load and leaves page unchanged, so the next
                        // attempt requests the same page.
                        loadController.finishLoadMore(false)
                    } else {
                        adapter.addData(info.zbMyTaskData);
                        // For example, currentPage 2 of totalPage 3 allows further loads, while 3
                        // of 3 marks that there is no more data.
                        if (info.currentPage < info.totalPage) {
                            loadController.finishLoadMore(true)
                        } else {
                            loadController.finishLoadMoreWithNoMoreData();
                        }
                        page++
                    }
                    loadController.setEnableRefresh(true)
                }
            })
    }

    fun registerRefreshListener(){
        // Any value posted on this key reloads from page 1. bindLifecycle ties the observer to
        // this fragment.
        EventBus.getInstance().observe("ZB_LIST_REFRESH_KEY","",object :EventBus.EventListener<String>{
            override fun invoke(value: String) {
                onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))
            }

        }).bindLifecycle(this)
    }


    override fun initData() {
        with(requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)) {
            // Load-more stays off until the list is tall enough to scroll.
            setEnableLoadMoreWhenContentNotFull(false)
            setLoadListener(this@ZB_MyOrderReceivingFragment)
            setOnRefreshListener(this@ZB_MyOrderReceivingFragment)
        }

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()

        registerRefreshListener()

    }

    override fun onDestroy() {
        super.onDestroy()
        // This drops the registered task-list flow and cancels any pending my-task-list request,
        // so results do not arrive after the fragment is gone.
        TaskFlowRegistry.unregister("GET_ZB_MY_TASK_LIST")
        HttpClient.cancel(ApiConfig.getMyTaskListUrl())
    }

    override fun onRefresh(loadController: RefreshController) {
        page = 1
        // Load-more is off during a refresh, so both cannot advance page at the same time.
        loadController.setEnableLoadMore(false)
        ZbSdk.getInstance()
            .getZbMyTaskList(page, status, object : ZbSdk.ZbMyTaskCallback {
                override fun onZbMyTaskLoaded(info: ZbMyTaskInfo?) {
                    // A null result keeps the current list and page but still ends the refresh
                    // animation.
                    if (info != null) {
                        adapter.setList(info.zbMyTaskData);
                        // A result that already reaches the last page, for example page 1 of 1,
                        // marks that there is no more data.
                        if (info.currentPage >= info.totalPage) {
                            loadController.finishLoadMoreWithNoMoreData();
                        }
                        page++
                    }
                    loadController.setEnableLoadMore(true)
                    loadController.finishRefresh()
                }
            })
    }

    override fun useLazyLoad(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
