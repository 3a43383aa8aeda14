/*
 * Shows the paged ASO task list in a RecyclerView driven by a SmartRefreshLayout. Both
 * pull-to-refresh and load-more build a task flow under the key ZB_TASK_POST_INFO_HOME_LIST with a
 * header step and a download step. Only inside that flow's result callback do they ask ZbSdk for a
 * page of tasks. The page field is shared by both paths: refresh resets it to 1 and replaces the
 * list, load-more appends, and each increments it after a non-null page. Each path turns the other
 * gesture off while its request runs.
 */
package com.yj.zbsdk.module.aso.fragment

import androidx.recyclerview.widget.RecyclerView
import app.order.OrderSource
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.LoadListener
import app.task.api.core.refresh.listener.OnRefreshListener
import app.task.api.ZbSdk
import app.util.EventBus
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.data.aso_home.AsoTaskInfo
import com.yj.zbsdk.data.aso_home.AsoTaskInfoData
import com.yj.zbsdk.module.presenter.ZB_TaskPresenter
import zb.task.flow.AsoDownloadStep
import zb.task.flow.AsoFlowNode
import zb.task.flow.ChainCallback
import zb.task.flow.RequestHeaderStep
import zb.task.flow.TaskFlow
import zb.task.flow.TaskFlowRegistry

/**
 * ASO 任务列表
 */
class ASO_TaskHomeListFragment : BaseFragment(), LoadListener, OnRefreshListener {

    /**
     * activity!! throws unless the fragment is attached when this is first read.
     */
    val presenter: ZB_TaskPresenter by lazy { ZB_TaskPresenter(activity!!) }

    val adapter: ZB_TaskAllListAdapter by lazy {
        ZB_TaskAllListAdapter(
            activity!!,
            mutableListOf()
        ).apply {
            // Each click casts the item to AsoTaskInfoData, so the adapter must hold only that
            // type, and opens its details with the ORDER source plus the fixed arguments 0 and
            // "0".
            setListener(object : ZB_TaskAllListAdapter.ItemClickListener {
                override fun <T> onItemClick(data: T, position: Int) {
                    val task = (data as AsoTaskInfoData)
                    ZbSdk.getInstance().openAsoTaskDetails(task.id, OrderSource.ORDER.source, 0, "0")
                }
            })
        }
    }

    /**
     * Next page to request: 1 before the first load, then one past the last page that came back
     * non-null.
     */
    var page = 1

    companion object {
        @JvmStatic
        fun newInstance(): ASO_TaskHomeListFragment {
            return ASO_TaskHomeListFragment()
        }
    }

    /**
     * Re-runs the pull-to-refresh whenever "ZB_HOME_REFRESH_KEY" is posted. The subscription lives
     * only as long as the fragment's view.
     */
    private fun observeHomeRefresh() {
        EventBus.getDefault().subscribe("ZB_HOME_REFRESH_KEY", "",
            object : EventBus.EventListener<String> {
                override fun invoke(data: String) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                }
            }).bindTo(viewLifecycleOwner)
    }

    override fun getLayoutId(): Int {
        return R.layout.zb_aso_fragment_home_list
    }

    /**
     * Appends the next page; a null response finishes load-more as failed and leaves page
     * unchanged, so the next attempt asks for the same page again.
     */
    override fun onLoadMore(c: RefreshController) {
        TaskFlowRegistry.createTask("ZB_TASK_POST_INFO_HOME_LIST")
            .addStep(RequestHeaderStep())
            .addStep(AsoDownloadStep())
            .setCallback(object : ChainCallback<Boolean, Boolean> {
                override fun onResult(
                    task: TaskFlow<*>?,
                    start: Boolean?,
                    end: Boolean?,
                    state: AsoFlowNode?,
                    isLastSkip: Boolean,
                    isSkip: Boolean
                ) {
                    c.setEnableRefresh(false)
                    ZbSdk.getInstance().getAsoTaskList(page, "", object : ZbSdk.AsoTaskCallback {
                        override fun onAsoTaskLoaded(asoTaskList: AsoTaskInfo?) {
                            if (asoTaskList == null) {
                                c.finishLoadMore(false)
                            } else {
                                adapter.appendItems(asoTaskList.zbTaskInfoData.toMutableList())
                                // With pages left the footer stays usable, e.g. currentPage 2 of
                                // totalPage 3 finishes normally and page becomes 3, while 3 of 3
                                // marks no more data.
                                if (asoTaskList.currentPage < asoTaskList.totalPage) {
                                    c.finishLoadMore(true)
                                } else {
                                    c.finishLoadMoreWithNoMoreData()
                                }
                                page++
                            }
                            c.setEnableRefresh(true)
                        }
                    })
                }
            })
            .build()
            .schedule()

    }

    /**
     * Reloads from page 1 and replaces the adapter's list; on a null response the old list stays
     * and page stays 1.
     */
    override fun onRefresh(c: RefreshController) {

        TaskFlowRegistry.createTask("ZB_TASK_POST_INFO_HOME_LIST")
            .addStep(RequestHeaderStep())
            .addStep(AsoDownloadStep())
            .setCallback(object : ChainCallback<Boolean, Boolean> {
                override fun onResult(
                    task: TaskFlow<*>?,
                    start: Boolean?,
                    end: Boolean?,
                    state: AsoFlowNode?,
                    isLastSkip: Boolean,
                    isSkip: Boolean
                ) {
                    page = 1
                    c.setEnableLoadMore(false)
                    ZbSdk.getInstance().getAsoTaskList(page, "", object : ZbSdk.AsoTaskCallback {
                        override fun onAsoTaskLoaded(asoTaskList: AsoTaskInfo?) {
                            if (asoTaskList != null) {
                                adapter.setList(asoTaskList.zbTaskInfoData.toMutableList())
                                // A first page that is already the last, e.g. currentPage 1 of
                                // totalPage 1, marks no more data right away.
                                if (asoTaskList.currentPage >= asoTaskList.totalPage) {
                                    c.finishLoadMoreWithNoMoreData()
                                }
                                page++
                            }
                            c.setEnableLoadMore(true)
                            // Called with 1000 on both null and non-null responses, so the refresh
                            // is ended either way.
                            c.finishRefresh(1000)
                        }
                    })
                }
            })
            .build()
            .schedule()

    }

    /**
     * Maps is_coin 1 to the coin unit and every other value, including 0, to yuan.
     */
    fun getRewardUnit(is_coin: Int): String {
        return if (is_coin == 1) {
            "金币"
        } else {
            "元"
        }
    }


    override fun initData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
    }

    override fun initListener() {
        // Registers this fragment for both gestures; the first call keeps load-more from firing
        // while the list is shorter than the view.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMoreWhenContentNotFull(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(this)
        observeHomeRefresh()
    }

    override fun initView() {
        val v = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        v.adapter = adapter

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the flow key that both gestures create under, on fragment destroy rather than on
        // view destroy.
        TaskFlowRegistry.unregister("ZB_TASK_POST_INFO_HOME_LIST")
    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface TypeClickListener {
        fun onClick(type: Int)
    }

}
