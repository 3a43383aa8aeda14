/*
 * Fills one task list in stages from several sources, each appended through showListData once the
 * previous one finishes. The view model first delivers user info, VIP status and paged tasks. When
 * its last page arrives, refreshSearchTasks pulls the CpaTaskManager list, reloadMtzdTasks fetches
 * a token and then an order list, and loadTasksForDisplay pages through ApiDataHelper. The
 * isRequesting flag decides whether load-more asks the view model or ApiDataHelper for the next
 * page. The reload button, pull-to-refresh, event code 6010 and several view model signals all
 * call the view model's reloadTasks.
 */
package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.dialog.CpaOtherTaskTipsDialog
import com.yj.zbsdk.module.zb.ZB_SearchActivity
import com.zaltavia.frame.api.RetrofitManagerMtzd
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.dto.MrzdListData
import com.zaltavia.frame.api.dto.MrzdListReq
import com.zaltavia.frame.api.dto.MrzdTokenData
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.SearchTask2Adapter
import com.zaltavia.module_lorrorix.decoration.LorrorixSearchItemDecoration
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbASONewViewModel
import com.zaltavia.module_lorrorix.widget.AuditStatusNewDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialogFragment

import app.api.AppApi
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.base.common.thread.ThreadUtils
import com.app.module.helper.MtzdConfig
import ad.duoyou.CpaTaskManager
import ad.duoyou.ZbConfigManager
import app.task.api.ZbSdk

import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ASOOnlyMainFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeZbASONewViewModel>() {

    /**
     * Held in the companion, so these values are shared by every instance of the fragment and
     * outlive any one of them.
     */
    companion object {
        /**
         * Copied from each task page the view model delivers; loadTasksForDisplay reads its page
         * count from a local of the same name instead.
         */
        var totalPage = 1

        /**
         * Id reported by applyStatusLiveData; a view-model task with this id is taken out of the
         * list and shown as a pinned header. Stays empty until an apply status arrives.
         */
        var taskId = ""

        /**
         * False while paging comes from the view model. Set true once loadTasksForDisplay runs,
         * after which load-more goes to ApiDataHelper. Reset to false when an apply status
         * restarts paging.
         */
        var isRequesting = false

        @JvmStatic
        fun newInstance() = ASOOnlyMainFragment()
    }

    var taskList = ArrayList<ZbASOTaskInfoData>()

    /**
     * Next ApiDataHelper page to request. Starts at 1, grows by one after each successful page and
     * is reset to 1 on a new apply status.
     */
    var taskPage = 1

    /**
     * Kept so onDestroy can close its disposables; reassigned on each loadTasksForDisplay request.
     */
    var apiHelper: ApiDataHelper? = null

    /**
     * Counts visibility callbacks so that the first one, which follows initData's own load, does
     * not start a second refresh.
     */
    private var resumeCount = 0

    /**
     * Copied from each user-info response.
     */
    var firstWithdrawalComplete: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_only_aso_main
    }

    override fun getVariableId(): Int {
        return 0
    }

    /**
     * Wires the list to the adapter and registers the task-result callback. Then shows the loading
     * dialog with the list hidden and asks the view model for its initial data.
     */
    override fun initData() {
        val mLinearLayoutManager1 = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = mLinearLayoutManager1
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(LorrorixSearchItemDecoration(DensityUtils.dp2px(8f)))
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        // Load-more is routed by isRequesting: once the chain has reached loadTasksForDisplay, the
        // next ApiDataHelper page is fetched; otherwise the view model's next page is.
        adapter.loadMoreModule.setOnLoadMoreListener {
            if (isRequesting) {
                loadTasksForDisplay()
            } else {
                viewModel.loadMore()
            }
        }
        // The adapter's own empty view stays off; the fl_empty frame is toggled by hand wherever a
        // load ends with no rows.
        adapter.isUseEmpty = false
        //设置任务结果回调
        ZbSdk.getInstance().payCallback = ZbRefreshCallback

        // The dialog is created lazily and shown only when not already showing, so repeated
        // triggers never stack a second instance. The same pattern recurs in each reload path.
        if(loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance()
        }
        if(loadingDialog != null){
            if (!loadingDialog!!.isShowing) {
                loadingDialog!!.show(childFragmentManager)
            }
        }
        // Hidden until a task page arrives; the data handlers set it back to visible.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
        viewModel?.loadInitial()
        // Initialised here, before refreshSearchTasks later calls fetchTaskList on it.
        CpaTaskManager.init()
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.btnSearch).setOnClickListener {
            // Opens the SDK search screen with an int extra "obj" set to 1.
            val mIntent = Intent(context, ZB_SearchActivity::class.java)
            val mBundle = Bundle()
            mBundle.putInt("obj", 1)
            mIntent.putExtras(mBundle)
            requireActivity().startActivity(mIntent)
        }
        requireView().findViewById<TextView>(R.id.btnMyOrder).setOnClickListener {
            AuditStatusNewDialog().show(requireActivity())
        }
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener(LuckyBagClickListener)
        requireView().findViewById<ImageView>(R.id.iv_league).setOnClickListener(InvitationClickListener)

        //重新加载
        requireView().findViewById<TextView>(R.id.tv_reload).setOnClickListener {
            if(loadingDialog == null) {
                loadingDialog = LoadingDialogFragment.newInstance()
            }
            if(loadingDialog != null){
                if (!loadingDialog!!.isShowing) {
                    loadingDialog!!.show(childFragmentManager)
                }
            }
            // Same reload as pull-to-refresh, but the loader is shown and the list hidden first,
            // so stale rows are not visible while reloading.
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
            refreshViewModel()
        }

        //下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            refreshViewModel()
        }
    }

    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // The first callback is skipped because initData already started a load; each later one
        // asks the view model to refresh.
        if (resumeCount != 0) {
            //非首次触发时刷新
            viewModel.onResumeRefresh()
        }
        resumeCount++
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends any work ApiDataHelper still holds for this fragment's requests.
        apiHelper?.closeDisposable()
    }

    /**
     * Runs on the main thread. Code 6010, posted by ZbRefreshCallback, shows the loader, hides the
     * list and reloads. Code 6012 only shows the loader and 6013 only dismisses it, without
     * touching the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(rsp: EventMessage<*>) {
        // 收到刷新事件后重新请求
        if (rsp.code == 6010) {
            if(loadingDialog == null) {
                loadingDialog = LoadingDialogFragment.newInstance()
            }
            if(loadingDialog != null){
                if (!loadingDialog!!.isShowing) {
                    loadingDialog!!.show(childFragmentManager)
                }
            }
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
            refreshViewModel()
        }
        if (rsp.code == 6012) {
            if(loadingDialog == null) {
                loadingDialog = LoadingDialogFragment.newInstance()
            }
            if(loadingDialog != null){
                if (!loadingDialog!!.isShowing) {
                    loadingDialog!!.show(childFragmentManager)
                }
            }
        }
        if (rsp.code == 6013) {
            if(loadingDialog != null){
                if (loadingDialog!!.isShowing) {
                    loadingDialog?.dismissDialog()
                }
            }
        }
    }

    override fun getViewModelClass(): Class<HomeZbASONewViewModel> {
        return HomeZbASONewViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Throws if the factory returns null, since the result is forced non-null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        // Starts empty and untyped because rows from several sources, each with its own item
        // class, are appended to the same adapter.
        return SearchTask2Adapter(ArrayList<Any>())
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
    }

    override fun initViewObservable() {
        /**
         * 获取任务
         */
        viewModel?.taskInfoLiveData()!!.observe(this, Observer<ZbASOTaskInfoData> {
            // 延迟关闭加载框
            postDelayed(1500) {
                if(loadingDialog != null){
                    if (loadingDialog!!.isShowing) {
                        loadingDialog?.dismissDialog()
                    }
                }
            }
            // Edited in place when the pinned task is removed from it.
            val list = it.data
            totalPage = it.totalPage
            // Both branches handle the page the same way; only the last page (currentPage not
            // below totalPage) also starts refreshSearchTasks. For example, page 1 of 3 takes this
            // branch, while page 3 of 3 takes the else branch.
            if (it.currentPage < it.totalPage) {
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                var isAntherTypeTaskExist = false
                for (index in list.indices) {
                    val infoData = list[index]
                    // 已申请的任务从列表移出，作为头部显示
                    if (infoData.id == taskId) {
                        list.removeAt(index)
                        showListData(list, true)
                        // Inflated against the RecyclerView for its layout params but not
                        // attached; the adapter adds it as a header.
                        val mHeaderView = layoutInflater.inflate(R.layout.item_zb_task_list, requireView().findViewById<RecyclerView>(R.id.mRecyclerView), false)

                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example" + infoData.icon, mHeaderView.findViewById<ImageView>(R.id.item_img_head))

                        mHeaderView.findViewById<TextView>(R.id.tv_title).text = infoData.title
                        mHeaderView.findViewById<TextView>(R.id.item_type_name).text = "搜索"
                        mHeaderView.findViewById<TextView>(R.id.item_app_name).text = infoData.market_name
                        mHeaderView.findViewById<TextView>(R.id.item_balance_count).text = infoData.balance_count
                        // The in-progress tag is shown and both price rows are hidden, so this row
                        // reads as the user's current task.
                        mHeaderView.findViewById<TextView>(R.id.tvTaskIng).visibility = View.VISIBLE
                        mHeaderView.findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
                        mHeaderView.findViewById<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE

                        mHeaderView.setOnClickListener{
                            // Types 2 and 4 open the SDK's CPA and CPL details for the task
                            // itself. Type 3 opens its own details when keepaliveId is "0";
                            // otherwise a dialog with the keepalive icon opens the keepalive
                            // task's details only after the user confirms. Any other type does
                            // nothing.
                            when (infoData.type) {
                                2 -> {
                                    ZbSdk.getInstance().openCpaTaskDetails(infoData.id,0,0,"0")
                                }
                                3 -> {
                                    if (infoData.keepaliveId == "0") {
                                        ZbSdk.getInstance().openCpaTaskDetails(infoData.id,0,0,"0")
                                    } else {
                                        CpaOtherTaskTipsDialog.create(context)
                                            .setIconUrl(infoData.keepaliveIcon)
                                            .setOnConfirmListener(object : CpaOtherTaskTipsDialog.OtherTaskConfirmListener {
                                                override fun onConfirm() {
                                                    ZbSdk.getInstance().openCpaTaskDetails(infoData.keepaliveId,0,0,"0")
                                                }
                                            }).show()
                                    }
                                }
                                4 -> {
                                    ZbSdk.getInstance().openCplTaskDetails(infoData.id, 0)
                                }
                            }
                        }

                        // Earlier headers are dropped first, so at most one pinned task sits above
                        // the list across repeated page loads.
                        adapter.removeAllHeaderView()
                        adapter.addHeaderView(mHeaderView)
                        adapter.notifyDataSetChanged()
                        isAntherTypeTaskExist = true
                        break
                    }
                }
                // If no row matched taskId, the page is shown as delivered.
                if (!isAntherTypeTaskExist) {
                    showListData(list, true)
                }
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                var isAntherTypeTaskExist = false
                for (index in list.indices) {
                    val infoData = list[index]
                    // 已申请的任务从列表移出，作为头部显示
                    if (infoData.id == taskId) {
                        list.removeAt(index)
                        showListData(list, true)
                        val mHeaderView = layoutInflater.inflate(R.layout.item_zb_task_list, requireView().findViewById<RecyclerView>(R.id.mRecyclerView), false)

                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example" + infoData.icon, mHeaderView.findViewById<ImageView>(R.id.item_img_head))

                        mHeaderView.findViewById<TextView>(R.id.tv_title).text = infoData.title
                        mHeaderView.findViewById<TextView>(R.id.item_type_name).text = "搜索"
                        mHeaderView.findViewById<TextView>(R.id.item_app_name).text = infoData.market_name
                        mHeaderView.findViewById<TextView>(R.id.item_balance_count).text = infoData.balance_count
                        mHeaderView.findViewById<TextView>(R.id.tvTaskIng).visibility = View.VISIBLE
                        mHeaderView.findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
                        mHeaderView.findViewById<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE

                        mHeaderView.setOnClickListener{
                            when (infoData.type) {
                                2 -> {
                                    ZbSdk.getInstance().openCpaTaskDetails(infoData.id,0,0,"0")
                                }
                                3 -> {
                                    if (infoData.keepaliveId == "0") {
                                        ZbSdk.getInstance().openCpaTaskDetails(infoData.id,0,0,"0")
                                    } else {
                                        CpaOtherTaskTipsDialog.create(context)
                                            .setIconUrl(infoData.keepaliveIcon)
                                            .setOnConfirmListener(object : CpaOtherTaskTipsDialog.OtherTaskConfirmListener {
                                                override fun onConfirm() {
                                                    ZbSdk.getInstance().openCpaTaskDetails(infoData.keepaliveId,0,0,"0")
                                                }
                                            }).show()
                                    }
                                }
                                4 -> {
                                    ZbSdk.getInstance().openCplTaskDetails(infoData.id, 0)
                                }
                            }
                        }

                        adapter.removeAllHeaderView()
                        adapter.addHeaderView(mHeaderView)
                        adapter.notifyDataSetChanged()
                        isAntherTypeTaskExist = true
                        break
                    }
                }
                if (!isAntherTypeTaskExist) {
                    showListData(list, true)
                }
                // Only after the view model's last page does the next source in the chain start.
                refreshSearchTasks()
            }

        })

        // Any refresh signal from the view model restarts loading through reloadTasks.
        viewModel?.refreshLiveData()!!.observe(
            this
        ) {
            refreshViewModel()
        }


        /**
         * 用户信息
         */
        viewModel.userInfoLiveData().observe(this, Observer<UserBaseInfoRsp.BusData> { data ->
            // 保存首次提现是否完成
            firstWithdrawalComplete = data.first_withdrawal_complete
            // The user id feeds the task query together with the configured app id.
            queryUserTasks(data.id.toString(), ZbConfigManager.appId())
        })

        /**
         * vip用户信息
         */
        viewModel.vipInfoLiveData().observe(this, Observer { info ->
            // 缓存是否为vip
            SPUtils.getInstance().put("key_zb_is_vip", info.is_user_vip)
            // The VIP flag is cached before the first task page is requested.
            viewModel.loadPage(1)
        })

        viewModel.applyStatusLiveData().observe(this, Observer { data ->
            // 记录已申请的任务id，从第一页重新加载
            taskId = data.task_id
            // Both page counters and isRequesting are reset, so loading starts again from the view
            // model's first page, where the new taskId row can be pinned.
            viewModel.currentPage = 1
            taskPage = 1
            isRequesting = false
            viewModel.loadMore()
        })

        viewModel.existMoguLiveData().observe(this, Observer { data ->
            if(data.exist){
                // A true value reloads the list with the loader shown; a false value is ignored.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialogFragment.newInstance()
                }
                if(loadingDialog != null){
                    if (!loadingDialog!!.isShowing) {
                        loadingDialog!!.show(childFragmentManager)
                    }
                }
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
                refreshViewModel()
            }
        })
    }

    private fun queryUserTasks(userId: String, appId: Int) {
        viewModel.queryUserTasks(userId, appId)
    }


    private fun refreshViewModel() {
        viewModel.reloadTasks()
    }

    /**
     * 加载任务
     */
    @SuppressLint("CheckResult")
    fun loadTasksForDisplay() {
        // Set before anything else, so from here on load-more is routed to this method even if
        // this call ends early.
        isRequesting = true
        // With neither OAID nor device id available, no request is made. The loader is closed, and
        // the empty frame is shown only if the adapter holds no rows yet.
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())){
            // 延迟关闭加载框
            postDelayed(1500) {
                if(loadingDialog != null){
                    if (loadingDialog!!.isShowing) {
                        loadingDialog?.dismissDialog()
                    }
                }
            }
            loadingHelper.hide()
            if (adapter.data.size == 0) {
                // 无数据时显示空布局
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_empty).visibility = View.VISIBLE
            }else{
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_empty).visibility = View.GONE
            }
        }else{
            // The request is made only when READ_PHONE_STATE is granted; otherwise the final else
            // branch settles the view the same way as a missing device id.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    // 初始化方式
                    apiHelper = ApiDataHelper.getInstance(Utils.getAppContext())
                    // Requests page taskPage with a page size of 200; results come back through
                    // the ApiDataCallBack below.
                    apiHelper?.getTaskList(Utils.getAppContext(), taskPage, 200, object :
                        ApiDataCallBack<ClientSampleTaskDataList> {
                        override fun success(status: Int, data: ClientSampleTaskDataList) {
                            // 延迟关闭加载框
                            postDelayed(1500) {
                                if(loadingDialog != null){
                                    if (loadingDialog!!.isShowing) {
                                        loadingDialog?.dismissDialog()
                                    }
                                }
                            }
                            val page = data.page
                            val totalPage = data.totalPage
                            // For example, page 2 of 3 gives true, so load-more stays enabled;
                            // page 3 of 3 gives false.
                            val hasMoreData = page < totalPage
                            // Advanced on every success, even when no rows survive the filter, so
                            // the next load-more asks for the following page.
                            taskPage++
                            val taskList = data.list
                            val adList = ArrayList<ClientSampleTaskData>()
                            for (index in taskList.indices) {
                                val item = taskList[index]
                                // Rows flagged cpl or easy, or with taskType 1, are dropped. A
                                // null taskType does not equal 1, so such rows are kept.
                                val hasTask = item.cpl || item.easy || (item.taskType?.toInt() == 1)
                                if (!hasTask) {
                                    adList.add(item)
                                }
                            }
                            // If the filter removes every row, nothing is appended, and the empty
                            // frame appears only if earlier sources also left the adapter empty.
                            if(adList.isNotEmpty()){
                                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                                requireView().findViewById<FrameLayout>(R.id.fl_empty).visibility = View.GONE
                                showListData(adList, hasMoreData)
                            }else{
                                loadingHelper.hide()
                                if (adapter.data.size == 0) {
                                    // 无数据时显示空布局
                                    requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
                                    requireView().findViewById<FrameLayout>(R.id.fl_empty).visibility = View.VISIBLE
                                }else{
                                    requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                                    requireView().findViewById<FrameLayout>(R.id.fl_empty).visibility = View.GONE
                                }
                            }
                        }

                        override fun error(status: Int, msg: String?) {
                            // 延迟关闭加载框
                            postDelayed(1500) {
                                if(loadingDialog != null){
                                    if (loadingDialog!!.isShowing) {
                                        loadingDialog?.dismissDialog()
                                    }
                                }
                            }
                            loadingHelper.hide()
                            // Visibility is adjusted only while no page has succeeded yet
                            // (taskPage still 1); later failures leave the current list as it is.
                            if (taskPage == 1) {
                                if (adapter.data.size == 0) {
                                    // 无数据时显示空布局
                                    requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
                                    requireView().findViewById<FrameLayout>(R.id.fl_empty).visibility = View.VISIBLE
                                }else{
                                    requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                                    requireView().findViewById<FrameLayout>(R.id.fl_empty).visibility = View.GONE
                                }
                            }
                        }
                    })
                } catch (ignored: Exception) {
                    // 延迟关闭加载框
                    postDelayed(1500) {
                        if(loadingDialog != null){
                            if (loadingDialog!!.isShowing) {
                                loadingDialog?.dismissDialog()
                            }
                        }
                    }
                    // Reached if the helper throws while starting the request; the view is settled
                    // as for an empty result.
                    loadingHelper.hide()
                    if (adapter.data.size == 0) {
                        // 无数据时显示空布局
                        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_empty).visibility = View.VISIBLE
                    }else{
                        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_empty).visibility = View.GONE
                    }
                }
            }else{
                // 延迟关闭加载框
                postDelayed(1500) {
                    if(loadingDialog != null){
                        if (loadingDialog!!.isShowing) {
                            loadingDialog?.dismissDialog()
                        }
                    }
                }
                loadingHelper.hide()
                if (adapter.data.size == 0) {
                    // 无数据时显示空布局
                    requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_empty).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_empty).visibility = View.GONE
                }
            }
        }

    }

    /**
     * Second source in the chain. Both outcomes are posted to the UI thread before touching views,
     * and either one moves on to reloadMtzdTasks.
     */
    private fun refreshSearchTasks(){
        CpaTaskManager.fetchTaskList(object :
            CpaTaskManager.TaskListListener {
            override fun onSuccess(list: ArrayList<AylListData.BusData>) {
                ThreadUtils.runOnUiThread {
                    // If the fragment's view is already gone, everything is skipped, including the
                    // next source.
                    if (view == null) return@runOnUiThread
                    if(list.isNotEmpty()){
                        requireView().findViewById<FrameLayout>(R.id.fl_empty).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                    }
                    var tasks = ArrayList<AylListData.BusData>()
                    for (index in list.indices){
                        val item = list[index]
                        // Rows with taskType 17, 9 or 11 are left out. The rest are appended even
                        // if nothing remains.
                        if (item.taskType != 17
                            && item.taskType != 9
                            && item.taskType != 11
                        ) {
                            tasks.add(item)
                        }
                    }
                    showListData(tasks,true)
                    reloadMtzdTasks()
                }
            }

            override fun fail() {
                ThreadUtils.runOnUiThread {
                    reloadMtzdTasks()
                }
            }
        })
    }

    /**
     * Third source in the chain: a token request followed by an order-list request. Every success
     * and error path ends in loadTasksForDisplay, so the chain reaches its last source either way.
     */
    private fun reloadMtzdTasks() {
        val post = RetrofitManagerMtzd.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManagerMtzd.JsonMediaType), post)
        // The signature is the MD5 of the JSON body with its own length appended; a body "abc"
        // would be hashed as "abc3".
        val encodePost = MD5Coder.encode(post + post.length)
        RetrofitManagerMtzd.getInstance().getmRetrofit().create(AppApi::class.java).getMrzdToken(
            MtzdConfig.getAppId(),
            MtzdConfig.getAppKey(),
            0,
            TokenManager.useID.toString(),
            TokenManager.mtzd_param,
            encodePost,
            body
        ).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<MrzdTokenData>() {
                override fun onNext(data: MrzdTokenData) {
                    // Stored on TokenManager before the second request's parameters are built.
                    TokenManager.mtzd_token = data.result
                    val params = RetrofitManagerMtzd.getInstance()
                        .getParams(MrzdListReq(3, 100, 0))
                    val requestBody = RequestBody.create(
                        MediaType.get(RetrofitManagerMtzd.JsonMediaType),
                        params
                    )
                    // Signed the same way as the token request.
                    val encode1 = MD5Coder.encode(params + params.length)
                    RetrofitManagerMtzd.getInstance().getmRetrofit().create(
                        AppApi::class.java
                    ).getMrzdOrderList(encode1, requestBody).compose(
                        RxAdapter.schedulersTransformer()
                    ).compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<MrzdListData>() {
                            override fun onNext(t: MrzdListData) {
                                // 进行中的订单放在首位
                                val taskList = t.result.orderList
                                // An order already applied for is flagged ing and placed first,
                                // ahead of the other orders.
                                if (t.result.applyOrder != null) {
                                    t.result.applyOrder.ing = true
                                    taskList.add(0, t.result.applyOrder)
                                }
                                showListData(taskList,true)
                                // Continue to the last source in the chain.
                                loadTasksForDisplay()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                loadTasksForDisplay()
                            }

                        })
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadTasksForDisplay()
                }
            })

    }
}
