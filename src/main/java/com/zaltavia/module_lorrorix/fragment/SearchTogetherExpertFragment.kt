/*
 * Shows a three-column grid of tasks gathered from several sources and loaded as a chain. Pages
 * from the view model arrive through taskInfoEvent. Once the current page is no longer below the
 * total page count, the fragment appends filtered tasks from AylTaskHelper, then the Mtzd order
 * list, then keyword tasks from the Moku ApiDataHelper. Each step hands on to the next on both
 * success and failure, so a source that fails does not stop the later ones. The shared
 * isRefreshing flag decides whether load-more pages the view model or the Moku source, and pageNum
 * counts Moku pages. Around the list it wires entry buttons to other task providers, shows a
 * lucky-bag float window while visible, caches skin and VIP values in SPUtils, and reloads on
 * EventBus code 6010.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aiyingli.ibxmodule.IBXSdk
import com.zaltavia.frame.common.event.EventMessage
import core.app.base.common.router.RouterUtils
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.base.common.thread.ThreadUtils
import ad.duoyou.CpaTaskManager as AylTaskHelper
import app.core.ad.task.DuoyouHelper as DtzHelper
import com.app.module.helper.MtzdConfig
import ad.duoyou.ZbConfigManager as ZbConfig
import app.api.AppApi as ApiService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.sdk.task.TaskPermissionManager
import com.sdk.task.listener.OnTaskPermissionResultListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerMtzd
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.frame.api.bean.EarnCourseConfigData
import com.zaltavia.frame.api.bean.ExistMoguExchangeData
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.MrzdListData
import com.zaltavia.frame.api.dto.MrzdListReq
import com.zaltavia.frame.api.dto.MrzdTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.SearchTaskExpertAdapter
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbASOTogetherExpertViewModel
import com.zaltavia.module_lorrorix.view.LuckBag5FloatWnd
import com.zaltavia.module_lorrorix.widget.AuditStatusNewDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItem1Decoration
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.LoadingInitView
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view model is HomeZbASOTogetherExpertViewModel, built by HomeModelFactory.
 * BaseMvvmRefreshFragment supplies the adapter, the status view and the refresh layout used below.
 */
class SearchTogetherExpertFragment :
    BaseMvvmRefreshFragment<ViewDataBinding, HomeZbASOTogetherExpertViewModel>() {

    /**
     * Counts onFragmentVisible calls. Zero means the first show, when initData has just started
     * the load, so no extra refresh is asked for then.
     */
    private var loadCount = 0
    /**
     * Copied from each user info event and read back only through isFirstWithdrawalComplete.
     */
    private var firstWithdrawalComplete: Boolean = false
    private var taskList: ArrayList<ZbASOTaskInfoData> = ArrayList()

    /**
     * Set each time loadTasks reaches the Moku request, and kept so onDestroy can close its
     * disposable.
     */
    private var apiHelper: ApiDataHelper? = null

    /**
     * Next Moku page to request, starting at 1. loadTasks adds one after each successful page, and
     * the apply-status observer resets it to 1. For example, after pages 1 and 2 succeed it holds
     * 3.
     */
    private var pageNum: Int = 1

    companion object {
        @JvmStatic
        fun newInstance() = SearchTogetherExpertFragment()

        /**
         * Lives in the companion object, so the value is shared by every instance of this
         * fragment. It is overwritten by each taskInfoEvent.
         */
        var totalPage = 1

        /**
         * Task id from the latest apply-status event, also shared across instances.
         */
        var taskId = ""

        // Set once the list has moved on to the Moku task source
        var isRefreshing = false
    }

    /**
     * Saves the rule step of the skin configuration in SPUtils under skin_current_step. Nothing in
     * this fragment reads it back.
     */
    class SkinConfigCallback : BaseObserver<RespDTO<SkinConfigData>>() {
        override fun onNext(t: RespDTO<SkinConfigData>) {
            val ruleStep = t.data.getBusData().getRule_step()
            SPUtils.getInstance().put("skin_current_step", ruleStep)
        }
    }

    override fun onBindLayout(): Int {
        return R.layout.fragment_search_together_expert
    }

    override fun onBindVariableId(): Int {
        return 0
    }

    /**
     * Removes the lucky-bag window whenever the fragment is hidden. The next visible pass calls
     * loadLuckBagHomeData, which can add it again.
     */
    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        LuckBag5FloatWnd.destroy()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The label is two ReplaceLetterUtils lookups joined end to end.
        val tvZq: TextView = requireView().findViewById(R.id.tv_zq)
        tvZq.text = ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")

        val recyclerView: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
        // Three columns, with an 8 dp gap set by GridItem1Decoration.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.addItemDecoration(GridItem1Decoration(3, DensityUtils.dp2px(8f)))
        recyclerView.adapter = adapter

        // Load-more follows isRefreshing. When it is false, the view model is paged; when it is
        // true, the next Moku page is fetched through loadTasks.
        adapter.loadMoreModule.setOnLoadMoreListener {
            if (isRefreshing) {
                loadTasks()
            } else {
                viewModel.loadMore()
            }
        }
        // The adapter's own empty view is switched off; the stop paths in loadTasks toggle
        // fl_all_empty instead.
        adapter.isUseEmpty = false

        // A permission result of true posts event 6010, which onEvent turns into a full reload.
        TaskPermissionManager.getInstance().onTaskPermissionResultListener = PermissionResultListener
        val loading: LoadingInitView = requireView().findViewById(R.id.loading)
        // The loader is shown and the list hidden until the first taskInfoEvent makes the list
        // visible again.
        loading.visibility = View.VISIBLE
        val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
        rvAllTask.visibility = View.GONE
        // Starts the view model load; results come back through the observers registered in
        // initViewObservable.
        viewModel.initLoad()
        // The listener is assigned above, before this check runs, so it is in place for the
        // result.
        TaskPermissionManager.getInstance().checkAppRisk()
        loadLuckBagHomeData()
        loadSkinHomeConfig()
    }

    override fun initListener() {
        val tvIwz: TextView = requireView().findViewById(R.id.tv_iwz)
        tvIwz.setOnClickListener {
            // Starts the IBX SDK with its high cost state switched on.
            IBXSdk.getInstance().setHighCostState(true).start(requireActivity())
        }

        val tvDtz: TextView = requireView().findViewById(R.id.tv_dtz)
        tvDtz.setOnClickListener {
            // Opens the DtzHelper entry with the user id as text and the device OAID.
            DtzHelper.open(
                requireActivity(),
                TokenManager.getUseID().toString(),
                DeviceIdUtils.getOaid()
            )
        }

        val tvYyz: TextView = requireView().findViewById(R.id.tv_yyz)
        tvYyz.setOnClickListener(DemoTaskClickListener)

        // Retry shows the loader, hides the list and restarts the load from the view model.
        val tvReload: TextView = requireView().findViewById(R.id.tv_reload)
        tvReload.setOnClickListener {
            val loading: LoadingInitView = requireView().findViewById(R.id.loading)
            loading.visibility = View.VISIBLE
            val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
            rvAllTask.visibility = View.GONE
            refreshViewModel()
        }

        val refreshLayout: SmartRefreshLayout = requireView().findViewById(R.id.refresh)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts from the view model, not from the current Moku page.
                refreshViewModel()
            }
        })

        // This icon and ll_my_task below both open a new AuditStatusNewDialog on each tap.
        val ivOrder: ImageView = requireView().findViewById(R.id.iv_order)
        ivOrder.setOnClickListener {
            val auditStatusNewDialog = AuditStatusNewDialog()
            auditStatusNewDialog.show(requireActivity())
        }

        val llMyTask: LinearLayout = requireView().findViewById(R.id.ll_my_task)
        llMyTask.setOnClickListener {
            val auditStatusNewDialog = AuditStatusNewDialog()
            auditStatusNewDialog.show(requireActivity())
        }

        val llMyTask1: LinearLayout = requireView().findViewById(R.id.ll_my_task1)
        // Fetches the course config and opens a video. onFragmentVisible hides this entry once the
        // stored tap count reaches 2.
        llMyTask1.setOnClickListener(EarnCourseClickListener)
    }

    override fun initViewObservable() {
        viewModel.taskInfoEvent.observe(this,
            Observer<ZbASOTaskInfoData> { zbASOTaskInfoData ->
                postDelayed(1500L) {
                    // On each page, the loader is hidden 1.5 seconds after the data arrives rather
                    // than at once.
                    val loading: LoadingInitView = requireView().findViewById(R.id.loading)
                    loading.visibility = View.GONE
                }
                val taskData = zbASOTaskInfoData.getData()
                totalPage = zbASOTaskInfoData.getTotalPage()
                val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
                rvAllTask.visibility = View.VISIBLE
                // Pages before the last one are only appended. On the last page the chain moves on
                // to the other sources. For example, page 2 of 3 only appends, while page 3 of 3
                // appends and then calls fetchBusTasks.
                if (zbASOTaskInfoData.getCurrentPage() < zbASOTaskInfoData.getTotalPage()) {
                    if (!taskData.isNullOrEmpty()) {
                        addTasks(taskData, true)
                    }
                } else {
                    if (!taskData.isNullOrEmpty()) {
                        addTasks(taskData, true)
                    }
                    // Called even when the last page is empty, so the other sources still load.
                    fetchBusTasks()
                }
            })

        // Any value on refreshEvent restarts the whole load.
        viewModel.refreshEvent.observe(this,
            Observer<Any> { refreshViewModel() })

        // Stores the first-withdrawal flag, then asks for the app-side user info.
        viewModel.userInfoEvent.observe(this,
            Observer<UserBaseInfoRsp.BusData> { busData ->
                setFirstWithdrawalComplete(busData.getFirst_withdrawal_complete())
                // Passes the user id as a string, together with ZbConfig's app id.
                requestUserInfo(busData.getId().toString(), ZbConfig.getAppId())
            })

        viewModel.vipInfoEvent.observe(this,
            Observer<ZbUserVipInfoData> { zbUserVipInfoData ->
                SPUtils.getInstance().put("key_zb_is_vip", zbUserVipInfoData.is_user_vip())
                // The VIP flag is saved before the first view model page is requested.
                viewModel.loadPage(1)
            })

        viewModel.applyStatusEvent.observe(this,
            Observer<ZbTaskApplyStatusData> { data ->
                taskId = data.getTask_id()
                viewModel.page = 1
                pageNum = 1
                isRefreshing = false
                viewModel.loadMore()
            })

        viewModel.moguExchangeEvent.observe(this,
            Observer<ExistMoguExchangeData> { existMoguExchangeData ->
                if (existMoguExchangeData.getExist()) {
                    // Only an existing exchange triggers a reload; the loader is shown and the
                    // list hidden until data returns.
                    val loading: LoadingInitView = requireView().findViewById(R.id.loading)
                    loading.visibility = View.VISIBLE
                    val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
                    rvAllTask.visibility = View.GONE
                    refreshViewModel()
                }
            })
    }

    override fun onBindViewModel(): Class<HomeZbASOTogetherExpertViewModel> {
        return HomeZbASOTogetherExpertViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // The factory result is forced non-null with !!, which throws if getInstance returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onBindAdapter(): BaseQuickAdapter<*, *> {
        // Starts with an empty list of Any, so rows from every source, each with its own data
        // type, can share one adapter.
        val taskList = ArrayList<Any>()
        return SearchTaskExpertAdapter(taskList)
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById(R.id.refresh)
    }

    /**
     * Runs on the main thread. Code 6010 reloads everything, 6012 only shows the loader and 6013
     * only hides it; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 6010) {
            val loading: LoadingInitView = requireView().findViewById(R.id.loading)
            loading.visibility = View.VISIBLE
            val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
            rvAllTask.visibility = View.GONE
            refreshViewModel()
        }
        if (event.code == 6012) {
            val loading: LoadingInitView = requireView().findViewById(R.id.loading)
            loading.visibility = View.VISIBLE
        }
        if (event.code == 6013) {
            val loading: LoadingInitView = requireView().findViewById(R.id.loading)
            loading.visibility = View.GONE
        }
    }

    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // Reads the tap count stored by EarnCourseCallback. For example, a count of 0 or 1 keeps
        // the entry, and 2 or more hides it.
        val count = SPUtils.getInstance().get("key_search_earn_video_num2", 0).toInt()
        if (count >= 2) {
            val llMyTask1: LinearLayout = requireView().findViewById(R.id.ll_my_task1)
            llMyTask1.visibility = View.GONE
        } else {
            val llMyTask1: LinearLayout = requireView().findViewById(R.id.ll_my_task1)
            llMyTask1.visibility = View.VISIBLE
        }
        // Fetched on every visible pass, which can restore the window that onFragmentInvisible
        // removed.
        loadLuckBagHomeData()
        // Skips the first visible pass, since initData has just started loading, and refreshes on
        // each later one.
        if (loadCount != 0) {
            viewModel.refreshOnVisible()
        }
        loadCount++
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null-safe, because apiHelper stays null if loadTasks never reached the Moku request.
        apiHelper?.closeDisposable()
        LuckBag5FloatWnd.destroy()
    }

    /**
     * Second link of the chain. Whether the AylTaskHelper fetch succeeds or fails, control moves
     * on to loadMtzdTasks on the UI thread.
     */
    private fun fetchBusTasks() {
        AylTaskHelper.fetchTaskList(object : AylTaskHelper.TaskListListener {
            override fun onSuccess(busDataList: ArrayList<AylListData.BusData>) {
                ThreadUtils.runOnUiThread {
                    val flowList = ArrayList<AylListData.BusData>()
                    for (busData in busDataList) {
                        // Types 17, 9 and 11 are dropped. For example, tasks of types 9, 3, 11 and
                        // 5 leave only 3 and 5.
                        if (!(busData.getTaskType() == 17 || busData.getTaskType() == 9 || busData.getTaskType() == 11)) {
                            flowList.add(busData)
                        }
                    }
                    if (!flowList.isNullOrEmpty()) {
                        addTasks(flowList, true)
                    }
                    // Called even when every item was filtered out, so the chain still reaches the
                    // Mtzd source.
                    loadMtzdTasks()
                }
            }

            override fun fail() {
                // A failed fetch adds nothing but still continues the chain.
                ThreadUtils.runOnUiThread { loadMtzdTasks() }
            }
        })
    }

    /**
     * Posts the common params with their sign, and adds the lucky-bag float window when the reply
     * allows it.
     */
    private fun loadLuckBagHomeData() {
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The sign is the MD5 of the params string followed by its length written as text. For
        // example, a 42-character params string is hashed together with "42" appended. Every
        // request in this file builds its sign this way.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getLuckBagHomeData(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(
                object :
                    BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                        // A reply that arrives after the fragment was hidden is dropped, so the
                        // window is only added while the fragment is visible.
                        if (!isFragmentVisible) return
                        // Also requires the key_open_fudai flag in SPUtils; the window receives
                        // the complete_all value from the reply.
                        if (SPUtils.getInstance().get("key_open_fudai", false)) {
                            LuckBag5FloatWnd.addToWindow(requireContext(), t.data.busData.getComplete_all())
                        }
                    }
                }
            )
    }

    /**
     * Third link of the chain: a token request followed by an order-list request. Every outcome
     * ends in loadTasks.
     */
    private fun loadMtzdTasks() {
        val params = RetrofitManagerMtzd.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManagerMtzd.JsonMediaType),
            params
        )
        val sign = MD5Coder.encode(params + params.length)
        // Along with the sign and body, the token request carries the ad code, the version code, a
        // fixed 0, the user id and the stored Mtzd parameter.
        RetrofitManagerMtzd.getInstance().getmRetrofit()
            .create(ApiService::class.java)
            .getMrzdToken(
                MtzdConfig.getAdCode(),
                MtzdConfig.getVerCode(),
                0,
                TokenManager.getUseID().toString(),
                TokenManager.getMtzd_param(),
                sign,
                requestBody
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(
                object : BaseObserver<MrzdTokenData>() {
                    override fun onNext(t: MrzdTokenData) {
                        // The token is stored before the list request is built. If the token call
                        // fails, onError goes on to loadTasks instead.
                        TokenManager.setMtzd_token(t.getResult())

                        // The list request is signed on its own, over params built from a
                        // MrzdListReq.
                        val mrzdParams = RetrofitManagerMtzd.getInstance().getParams(
                            MrzdListReq(
                                3, 100, 0
                            )
                        )
                        val mrzdRequestBody = RequestBody.create(
                            MediaType.get(RetrofitManagerMtzd.JsonMediaType),
                            mrzdParams
                        )
                        val mrzdSign = MD5Coder.encode(mrzdParams + mrzdParams.length)
                        RetrofitManagerMtzd.getInstance().getmRetrofit()
                            .create(ApiService::class.java)
                            .getMrzdOrderList(mrzdSign, mrzdRequestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<MrzdListData>() {
                                override fun onNext(t: MrzdListData) {
                                    val result = t.getResult().getOrderList()
                                    // The order in progress is shown first
                                    if (t.getResult().getApplyOrder() != null) {
                                        // The applied order gets its isIng flag set before it is
                                        // placed at index 0.
                                        t.getResult().getApplyOrder().isIng = true
                                        result.add(0, t.getResult().getApplyOrder())
                                    }
                                    // There is no empty check here, unlike the other sources, and
                                    // loadTasks follows in every case.
                                    addTasks(result, true)
                                    loadTasks()
                                }

                                // A failed list request still moves on to the Moku source.
                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    loadTasks()
                                }
                            })
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadTasks()
                    }
                }
            )
    }

    /**
     * Last link of the chain and also the load-more handler once isRefreshing is set. It fetches
     * one Moku page, keeps only keyword tasks and settles the empty state. When it cannot call the
     * source, it goes straight to the empty-or-list choice.
     */
    @SuppressLint("CheckResult")
    fun loadTasks() {
        // Set first, so any later load-more comes back here instead of going to the view model.
        isRefreshing = true
        // With neither an OAID nor a device id, the Moku source is not called at all.
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            postDelayed(1500L) {
                val loading: LoadingInitView = requireView().findViewById(R.id.loading)
                loading.visibility = View.GONE
            }
            statusView.finish()
            // An empty adapter shows fl_all_empty; otherwise the tasks already added by earlier
            // sources stay visible. Every stop path below repeats this choice.
            if (adapter.data.size == 0) {
                val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
                rvAllTask.visibility = View.GONE
                val flAllEmpty: FrameLayout = requireView().findViewById(R.id.fl_all_empty)
                flAllEmpty.visibility = View.VISIBLE
            } else {
                val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
                rvAllTask.visibility = View.VISIBLE
                val flAllEmpty: FrameLayout = requireView().findViewById(R.id.fl_all_empty)
                flAllEmpty.visibility = View.GONE
            }
        } else {
            // 0 is PackageManager.PERMISSION_GRANTED, so the Moku source is only asked when
            // READ_PHONE_STATE has been granted.
            if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_PHONE_STATE") == 0) {
                try {
                    apiHelper = ApiDataHelper.getInstance(Utils.getAppContext())
                    // Requests page pageNum with a page size of 200.
                    apiHelper?.getTaskList(Utils.getAppContext(), pageNum, 200,
                        object : ApiDataCallBack<ClientSampleTaskDataList> {
                            override fun success(p0: Int, p1: ClientSampleTaskDataList) {
                                postDelayed(1500L) {
                                    val loading: LoadingInitView = requireView().findViewById(R.id.loading)
                                    loading.visibility = View.GONE
                                }
                                val page = p1.getPage()
                                // A missing total page count is treated as 0.
                                val totalPage = p1.getTotalPage()?.toInt() ?: 0
                                // True while more pages remain. For example, page 1 of 3 gives
                                // true and page 3 of 3 gives false. The value is passed to
                                // addTasks along with the keyword tasks.
                                val isAllAnalyzed = page < totalPage
                                // Advanced on every successful reply before filtering, so a page
                                // with no usable tasks still moves paging forward.
                                pageNum += 1
                                val list = p1.getList()
                                // CPL, easy and type-1 tasks are left out
                                val validTasks = arrayListOf<ClientSampleTaskData>()
                                for (task in list!!) {
                                    val shouldSkip = task.cpl || task.easy || task.taskType == 1
                                    if (!shouldSkip) {
                                        validTasks.add(task)
                                    }
                                }
                                // The view changes are posted to the UI thread.
                                ThreadUtils.runOnUiThread {
                                    val keywordTasks = arrayListOf<ClientSampleTaskData>()
                                    for (task in validTasks) {
                                        // Only tasks whose classify value is keyword are added to
                                        // the list.
                                        if (task.classify == "keyword") {
                                            keywordTasks.add(task)
                                        }
                                    }
                                    // If no task passes both filters, this page adds no rows and
                                    // only the empty-or-list state is updated.
                                    if (!keywordTasks.isNullOrEmpty()) {
                                        addTasks(keywordTasks, isAllAnalyzed)
                                        val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
                                        rvAllTask.visibility = View.VISIBLE
                                        val flAllEmpty: FrameLayout = requireView().findViewById(R.id.fl_all_empty)
                                        flAllEmpty.visibility = View.GONE
                                    } else {
                                        statusView.finish()
                                        if (adapter.data.size == 0) {
                                            val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
                                            rvAllTask.visibility = View.GONE
                                            val flAllEmpty: FrameLayout = requireView().findViewById(R.id.fl_all_empty)
                                            flAllEmpty.visibility = View.VISIBLE
                                        } else {
                                            val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
                                            rvAllTask.visibility = View.VISIBLE
                                            val flAllEmpty: FrameLayout = requireView().findViewById(R.id.fl_all_empty)
                                            flAllEmpty.visibility = View.GONE
                                        }
                                    }
                                }
                            }

                            override fun error(p0: Int, p1: String?) {
                                postDelayed(1500L) {
                                    val loading: LoadingInitView = requireView().findViewById(R.id.loading)
                                    loading.visibility = View.GONE
                                }
                                statusView.finish()
                                // The empty state is updated only while no Moku page has succeeded
                                // yet, that is, while pageNum is still 1; errors on later pages
                                // leave the view as it is.
                                if (pageNum == 1) {
                                    if (adapter.data.size == 0) {
                                        val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
                                        rvAllTask.visibility = View.GONE
                                        val flAllEmpty: FrameLayout = requireView().findViewById(R.id.fl_all_empty)
                                        flAllEmpty.visibility = View.VISIBLE
                                    } else {
                                        val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
                                        rvAllTask.visibility = View.VISIBLE
                                        val flAllEmpty: FrameLayout = requireView().findViewById(R.id.fl_all_empty)
                                        flAllEmpty.visibility = View.GONE
                                    }
                                }
                            }
                        })
                } catch (exception: Exception) {
                    // An exception while starting the request falls back to the same empty-or-list
                    // choice, posted to the UI thread.
                    ThreadUtils.runOnUiThread {
                        postDelayed(1500L) {
                            val loading: LoadingInitView = requireView().findViewById(R.id.loading)
                            loading.visibility = View.GONE
                        }
                        statusView.finish()
                        if (adapter.data.size == 0) {
                            val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
                            rvAllTask.visibility = View.GONE
                            val flAllEmpty: FrameLayout = requireView().findViewById(R.id.fl_all_empty)
                            flAllEmpty.visibility = View.VISIBLE
                        } else {
                            val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
                            rvAllTask.visibility = View.VISIBLE
                            val flAllEmpty: FrameLayout = requireView().findViewById(R.id.fl_all_empty)
                            flAllEmpty.visibility = View.GONE
                        }
                    }
                }
            } else {
                // Without the permission, the Moku source is skipped in the same way.
                postDelayed(1500L) {
                    val loading: LoadingInitView = requireView().findViewById(R.id.loading)
                    loading.visibility = View.GONE
                }
                statusView.finish()
                if (adapter.data.size == 0) {
                    val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
                    rvAllTask.visibility = View.GONE
                    val flAllEmpty: FrameLayout = requireView().findViewById(R.id.fl_all_empty)
                    flAllEmpty.visibility = View.VISIBLE
                } else {
                    val rvAllTask: RecyclerView = requireView().findViewById(R.id.recycler_all_task)
                    rvAllTask.visibility = View.VISIBLE
                    val flAllEmpty: FrameLayout = requireView().findViewById(R.id.fl_all_empty)
                    flAllEmpty.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Posts event 6010 only when the result is true; false and null are ignored.
     */
    object PermissionResultListener : OnTaskPermissionResultListener {
        override fun onResult(isAgree: Boolean?) {
            if (isAgree == true) {
                EventBus.getDefault().post(EventMessage<Any>(6010))
            }
        }
    }

    /**
     * Holds no state, so this one object serves every tap on tv_yyz.
     */
    object DemoTaskClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouterUtils.navigation("/moduleCoreLorrorix/DemoTaskActivity")
        }
    }

    /**
     * Each tap sends a new course config request, and EarnCourseCallback handles the reply.
     */
    object EarnCourseClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val params = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getEarnCourseConfig(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(EarnCourseCallback())
        }
    }

    /**
     * Each successful reply adds one to key_search_earn_video_num2, then opens the video screen
     * with the third video of the config. For example, a count of 1 becomes 2, and the next
     * visible pass hides ll_my_task1.
     */
    class EarnCourseCallback : BaseObserver<RespDTO<BusDataDTO<EarnCourseConfigData>>>() {
        override fun onNext(t: RespDTO<BusDataDTO<EarnCourseConfigData>>) {
            var count = SPUtils.getInstance().get("key_search_earn_video_num2", 0)
            count += 1
            SPUtils.getInstance().put("key_search_earn_video_num2", count)
            RouterUtils.navigationWithData("/moduleMine/NewTaskVideo1Activity", t.data.getBusData().getVideos()[2])
        }
    }

    /**
     * Requests the skin config with a ZbIdReq, leaving the reply to SkinConfigCallback. It is
     * called once, from initData.
     */
    fun loadSkinHomeConfig() {
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("87"))
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(ApiService::class.java)
            .getSkinHomeConfig(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinConfigCallback())
    }

    /**
     * These accessors only read or replace the fields above; none of them starts a load.
     */
    fun isFirstWithdrawalComplete(): Boolean {
        return firstWithdrawalComplete
    }

    fun setFirstWithdrawalComplete(isComplete: Boolean) {
        firstWithdrawalComplete = isComplete
    }

    fun getTaskList(): ArrayList<ZbASOTaskInfoData> {
        return taskList
    }

    fun setTaskList(taskList: ArrayList<ZbASOTaskInfoData>) {
        this.taskList = taskList
    }

    fun getApiHelper(): ApiDataHelper? {
        return apiHelper
    }

    fun setApiHelper(apiHelper: ApiDataHelper?) {
        this.apiHelper = apiHelper
    }

    fun getPageNum(): Int {
        return pageNum
    }

    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    /**
     * Retry, pull-to-refresh, refreshEvent, the Mogu exchange observer and event 6010 all go
     * through here, so each reload starts again from the view model.
     */
    private fun refreshViewModel() {
        viewModel.refreshData()
    }

    /**
     * Forwards to the view model; it is called by the user info observer.
     */
    private fun requestUserInfo(app_user_id: String, app_id: Int) {
        viewModel.loadAppUserInfo(app_user_id, app_id)
    }
}
