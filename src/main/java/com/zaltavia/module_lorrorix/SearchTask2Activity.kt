/*
 * Shows a paged task list built from several sources, loaded through a chain of view-model calls.
 * initData calls putApps, and each observer starts the next step: user info, VIP info, apply
 * status, then the view model's own task pages. When the view model reports its last page,
 * loadBusTasks, fetchOrderList and loadTaskPage run in turn, and each one moves on to the next
 * even when it fails. The companion flag loading tells the adapter's load-more listener which
 * source to page next, and currentTaskId picks the entry pinned as a header. Every path toggles
 * the visibility of view_init_loading, fl_empty and mRecylerview.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.task.api.ZbSdk
import com.yj.zbsdk.dialog.CpaOtherTaskTipsDialog
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.RetrofitManagerMtzd
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.frame.api.bean.ExistMoguExchangeData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.dto.MrzdListData
import com.zaltavia.frame.api.dto.MrzdListReq
import com.zaltavia.frame.api.dto.MrzdTokenData
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_lorrorix.adapter.SearchTask2Adapter
import com.zaltavia.module_lorrorix.decoration.LorrorixSearchItemDecoration
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbASOViewModel
import com.zaltavia.module_lorrorix.widget.AuditStatusNewDialog
import app.api.AppApi
import ad.duoyou.CpaTaskManager
import com.app.module.helper.MtzdConfig
import ad.duoyou.ZbConfigManager
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils

import kotlinx.android.synthetic.main.activity_search_task2.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path, so the screen is opened by path rather than by class
 * reference.
 */
@Route(path = "/moduleCoreFindyr/SearchTask2Activity", name = "搜索rw2主页面")
class SearchTask2Activity : BaseMvvmRefreshActivity<ViewDataBinding, HomeZbASOViewModel>() {

    /**
     * Counts onResume calls so that the first resume, which comes right after creation, skips the
     * exchange check.
     */
    private var resumeCount = 0
    var taskInfoList = arrayListOf<ZbASOTaskInfoData>()
    /**
     * Holds the filtered result of the latest loadTaskPage response; it is replaced on each page
     * rather than accumulated.
     */
    var clientTaskList: List<ClientSampleTaskData> = arrayListOf()
    /**
     * Kept so that onDestroy can call closeDisposable on the helper that served the last request.
     */
    var apiDataHelper: ApiDataHelper? = null
    /**
     * The next page to ask ApiDataHelper for. It starts at 1, grows by one after each successful
     * response and is reset to 1 by the apply-status observer.
     */
    var page = 1

    var firstWithdrawalComplete = false

    companion object {
        /**
         * Lives in the companion, so it outlives this instance. It is set from the apply-status
         * response and compared with each task id to choose the entry pinned as the header.
         */
        var currentTaskId: String = ""
        /**
         * The last totalPage reported by the view model's task pages.
         */
        var totalPage = 1
        /**
         * False while paging through the view model's tasks and true once loadTaskPage has run;
         * the load-more listener reads it to choose which source to page. Being in the companion,
         * it is shared by every instance.
         */
        var loading = false
    }


    /**
     * Fetches the CPA task list and hands on to fetchOrderList whether the fetch succeeds or
     * fails, so the chain of sources always continues.
     */
    private fun loadBusTasks() {
        CpaTaskManager.fetchTaskList(object : CpaTaskManager.TaskListListener {
                override fun onSuccess(busList: ArrayList<AylListData.BusData>) {
                    // Callbacks are moved onto the main thread before they touch views or the
                    // adapter.
                    runOnUiThread {
                        // The list is revealed whenever any items came back, even if the filter
                        // below drops all of them.
                        if (busList.size>0){
                            fl_empty.visibility = View.GONE
                            mRecylerview.visibility = View.VISIBLE
                        }
                        val filterBusList = ArrayList<AylListData.BusData>()
                        for (busData in busList) {
                            // Entries with task type 17, 9 or 11 are skipped; for example, types
                            // [9, 3, 17] leave only the type-3 entry.
                            if (busData.taskType == 17 || busData.taskType == 9 || busData.taskType == 11) {
                                continue
                            }
                            filterBusList.add(busData)
                        }

                        setListData(filterBusList, true)

                        // This is the next source in the chain, and it starts only after this list
                        // has been handed to setListData.
                        fetchOrderList()
                    }
                }

                override fun fail() {
                    runOnUiThread {
                        fetchOrderList()
                    }
                }
            })
    }

    /**
     * Two requests in a row: a token first, stored in TokenManager.mtzd_token, then the order
     * list. loadTaskPage runs after the list arrives, or after either request fails.
     */
    private fun fetchOrderList() {
        val params1 = RetrofitManagerMtzd.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManagerMtzd.JsonMediaType), params1)
        // The sign is MD5Coder.encode of the params string with its length appended; for params of
        // 40 characters, the input is params followed by "40".
        val sign = MD5Coder.encode(params1 + params1.length)
        val appApi =
            RetrofitManagerMtzd.getInstance().getmRetrofit().create(AppApi::class.java)
        appApi.getMrzdToken(
            MtzdConfig.getAppId(),
            MtzdConfig.getAppKey(),
            0,
            TokenManager.useID.toString(),
            TokenManager.mtzd_param,
            sign,
            body
        ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<MrzdTokenData>() {

                override fun onNext(t: MrzdTokenData) {
                    // The token is saved in TokenManager before the list request is built, so
                    // anything that reads mtzd_token afterwards sees the new value.
                    TokenManager.mtzd_token = t.result
                    val params = RetrofitManagerMtzd.getInstance().getParams(MrzdListReq(3,100,0))
                    val body2 = RequestBody.create(MediaType.get(RetrofitManagerMtzd.JsonMediaType), params)
                    val sign2 = MD5Coder.encode(params + params.length)
                    val appApi = RetrofitManagerMtzd.getInstance().getmRetrofit().create(AppApi::class.java)
                    appApi.getMrzdOrderList(sign2, body2)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<MrzdListData>() {
                            override fun onNext(t: MrzdListData) {
                                val list = t.result.orderList

                                // orderList is changed in place: the pending apply order, if there
                                // is one, is marked with setIng(true) and inserted at index 0 so
                                // it comes first.
                                if (t.result.applyOrder != null) {
                                    t.result.applyOrder.setIng(true)
                                    list.add(0,(t.result.applyOrder))
                                }

                                // setListData receives true here whatever the list size;
                                // loadTaskPage then continues the chain.
                                setListData(list, true)
                                loadTaskPage()
                            }

                            // A failure of the list request still continues to loadTaskPage, so
                            // the last source is always tried.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                loadTaskPage()
                            }
                        })

                }

                // A token failure skips the order list and goes straight to loadTaskPage.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadTaskPage()
                }
            })

    }

    /**
     * Only the user id, as a string, and the app id are passed on; the result arrives through the
     * getVipInfo observer.
     */
    private fun requestTasksForUser(appUserId: String, appId: Int) {
        viewModel.loadVipInfo(appUserId, appId)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_task2
    }

    override fun initView() {
    }


    /**
     * Sets up the list, the listeners and the initial loading state, then starts the load chain
     * with putApps, whose result is handled in observeViewModel.
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)

        // Load-more pages whichever source is active: loadTaskPage once the chain has reached it
        // (loading is true), otherwise the view model's next task page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            if (loading) {
                loadTaskPage()
            } else {
                viewModel.loadTasks()
            }
        }
        // The adapter's own empty view is turned off; fl_empty is shown and hidden by hand
        // instead.
        adapter.isUseEmpty = false

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecylerview.layoutManager = linearLayoutManager
        mRecylerview.addItemDecoration(LorrorixSearchItemDecoration(DensityUtils.dp2px(8F)))
        mRecylerview.adapter = adapter

        // After a payment result of true, EventPostListener posts code 6010, which onEvent handles
        // by reloading.
        ZbSdk.getInstance().payCallback = EventPostListener

        iv_back.setOnClickListener {
            finish()
        }

        tv_my_order.setOnClickListener {
            val dialog = AuditStatusNewDialog()
            dialog.show(this@SearchTask2Activity)
        }

        // Performs the same reset as the 6010 event: show the loading view, hide the rest and
        // restart the chain from user info.
        tv_reload.setOnClickListener {
            view_init_loading.visibility = View.VISIBLE
            fl_empty.visibility = View.GONE
            mRecylerview.visibility = View.GONE

            reloadTasks()
        }

        refresh.setOnRefreshListener {
            reloadTasks()
        }
        // Paging comes from the adapter's load-more module, so the refresh layout only handles
        // pull-to-refresh.
        refresh.setEnableLoadMore(false)

        // This is the initial state until the first data arrives: only the loading view is
        // visible.
        view_init_loading.visibility = View.VISIBLE
        fl_empty.visibility = View.GONE
        mRecylerview.visibility = View.GONE

        // First step of the chain; its result observer calls reloadTasks.
        viewModel.putApps()

        ZbSdk.getInstance().checkAppRisk()
    }

    /**
     * Restarts the chain from user info; the apply-status observer later resets all paging state.
     */
    private fun reloadTasks() {
        viewModel.loadUserInfo()
    }

    @SuppressLint("CheckResult")
    fun loadTaskPage() {
        // Set first so that load-more requests from now on go to this source, even if this call
        // returns early.
        loading = true

        // When there is neither an OAID nor a device id, no request is made and only the view
        // state is settled.
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            statusView.hideLoading()
            // An empty adapter shows fl_empty; otherwise the items already loaded stay visible.
            if (adapter.data.size == 0) {
                view_init_loading.visibility = View.GONE
                fl_empty.visibility = View.VISIBLE
                mRecylerview.visibility = View.GONE
            } else {
                view_init_loading.visibility = View.GONE
                fl_empty.visibility = View.GONE
                mRecylerview.visibility = View.VISIBLE
            }
            return
        }

        try {

            // The helper instance is kept for onDestroy, and each request asks for 200 entries per
            // page.
            apiDataHelper = ApiDataHelper.getInstance(Utils.getAppContext())
            apiDataHelper?.getTaskList(Utils.getAppContext(), page, 200, object :
                ApiDataCallBack<ClientSampleTaskDataList> {
                override fun success(code: Int, dataList: ClientSampleTaskDataList) {
                    // More pages remain when the reported page is below totalPage: page 2 of 3
                    // gives true, while page 3 of 3 gives false.
                    val isHasNext = dataList.page < dataList.totalPage
                    // Incremented before filtering, so the recursive call below asks for the
                    // following page.
                    page++
                    val list = ArrayList<ClientSampleTaskData>()
                    for (data in dataList.list) {
                        // Entries flagged cpl or easy are dropped, and so are those with taskType
                        // 1.
                        if (data.cpl || data.easy) {
                            continue
                        }
                        if (data.taskType == 1) {
                            continue
                        }
                        list.add(data)
                    }
                    clientTaskList = list
                    if (clientTaskList.isNotEmpty()) {
                        fl_empty.visibility = View.GONE
                        mRecylerview.visibility = View.VISIBLE
                        // The flag passed here is whether a further page exists.
                        setListData(clientTaskList, isHasNext)
                    } else {
                        // A page filtered down to nothing is skipped by asking for the next one at
                        // once; for example, page 1 of 3 with every entry dropped requests page 2.
                        // Only an empty last page settles the view.
                        if (isHasNext) {
                            loadTaskPage()
                            return
                        }
                        statusView.hideLoading()
                        if (adapter.data.size == 0) {
                            view_init_loading.visibility = View.GONE
                            fl_empty.visibility = View.VISIBLE
                            mRecylerview.visibility = View.GONE
                        } else {
                            view_init_loading.visibility = View.GONE
                            fl_empty.visibility = View.GONE
                            mRecylerview.visibility = View.VISIBLE
                        }
                    }
                }

                override fun error(code: Int, message: String?) {
                    statusView.hideLoading()
                    // Views are updated only when no page has succeeded yet, because page grows on
                    // each success; later failures leave the list as it is.
                    if (page == 1) {
                        if (adapter.data.size == 0) {
                            view_init_loading.visibility = View.GONE
                            fl_empty.visibility = View.VISIBLE
                            mRecylerview.visibility = View.GONE
                        } else {
                            view_init_loading.visibility = View.GONE
                            fl_empty.visibility = View.GONE
                            mRecylerview.visibility = View.VISIBLE
                        }
                    }
                }
            })
        } catch (ex: Exception) {
            // An exception thrown while setting up the request is handled the same way as an empty
            // result.
            statusView.hideLoading()
            if (adapter.data.size == 0) {
                view_init_loading.visibility = View.GONE
                fl_empty.visibility = View.VISIBLE
                mRecylerview.visibility = View.GONE
            } else {
                view_init_loading.visibility = View.GONE
                fl_empty.visibility = View.GONE
                mRecylerview.visibility = View.VISIBLE
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper's pending work when the activity is destroyed.
        apiDataHelper?.closeDisposable()
    }

    override fun observeViewModel() {
        // Handles one page of the view model's own tasks. Before the last page, only this list is
        // shown; on the last page, the remaining sources are also loaded through loadBusTasks.
        viewModel.getTaskInfo().observe(this, Observer<ZbASOTaskInfoData> { taskInfo ->
            postDelayed(1500){
                view_init_loading.visibility = View.GONE
            }
            totalPage = taskInfo.totalPage
            val list = taskInfo.data

            var finishTask = false
            // When this is not the last page, for example currentPage 1 of totalPage 3, this page
            // is shown and the observer stops. When currentPage reaches totalPage, for example 3
            // of 3, control falls to the second half, which also calls loadBusTasks.
            if (taskInfo.currentPage < taskInfo.totalPage) {

                fl_empty.visibility = View.GONE
                mRecylerview.visibility = View.VISIBLE

                // The entry whose id matches currentTaskId is taken out of the list and shown as a
                // header instead, so it appears above every other task.
                for (taskInfo in list) {
                    if (taskInfo.id == currentTaskId) {
                        finishTask = true
                        // The loop breaks right after this removal, so it never iterates over the
                        // changed list.
                        list.remove(taskInfo)
                        setListData(list, true)

                        val inflate =
                            layoutInflater.inflate(R.layout.item_zb_task_list, mRecylerview, false)

                        GlideEngine.createGlideEngine().loadImage(context,
                            "http://cdn.example" + taskInfo.icon,
                            inflate.findViewById<ImageView>(R.id.item_img_head)
                        )
                        inflate.findViewById<TextView>(R.id.tv_title).text = taskInfo.title
                        inflate.findViewById<TextView>(R.id.item_type_name).text = "搜索"
                        inflate.findViewById<TextView>(R.id.item_app_name).text =
                            taskInfo.market_name
                        inflate.findViewById<TextView>(R.id.item_balance_count).text =
                            taskInfo.balance_count
                        // The header marks the task as in progress and hides both price rows.
                        inflate.findViewById<TextView>(R.id.tvTaskIng).visibility = View.VISIBLE

                        inflate.findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
                        inflate.findViewById<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE

                        inflate.setOnClickListener {
                            // Type 2 calls openAsoTaskDetails, type 3 calls openCpaTaskDetails and
                            // type 4 calls openCplTaskDetails; any other type does nothing on
                            // click.
                            when (taskInfo.type) {
                                2 -> ZbSdk.getInstance().openAsoTaskDetails(
                                    taskInfo.id,
                                    0,
                                    0,
                                    "0"
                                )

                                3 -> {
                                    // A keepaliveId of "0" opens the task itself; any other value
                                    // first shows the tips dialog and, on confirm, opens the
                                    // details for that keepaliveId instead.
                                    if (taskInfo.keepaliveId == "0") {
                                        ZbSdk.getInstance().openCpaTaskDetails(
                                            taskInfo.id,
                                            0,
                                            0,
                                            "0"
                                        )
                                    } else {
                                        CpaOtherTaskTipsDialog.create(context)
                                            .setIconUrl(taskInfo.keepaliveIcon)
                                            .setOnConfirmListener(object :
                                                CpaOtherTaskTipsDialog.OtherTaskConfirmListener {
                                                override fun onConfirm() {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskInfo.keepaliveId,
                                                        0,
                                                        0,
                                                        "0"
                                                    )
                                                }
                                            })
                                            .show()
                                    }
                                }

                                4 -> {
                                    ZbSdk.getInstance().openCplTaskDetails(
                                        taskInfo.id,
                                        0
                                    )
                                }
                            }
                        }

                        // Old headers are removed first so that at most one pinned task is shown.
                        adapter.removeAllHeaderView()
                        adapter.addHeaderView(inflate)
                        adapter.notifyDataSetChanged()
                        break
                    }
                }
                // When no entry matches, the page goes to the adapter unchanged.
                if (!finishTask) {
                    setListData(list, !finishTask)
                }
                // Returning here keeps loadBusTasks from running until the view model reaches its
                // last page.
                return@Observer
            }

            fl_empty.visibility = View.GONE
            mRecylerview.visibility = View.VISIBLE

            // Applies the same pinning as above, for the last page.
            for (taskInfo in list) {
                if (taskInfo.id == currentTaskId) {
                    finishTask = true
                    list.remove(taskInfo)
                    setListData(list, true)

                    val inflate =
                        layoutInflater.inflate(R.layout.item_zb_task_list, mRecylerview, false)

                    GlideEngine.createGlideEngine().loadImage(context,
                        "http://cdn.example" + taskInfo.icon,
                        inflate.findViewById<ImageView>(R.id.item_img_head)
                    )
                    inflate.findViewById<TextView>(R.id.tv_title).text = taskInfo.title
                    inflate.findViewById<TextView>(R.id.item_type_name).text = "搜索"
                    inflate.findViewById<TextView>(R.id.item_app_name).text =
                        taskInfo.market_name
                    inflate.findViewById<TextView>(R.id.item_balance_count).text =
                        taskInfo.balance_count
                    inflate.findViewById<TextView>(R.id.tvTaskIng).visibility = View.VISIBLE

                    inflate.findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
                    inflate.findViewById<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE

                    inflate.setOnClickListener {
                        when (taskInfo.type) {
                            2 -> ZbSdk.getInstance().openAsoTaskDetails(
                                taskInfo.id,
                                0,
                                0,
                                "0"
                            )

                            3 -> {
                                if (taskInfo.keepaliveId == "0") {
                                    ZbSdk.getInstance().openCpaTaskDetails(
                                        taskInfo.id,
                                        0,
                                        0,
                                        "0"
                                    )
                                } else {
                                    CpaOtherTaskTipsDialog.create(context)
                                        .setIconUrl(taskInfo.keepaliveIcon)
                                        .setOnConfirmListener(object :
                                            CpaOtherTaskTipsDialog.OtherTaskConfirmListener {
                                            override fun onConfirm() {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    taskInfo.keepaliveId,
                                                    0,
                                                    0,
                                                    "0"
                                                )
                                            }
                                        })
                                        .show()
                                }
                            }

                            4 -> {
                                ZbSdk.getInstance().openCplTaskDetails(
                                    taskInfo.id,
                                    0
                                )
                            }
                        }
                    }

                    adapter.removeAllHeaderView()
                    adapter.addHeaderView(inflate)
                    adapter.notifyDataSetChanged()
                    break
                }
            }
            if (!finishTask) {
                setListData(list, !finishTask)
            }
            // The last page has been reached, so the chain continues with the CPA list, then the
            // order list, then loadTaskPage.
            loadBusTasks()
        })


        // When putApps finishes, whatever its result, the user info request starts.
        viewModel.getPutAppsResult().observe(this, Observer<Any> {
            reloadTasks()
        })

        // The user id feeds the VIP request, and the withdrawal flag is kept on the activity.
        viewModel.getUserInfo().observe(this, Observer<UserBaseInfoRsp.BusData> { userBaseInfoRsp ->
            firstWithdrawalComplete = userBaseInfoRsp.first_withdrawal_complete
            requestTasksForUser(userBaseInfoRsp.id.toString(), ZbConfigManager.appId)
        })

        // The VIP flag is saved through SPUtils under key_zb_is_vip before the apply status is
        // requested.
        viewModel.getVipInfo().observe(this, Observer<ZbUserVipInfoData> { vipInfo ->
            SPUtils.getInstance().put("key_zb_is_vip", vipInfo.is_user_vip)
            viewModel.requestApplyStatus(1)
        })

        // Resets all paging before the first page: the header is cleared, both page counters go
        // back to 1 and loading is set to false, so load-more targets the view model again.
        viewModel.getApplyStatus().observe(this, Observer<ZbTaskApplyStatusData> { applyStatus ->
            currentTaskId = applyStatus.task_id
            adapter.removeAllHeaderView()
            viewModel.startPage = 1
            page = 1
            loading = false
            viewModel.loadTasks()
        })

        // Checked on every resume after the first; when it reports an exchange, the list is
        // reloaded from scratch.
        viewModel.getExistMoguExchange().observe(this, Observer<ExistMoguExchangeData> {
            if (it.exist) {
                view_init_loading.visibility = View.VISIBLE
                fl_empty.visibility = View.GONE
                mRecylerview.visibility = View.GONE
                reloadTasks()
            }
        })
    }

    /**
     * The !! throws if the factory comes back null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(this.application)!!
    }

    override fun getViewModelClass(): Class<HomeZbASOViewModel> {
        return HomeZbASOViewModel::class.java
    }

    override fun initListener() {
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return SearchTask2Adapter(arrayListOf())
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return refresh
    }

    override fun getToolbarLayoutId() = 0

    override fun isTitleBarEnabled() = false

    /**
     * Runs on the main thread, so it can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Code 6010, which EventPostListener posts, triggers a full reload.
        if (event.code == 6010) {
            view_init_loading.visibility = View.VISIBLE
            fl_empty.visibility = View.GONE
            mRecylerview.visibility = View.GONE
            reloadTasks()
        }

        // Codes 6012 and 6013 only show or hide the loading overlay.
        if (event.code == 6012) {
            view_init_loading.visibility = View.VISIBLE
        }
        if (event.code == 6013) {
            view_init_loading.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows creation, whose own chain already loads the list.
        if (resumeCount != 0) {
            viewModel.loadExistMoguExchange()
        }
        resumeCount++
    }
}
