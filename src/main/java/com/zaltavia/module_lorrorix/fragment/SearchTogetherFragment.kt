/*
 * Shows one paged task list and fills it from several task sources, one after another. In
 * initData, putApps starts a reload chain: user info, then VIP info, then apply status, then the
 * view model's task pages. After the last of those pages, the fragment appends rows from
 * CpaTaskManager, then the RetrofitManagerMtzd order list, then ApiDataHelper pages. The shared
 * flag isLoadingTaskList decides which source the adapter's load-more uses, and taskId, set from
 * the apply status, picks the task shown as an in-progress header. EventBus codes, tv_reload,
 * pull-to-refresh and a resume that finds an existing exchange all restart the chain.
 */
package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.duoyou.CpaTaskManager
import app.core.ad.task.DuoyouAdSdk
import app.core.ad.task.DuoyouHelper
import com.app.module.helper.MtzdConfig
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.base.common.thread.ThreadUtils
import app.api.AppApi
import app.task.api.ZbSdk
import app.ui.callback.BooleanResultCallback
import com.aiyingli.ibxmodule.IBXSdk
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.component.dly.xzzq_ywsdk.YwSDK
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.dialog.CpaOtherTaskTipsDialog
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerMtzd
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.dto.MrzdListData
import com.zaltavia.frame.api.dto.MrzdListReq
import com.zaltavia.frame.api.dto.MrzdTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.EarnCourseConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.SearchTask2Adapter
import com.zaltavia.module_lorrorix.decoration.LorrorixSearchItemDecoration
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbASOTogetherViewModel
import com.zaltavia.module_lorrorix.widget.AuditStatusNewDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.fragment_search_together.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import okhttp3.MediaType
import okhttp3.RequestBody

class SearchTogetherFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeZbASOTogetherViewModel>() {
    /**
     * Companion fields live for the whole process and are shared by every instance, so a recreated
     * fragment keeps the last flag and taskId until the apply-status observer resets them.
     */
    companion object {
        // 为 true 时，加载更多走 ApiDataHelper 的任务列表
        var isLoadingTaskList = false
        var totalPage = 1
        /**
         * Holds the task id from the apply status. A task-info item with this id is taken out of
         * its page and shown as the list header instead.
         */
        var taskId = ""

        @JvmStatic
        fun newInstance() = SearchTogetherFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_together
    override fun getBindingVariableId(): Int = 0

    var dataHelper: ApiDataHelper? = null

    /**
     * The !! throws if HomeModelFactory.getInstance returns null, so the view model cannot be
     * built without the factory.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * The adapter starts empty and its items are typed Any. Rows arrive later through setListData
     * from sources that deliver different row types.
     */
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        val taskList = arrayListOf<Any>()

        return SearchTask2Adapter(taskList)
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return refresh
    }

    var taskList = arrayListOf<ZbASOTaskInfoData>()

    @SuppressLint("SetTextI18n")
    override fun initData() {
        tv_zq.text = ReplaceLetterUtils.replaceText("zq_z")+ReplaceLetterUtils.replaceText("zq_q")

        val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mRecyclerView.setLayoutManager(linearLayoutManager)
        mRecyclerView.addItemDecoration(LorrorixSearchItemDecoration(DensityUtils.dp2px(8f)))
        mRecyclerView.setAdapter(adapter)

        // Load-more asks ApiDataHelper for pages once loadTaskList has set isLoadingTaskList.
        // Before that, and again after each apply status clears the flag, it requests the view
        // model's next task page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            if (isLoadingTaskList) {
                loadTaskList()
            } else {
                viewModel.loadTasks()
            }
        }
        // The built-in empty view is off. loadTaskList and its callbacks show fl_empty themselves
        // when the adapter holds no rows.
        adapter.isUseEmpty = false

        // Registers the callback on the ZbSdk singleton. It is an object declaration, so it holds
        // no reference to this fragment.
        ZbSdk.getInstance().payCallback = GrantedCallback

        // Loading stays visible and the list hidden until the first task page arrives; the
        // task-info observer then hides loading 1.5 s later.
        loading.visibility = View.VISIBLE
        mRecyclerView.visibility = View.GONE

        // putApps starts the chain: its result observer calls reloadViewModelData, which leads
        // through user info, VIP info and apply status to loadTasks.
        viewModel.putApps()
        ZbSdk.getInstance().checkAppRisk()

        // The skin config request runs on its own and does not feed the task list.
        loadSkinConfig()
    }

    override fun initListener() {
        iv_iwz.setOnClickListener {
            IBXSdk.getInstance().setHighCostState(true).start(requireActivity())
        }
        iv_dtz.setOnClickListener {

            // Passes the user id as text together with the OAID.
            DuoyouHelper.openDuoyou(requireActivity(), TokenManager.getUseID().toString(), DeviceIdUtils.getOaid())
        }
        // Reports first, then refreshes the user id and device id. Only after both calls is
        // navigation posted, to run 500 ms later.
        iv_yyz.setOnClickListener {
            DuoyouAdSdk.report();
            run {
                YwSDK.refreshMediaUserId(TokenManager.getUseID().toString())
                YwSDK.refreshOaid(DeviceIdUtils.getDeviceId())
            }
            postDelayed(500) {
                RouteNavigator.navigate("/moduleCoreLorrorix/DemoTaskActivity")
            }
        }
        // Same reset as event 6010: show loading, hide the list and rerun the chain from user
        // info.
        tv_reload.setOnClickListener {
            loading.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
            reloadViewModelData()
        }
        // Pull-to-refresh reruns the chain without showing the full loading view.
        refresh.setOnRefreshListener {
            reloadViewModelData()
        }

        // Both ll_my_task and iv_order open the same audit status dialog.
        ll_my_task.setOnClickListener {
            AuditStatusNewDialog().show(requireActivity())
        }
        // The listener counts each successful opening; onFragmentResume uses that count to hide
        // this entry.
        ll_my_task1.setOnClickListener(EarnCourseClickListener)
        iv_order.setOnClickListener {
            AuditStatusNewDialog().show(requireActivity())
        }
    }

    /**
     * Counts resumes so that the first resume skips loadExistMoguExchange and only later resumes
     * ask for it.
     */
    private var resumeCount = 0
    override fun onFragmentResume(isViewDestroyed: Boolean?) {
        super.onFragmentResume(isViewDestroyed)
        // EarnCourseClickListener raises this count after each successful config fetch. At 2 or
        // more the entry is hidden, so after the second successful open the next resume hides it.
        // The count is read only here, so a change made while the fragment is resumed shows on the
        // next resume.
        val num1 = SPUtils.getInstance().get("key_search_earn_video_num1", 0)
        if (num1 >= 2) {
            ll_my_task1.visibility = View.GONE
        }else{
            ll_my_task1.visibility = View.VISIBLE
        }
        if (resumeCount != 0) {
            // When this check reports an existing exchange, its observer reloads the whole chain.
            viewModel.loadExistMoguExchange()
        }
        resumeCount++
    }

    /**
     * Entry point of the reload chain: user info leads to VIP info, then apply status, and finally
     * the first task page.
     */
    private fun reloadViewModelData() {
        viewModel.loadUserInfo()
    }

    /**
     * appUserId is the user's id as text and appId comes from ZbConfigManager. The VIP result
     * observer then requests the apply status.
     */
    private fun loadAppUserData(appUserId: String, appId: Int) {
        viewModel.loadVipInfo(appUserId, appId)
    }

    /**
     * False results are ignored; a true result posts code 6010, which onEvent turns into a full
     * reload.
     */
    private object GrantedCallback : BooleanResultCallback {
        override fun onResult(result: Boolean) {
            if (result) {
                EventBus.getDefault().post(EventMessage<Any>(6010))
            }
        }
    }

    /**
     * One shared listener with no fragment reference. It fetches the earn-course config with the
     * same signing as the other requests here: the sign is the MD5 of the params string followed
     * by its length, so params {} of length 2 are signed as {}2.
     */
    private object EarnCourseClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java).getEarnCourseConfig(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<EarnCourseConfigData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<EarnCourseConfigData>>) {
                        // The counter rises only when the fetch succeeds, before navigation;
                        // onFragmentResume hides ll_my_task1 once it reaches 2.
                        val num1 =
                            SPUtils.getInstance().get("key_search_earn_video_num1", 0) + 1
                        SPUtils.getInstance().put("key_search_earn_video_num1", num1)


                        val busData = t.data.busData

                        // Opens the third entry of the returned video list in the web video page.
                        ARouter.getInstance().build("/moduleMine/WebViewVideoActivity")
                            .withString("url",busData.videos[2]).navigation()
                    }
                })
        }
    }

    /**
     * Runs on the main thread. Code 6010 reloads the chain like tv_reload, 6012 and 6013 only show
     * or hide the loading view, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            6010 -> {
                loading.visibility = View.VISIBLE
                mRecyclerView.visibility = View.GONE
                reloadViewModelData()
            }
            6012 -> {
                loading.visibility = View.VISIBLE
            }
            6013 -> {
                loading.visibility = View.GONE
            }
        }
    }

    /**
     * Appends CpaTaskManager tasks after the last view-model page. It moves on to fetchMtzdTasks
     * on success and on failure alike, so one failing source does not stop the later ones.
     */
    private fun loadBusTasks() {
        CpaTaskManager.fetchTaskList(object : CpaTaskManager.TaskListListener {
            override fun onSuccess(allTasks: java.util.ArrayList<AylListData.BusData>) {
                // The listener's results are moved to the main thread before any view is touched.
                ThreadUtils.runOnMainThread {
                    // An empty result leaves the list and empty views as they were but still goes
                    // through setListData.
                    if (allTasks.isNotEmpty()) {
                        fl_empty?.visibility = View.GONE
                        mRecyclerView.visibility = View.VISIBLE
                    }
                    // Tasks of type 17, 9 and 11 are dropped; for example, types [3, 9, 4] keep 3
                    // and 4.
                    setListData(allTasks.filter { taskData ->
                        !(taskData.getTaskType() == 17 || taskData.getTaskType() == 9 || taskData.getTaskType() == 11)
                    }, true)

                    fetchMtzdTasks()
                }
            }

            override fun fail() {
                ThreadUtils.runOnMainThread {
                    fetchMtzdTasks()
                }
            }
        })
    }

    /**
     * Next ApiDataHelper page to request. The apply-status observer resets it to 1, and it rises
     * after every successful page, even one whose rows were all filtered out.
     */
    var pageIndex = 1

    /**
     * Copied from each user info result.
     */
    var firstWithdrawalComplete = false

    /**
     * Makes two requests in order. The first fetches a token and stores it in
     * TokenManager.mtzd_token. Only then is the order list requested, signed the same way from its
     * own params.
     */
    private fun fetchMtzdTasks() {
        val params = RetrofitManagerMtzd.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManagerMtzd.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManagerMtzd.getInstance().getmRetrofit().create(AppApi::class.java)
            .getMrzdToken(
                MtzdConfig.getAppId(),
                MtzdConfig.getAppKey(),
                0,
                TokenManager.getUseID().toString(),
                TokenManager.mtzd_param,
                sign,
                body
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<MrzdTokenData>() {
                override fun onNext(t: MrzdTokenData) {
                    TokenManager.mtzd_token = t.result

                    val params2 =
                        RetrofitManagerMtzd.getInstance().getParams(MrzdListReq(3, 100, 0))
                    val body2 = RequestBody.create(MediaType.get(RetrofitManagerMtzd.JsonMediaType), params2)
                    val sign2 = MD5Coder.encode(params2 + params2.length)
                    RetrofitManagerMtzd.getInstance().getmRetrofit().create(AppApi::class.java)
                        .getMrzdOrderList(sign2, body2)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<MrzdListData>() {
                            override fun onNext(t: MrzdListData) {
                                val orderList = t.result.orderList
                                // An application order, when present, is marked isIng and put at
                                // index 0 so it leads this block of rows; for example, orders [A,
                                // B] with applyOrder C become [C, A, B].
                                if (t.result.applyOrder != null) {
                                    t.result.applyOrder.isIng = true
                                    orderList.add(0, t.result.applyOrder)
                                }
                                setListData(orderList, true)

                                // The ApiDataHelper list follows the orders; if either Mtzd
                                // request fails, onError goes on to it as well.
                                loadTaskList()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                loadTaskList()
                            }
                        })
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadTaskList()
                }
            })
    }

    /**
     * Appends ApiDataHelper task pages of 200 rows, starting at pageIndex. It sets
     * isLoadingTaskList first, so from the first call on, even one that returns early, load-more
     * comes here instead of the view model. Every exit hides loading after 1.5 s and shows
     * fl_empty only when the adapter has no rows, otherwise the list.
     */
    @SuppressLint("CheckResult")
    fun loadTaskList() {
        isLoadingTaskList = true

        // The method stops here only when both the OAID and the device id are empty; either one is
        // enough to go on.
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            postDelayed(1500) {
                loading.visibility = View.GONE
            }
            loadingHelper.hide();
            if (adapter.data.size == 0) {
                mRecyclerView.visibility = View.GONE
                fl_empty.visibility = View.VISIBLE
            } else {
                mRecyclerView.visibility = View.VISIBLE
                fl_empty.visibility = View.GONE
            }
            return
        }
        // The same settle-and-return happens when READ_PHONE_STATE is not granted; no permission
        // is requested here.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            postDelayed(1500) {
                loading.visibility = View.GONE
            }
            loadingHelper.hide();
            if (adapter.data.size == 0) {
                mRecyclerView.visibility = View.GONE
                fl_empty.visibility = View.VISIBLE
            } else {
                mRecyclerView.visibility = View.VISIBLE
                fl_empty.visibility = View.GONE
            }
            return
        }

        try {
            // The helper is kept in dataHelper so that onDestroy can close its disposables.
            dataHelper = ApiDataHelper.getInstance(Utils.getAppContext())
            dataHelper?.getTaskList(
                Utils.getAppContext(),
                pageIndex,
                200,
                object : ApiDataCallBack<ClientSampleTaskDataList> {
                    override fun success(code: Int, result: ClientSampleTaskDataList) {
                        postDelayed(1500) {
                            loading.visibility = View.GONE
                        }
                        // hasMore compares the result's page with its totalPage: page 2 of 3 gives
                        // true, page 3 of 3 gives false. pageIndex rises whatever the filter
                        // keeps.
                        val hasMore = result.page < result.totalPage
                        pageIndex += 1

                        // CPL, easy and type-1 tasks are dropped before rows are added.
                        var newList = result.list.filter {
                            !(it.cpl || it.easy || it.taskType == 1)
                        }
                        if (newList.isNotEmpty()) {
                            mRecyclerView.visibility = View.VISIBLE
                            fl_empty?.visibility = View.GONE

                            this@SearchTogetherFragment.setListData(
                                result.list.filter {
                                    !(it.cpl || it.easy || it.taskType == 1)
                                },
                                hasMore
                            )
                        } else {
                            // A page whose rows were all filtered out is skipped by fetching the
                            // next page at once; page 1 of 3 with only easy tasks moves straight
                            // to page 2. The views are settled only when no pages remain.
                            if (hasMore) {
                                loadTaskList()
                                return
                            }
                            loadingHelper.hide();
                            if (adapter.data.size == 0) {
                                mRecyclerView.visibility = View.GONE
                                fl_empty.visibility = View.VISIBLE
                            } else {
                                mRecyclerView.visibility = View.VISIBLE
                                fl_empty.visibility = View.GONE
                            }
                        }
                    }

                    // Errors change the empty state only while pageIndex is still 1, before any
                    // page has succeeded. A failed later page leaves the list as it is.
                    override fun error(code: Int, message: String?) {
                        postDelayed(1500) {
                            loading.visibility = View.GONE
                        }
                        loadingHelper.hide();
                        if (pageIndex == 1) {
                            if (adapter.data.size == 0) {
                                mRecyclerView.visibility = View.GONE
                                fl_empty.visibility = View.VISIBLE
                            } else {
                                mRecyclerView.visibility = View.VISIBLE
                                fl_empty.visibility = View.GONE
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            ThreadUtils.runOnMainThread {
                postDelayed(1500) {
                    loading.visibility = View.GONE
                }
                loadingHelper.hide();
                if (adapter.data.size == 0) {
                    mRecyclerView.visibility = View.GONE
                    fl_empty.visibility = View.VISIBLE
                } else {
                    mRecyclerView.visibility = View.VISIBLE
                    fl_empty.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Observers are bound to the fragment's lifecycle and form the reload chain: put apps, user
     * info, VIP info, apply status, task pages. The last task page hands off to loadBusTasks.
     */
    override fun observeViewModel() {
        viewModel.getTaskInfo().observe(this, Observer {
            postDelayed(1500) {
                loading.visibility = View.GONE
            }

            val dataList = it.data

            totalPage = it.totalPage

            // A page before the last keeps load-more on the view model: currentPage 2 of 3 lands
            // here, while 3 of 3 takes the other branch, which also starts loadBusTasks.
            if (it.currentPage < it.totalPage) {
                mRecyclerView.visibility = View.VISIBLE
                var isNeed = false
                // The item whose id equals taskId is removed from the page and shown as a header
                // instead, with the in-progress label visible and the price rows hidden. The loop
                // breaks right after the removal, so iteration never goes on over the changed
                // list.
                for (c in dataList) {
                    if (c.id == taskId) {
                        isNeed = true
                        dataList.remove(c)
                        this@SearchTogetherFragment.setListData(dataList, true)

                        val headerView = layoutInflater.inflate(
                            R.layout.item_zb_task_list,
                            mRecyclerView,
                            false
                        )
                        val image = headerView.findViewById<View>(R.id.item_img_head) as ImageView
                        GlideEngine.createGlideEngine().loadImage(
                            requireContext(),
                            "http://resource.example" + c.icon,
                            image
                        )
                        headerView.findViewById<TextView>(R.id.tv_title).text = c.title
                        headerView.findViewById<TextView>(R.id.item_type_name).text = "搜索"
                        headerView.findViewById<TextView>(R.id.item_app_name).text = c.market_name
                        headerView.findViewById<TextView>(R.id.item_balance_count).text =
                            c.balance_count
                        headerView.findViewById<TextView>(R.id.tvTaskIng).visibility = View.VISIBLE
                        headerView.findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
                        headerView.findViewById<LinearLayout>(R.id.ll_vip_price).visibility =
                            View.GONE

                        // A click opens details by type: 2 an ASO task, 3 a CPA task, 4 a CPL
                        // task. Any other type does nothing.
                        headerView.setOnClickListener {
                            when (c.type) {
                                2 -> {
                                    ZbSdk.getInstance().openAsoTaskDetails(c.id, 0, 0, "0")
                                }

                                3 -> {
                                    // With keepaliveId "0" the task itself opens. Any other value
                                    // first shows a tips dialog with keepaliveIcon and opens the
                                    // keepaliveId task only on confirm.
                                    if (c.keepaliveId == "0") {
                                        ZbSdk.getInstance().openCpaTaskDetails(c.id, 0, 0, "0")
                                    } else {
                                        CpaOtherTaskTipsDialog.create(context)
                                            .setIconUrl(c.keepaliveIcon)
                                            .setOnConfirmListener(object :
                                                CpaOtherTaskTipsDialog.OtherTaskConfirmListener {
                                                override fun onConfirm() {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        c.keepaliveId,
                                                        0,
                                                        0,
                                                        "0"
                                                    )
                                                }
                                            }).show()
                                    }

                                }

                                4 -> {
                                    ZbSdk.getInstance().openCplTaskDetails(c.id, 0)
                                }
                            }
                        }

                        // 将进行中的任务显示为列表头部
                        adapter.removeAllHeaderView()
                        // Old headers are cleared just before, so at most one in-progress header
                        // is shown.
                        adapter.addHeaderView(headerView)
                        adapter.notifyDataSetChanged()

                        break
                    }
                }
                // Without a match the page is added unchanged.
                if (!isNeed) {
                    this@SearchTogetherFragment.setListData(dataList, true)
                }
            } else {
                // Last page, with currentPage at or above totalPage: the same header handling
                // runs, and then the other sources are appended after these rows.
                mRecyclerView.visibility = View.VISIBLE
                var isNeed = false
                for (c in dataList) {
                    if (c.id == taskId) {
                        isNeed = true
                        dataList.remove(c)
                        this@SearchTogetherFragment.setListData(dataList, true)

                        val headerView = layoutInflater.inflate(
                            R.layout.item_zb_task_list,
                            mRecyclerView,
                            false
                        )
                        val image = headerView.findViewById<View>(R.id.item_img_head) as ImageView
                        GlideEngine.createGlideEngine().loadImage(
                            requireContext(),
                            "http://resource.example" + c.icon,
                            image
                        )
                        headerView.findViewById<TextView>(R.id.tv_title).text = c.title
                        headerView.findViewById<TextView>(R.id.item_type_name).text = "搜索"
                        headerView.findViewById<TextView>(R.id.item_app_name).text = c.market_name
                        headerView.findViewById<TextView>(R.id.item_balance_count).text =
                            c.balance_count
                        headerView.findViewById<TextView>(R.id.tvTaskIng).visibility = View.VISIBLE
                        headerView.findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
                        headerView.findViewById<LinearLayout>(R.id.ll_vip_price).visibility =
                            View.GONE

                        headerView.setOnClickListener {
                            when (c.type) {
                                2 -> {
                                    ZbSdk.getInstance().openAsoTaskDetails(c.id, 0, 0, "0")
                                }

                                3 -> {
                                    if (c.keepaliveId == "0") {
                                        ZbSdk.getInstance().openCpaTaskDetails(c.id, 0, 0, "0")
                                    } else {
                                        CpaOtherTaskTipsDialog.create(context)
                                            .setIconUrl(c.keepaliveIcon)
                                            .setOnConfirmListener(object :
                                                CpaOtherTaskTipsDialog.OtherTaskConfirmListener {
                                                override fun onConfirm() {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        c.keepaliveId,
                                                        0,
                                                        0,
                                                        "0"
                                                    )
                                                }
                                            }).show()
                                    }

                                }

                                4 -> {
                                    ZbSdk.getInstance().openCplTaskDetails(c.id, 0)
                                }
                            }
                        }

                        // 将进行中的任务显示为列表头部
                        adapter.removeAllHeaderView()
                        adapter.addHeaderView(headerView)
                        adapter.notifyDataSetChanged()

                        break
                    }
                }
                if (!isNeed) {
                    this@SearchTogetherFragment.setListData(dataList, true)
                }

                // Starts the chain of CpaTaskManager, order list and ApiDataHelper pages; each
                // stage moves to the next on success or failure.
                loadBusTasks()
            }
        })

        // The putApps result restarts the chain at user info.
        viewModel.getPutAppsResult().observe(this, Observer {
            reloadViewModelData()
        })

        viewModel.getUserInfo().observe(this, Observer {
            firstWithdrawalComplete = it.first_withdrawal_complete

            // The user's id as text and the configured app id select the VIP info to load.
            loadAppUserData(it.id.toString(), ZbConfigManager.getAppId())
        })

        viewModel.getVipInfo().observe(this, Observer {
            // The VIP flag is saved under key_zb_is_vip before the apply status is requested.
            SPUtils.getInstance().put("key_zb_is_vip", it.is_user_vip())

            viewModel.requestApplyStatus(1)
        })

        // The apply status resets every pager before the first view-model page is requested.
        // startPage and pageIndex go back to 1 and isLoadingTaskList to false, so load-more uses
        // the view model again. Any previous header is removed here, and the coming task page may
        // add one for the new taskId.
        viewModel.getApplyStatus().observe(this, Observer {
            taskId = it.task_id
            adapter.removeAllHeaderView()

            viewModel.startPage = 1
            this@SearchTogetherFragment.pageIndex = 1
            isLoadingTaskList = false
            viewModel.loadTasks()
        })

        // Only an existing exchange triggers the full reload; otherwise nothing changes.
        viewModel.getExistMoguExchange().observe(this, Observer {
            if (it.exist) {
                loading.visibility = View.VISIBLE
                mRecyclerView.visibility = View.GONE
                reloadViewModelData()
            }
        })
    }

    override fun getViewModelClass(): Class<HomeZbASOTogetherViewModel> {
        return HomeZbASOTogetherViewModel::class.java
    }

    /**
     * Fetches the skin config for the fixed id in ZbIdReq and stores its rule_step under
     * skin_current_step. Only success is handled here.
     */
    fun loadSkinConfig() {
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("87"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
            .getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val ruleStep = t.data.busData.rule_step
                    SPUtils.getInstance().put(
                        "skin_current_step",
                        ruleStep
                    )
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    override fun onDestroy() {
        super.onDestroy()

        // Closes the helper's disposables if loadTaskList ever created it; otherwise dataHelper is
        // null and the call is skipped.
        dataHelper?.closeDisposable()
    }
}
