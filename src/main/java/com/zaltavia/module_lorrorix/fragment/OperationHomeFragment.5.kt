package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.view.ZfbFloatWnd
import com.zaltavia.module_lorrorix.widget.AuditStatusNewDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import app.task.api.e_2
import kotlinx.android.synthetic.main.fragment_operation_home.*
import n.a.a.c

class OperationHomeFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {
    lateinit var tv_uninstall: TextView

    lateinit var ll_search: LinearLayout
    lateinit var ll_game: LinearLayout
    lateinit var ll_invitation: LinearLayout
    lateinit var ll_package: LinearLayout
    lateinit var ll_more_task: LinearLayout
    lateinit var view_head: View
    lateinit var ll_task_rank: LinearLayout
    lateinit var tv_task_tips: TextView
    lateinit var iv_order: ImageView
    private var svgaParser: SVGAParser? = null
    lateinit var scrollTabs: HorizontalScrollView
    lateinit var ll_wait_get: LinearLayout
    lateinit var ll_task: LinearLayout
    lateinit var ll_check_app: LinearLayout
    private var pageIndex = 1

    lateinit var tv_hb1: TextView
    lateinit var tv_hb2: TextView

    @JvmField
    var areaViewForDialog: View? = null
    var count = 0

    @JvmField
    var tabLayoutForDialog: TabLayout? = null
    var apiDataHelper: ApiDataHelper? = null

    private var isFirstLoad = false

    private var isLoaded = false

    companion object {
        @JvmStatic
        fun newInstance() = OperationHomeFragment()

        /**
         * Companion values are shared by every instance and outlive a recreated fragment.
         */
        var cashIndexData: YwCashIndexData? = null
        var currentTag = ""

        var defaultTab = 1

        var hasShowRewardDialog = false


    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_operation_home
    }

    override fun onRelease() {
        super.onRelease()
        ZfbFloatWnd.destroy()
    }


    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        recycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@OperationHomeFragment.adapter
        }
        // Once the reward dialog has been shown, paging goes through loadTasks. Before that, it
        // loads the ASO list for defaultTab.
        adapter.loadMoreModule.setOnLoadMoreListener {
            if (hasShowRewardDialog) {
                loadTasks()
            } else {
                mViewModel.loadAsoTaskList(defaultTab)
            }
        }
        adapter.setUseEmpty(false)
        e_2.f().e = { _, _ -> }
        // Inflated against recycler so its layout params resolve, but not attached; the adapter
        // adds it as a header below.
        view_head = layoutInflater.inflate(R.layout.head_operation_home, recycler as ViewGroup, false)
        ll_search = view_head.findViewById(R.id.ll_search)
        ll_game = view_head.findViewById(R.id.ll_game)
        ll_invitation = view_head.findViewById(R.id.ll_invitation)
        ll_package = view_head.findViewById(R.id.ll_package)
        ll_task_rank = view_head.findViewById(R.id.ll_task_rank)
        ll_more_task = view_head.findViewById(R.id.ll_more_task)
        scrollTabs = view_head.findViewById(R.id.scroll_wait_get)
        ll_wait_get = view_head.findViewById(R.id.ll_wait_get)
        ll_task = view_head.findViewById(R.id.ll_task)
        iv_order = view_head.findViewById(R.id.iv_order)
        tv_uninstall = view_head.findViewById(R.id.tv_uninstall)
        ll_check_app = view_head.findViewById(R.id.ll_check_app)
        tv_task_tips = view_head.findViewById(R.id.tv_task_tips)
        tv_hb1 = view_head.findViewById(R.id.tv_hb1)
        tv_hb2 = view_head.findViewById(R.id.tv_hb2)
        tv_hb1.setText("签到" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b"))
        tv_hb2.setText(
            "做" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + " 领" +
                    ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + " 得双份" +
                    ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l")
        )
        adapter.addHeaderView(view_head)
        svgaParser = SVGAParser(requireContext())
        svgaParser?.decodeFromAssets("operation_home.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // the view may already be gone when decoding finishes
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    // Shows frame 0 and starts playback from there.
                    svg.stepToFrame(0, true)
                }
            }
            override fun onError() {}
        })
        svg.setOnClickListener {
            // Marks the next cash-index result as started from this tap, which is what lets the
            // observer start the video ad.
            isFirstLoad = true
            mViewModel.loadCashIndex()
        }

        mViewModel.loadData()
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        ll1.setOnClickListener(
            IncomingDetailClickListener()
        )
        ll2.setOnClickListener(IncomingDetailNavListener(
        )
        )
        ll_search.setOnClickListener(CoinEventClickListener())
        ll_invitation.setOnClickListener(InvitationNavClickListener())
        ll_game.setOnClickListener {
            // Requires cashIndexData and its today_can_get_card to be non-null; either one being
            // null throws here.
            when (cashIndexData?.today_can_get_card!!) {
                true -> {
                    mViewModel.loadCashIndex()
                }

                false -> {
                    c.f().q(EventMessage<Any>(13003))
                }
            }
        }
        ll_task_rank.setOnClickListener(TaskOpenClickListener())
        ll_more_task.setOnClickListener {
            when (cashIndexData?.today_can_get_card!!) {
                true -> {
                    mViewModel.loadCashIndex()
                }

                false -> {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationMoreTaskActivity")
                }
            }
        }
        iv_order.setOnClickListener {
            val earlyDialog = AuditStatusNewDialog()
            earlyDialog.show(requireActivity())
        }
        refresh.setOnRefreshListener {
            // Keeps onResume from requesting the cash index again on top of this refresh.
            isLoaded = false
            mViewModel.loadCashIndex()
        }
    }


    override fun onResume() {
        super.onResume()
        if (!hasShowRewardDialog && !UserRepository.getToken().isNullOrEmpty()) {

            // isLoaded is cleared by pull-to-refresh and by the reward callback. While it is
            // false, resuming does not issue another loadCashIndex.
            if (isLoaded) {
                mViewModel.loadCashIndex()
            }
        }
    }

    /**
     * Each task_type loses its first character and the rest is parsed as an Int, so "x7" gives 7.
     * A null task_type gives 0, but a remainder that is not a number throws. With tomorrowStatus,
     * only the first task counts.
     */
    private fun updateCashTriggerRange(tomorrowStatus: Boolean, list: List<YwCashTaskData>) {
        val triggerStatusList = if (tomorrowStatus) {
            list.take(1).map { it.task_type?.substring(1)?.toInt() ?: 0 }
        } else {
            list.map { it.task_type?.substring(1)?.toInt() ?: 0 }
        }
        TaskRepository.instance.updateCashTaskTriggerStatusList(triggerStatusList)
        TaskRepository.instance.updateTriggerRange()
    }

    private fun getNextProfits(): List<String> {
        // A missing config or profit gives an empty list. Otherwise profit must be a JSON array of
        // strings, so ["1","2"] gives two entries. The TypeToken keeps the element type that
        // erasure would drop.
        val profit = InvitationRepository.getNextYwCashConfigData()?.profit ?: return emptyList()
        return Gson().fromJson(profit, object : TypeToken<List<String>>() {}.type)
    }

    private fun showSignSuccessDialog() {
        SignDialog(requireActivity()).apply {
            setOnDismissListener {
                restartTasks()
            }
        }.show()
    }

    private fun restartTasks() {
        // Header sections are hidden and tasks reloaded only when the list is empty. Otherwise the
        // dismissal changes nothing.
        if (listSize == 0) {
            ll_package.visibility = View.GONE
            scrollTabs.visibility = View.GONE
            ll_wait_get.visibility = View.GONE
            ll_task.visibility = View.GONE
            iv_order.visibility = View.GONE
            loadTasks()
        }
    }


    inner class IncomingDetailClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            SensorsTrack.getInstance().h0023()
            navigate("/moduleCoreLorrorix/OperationIncomingActivity")
        }
    }

    inner class CoinEventClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            navigate("/moduleMainLorrorix/MainWithdrawalActivity")
        }
    }


    inner class IncomingDetailNavListener : View.OnClickListener {
        override fun onClick(view: View) {
            SensorsTrack.getInstance().h0023()
            navigate("/moduleCoreLorrorix/OperationIncomingActivity")
        }
    }


    inner class TaskOpenClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            navigate("/moduleCoreLorrorix/OperationGetMoneyActivity")
        }
    }

    private inner class OtherClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.ll_get_money ->
                    navigate("/moduleCoreLorrorix/OperationMoreTaskActivity")
            }
        }
    }

    inner class InvitationNavClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            navigate("/moduleCoreLorrorix/OperationInvitationActivity", "0")
        }
    }

    /**
     * Same branching as the ll_game click, but cashIndexData itself must be non-null or this
     * throws.
     */
    private val doubleCardClickListener = View.OnClickListener {
        when (cashIndexData!!.today_can_get_card) {
            true -> {
                mViewModel.loadCashIndex()
            }

            false -> {
                c.f().q(EventMessage<Any>(13003))
            }
        }
    }

    override fun myRegisterRxBus() {
        // Observation is tied to the fragment's lifecycle, not its view's.
        mViewModel.cashIndexLiveData.observe(this) { data: YwCashIndexData ->
            data.let {
                // The video ad starts only after the reward dialog has been shown and the svg was
                // tapped. handleCashStatus still runs for every emission.
                if (hasShowRewardDialog && isFirstLoad) {
                    // The token is read from the companion cashIndexData, not from the data just
                    // delivered. A null double_token is passed as the string "null".
                    SdkManager.getInstance()
                        .startVideoAD(
                            BrowseonThirdAdAction(),
                            0,
                            requireActivity().javaClass.simpleName,
                            SdkManager.CASHFLOW_BROSS,
                            cashIndexData?.double_token.toString()
                        )
                }
            }
            handleCashStatus(data)
        }
        mViewModel.getWithdrawalConfigure()

    }

    @Suppress("DEPRECATION")
    private inner class BrowseonThirdAdAction : AbstractAdAction() {
        /**
         * Behaves the same whatever isReward is. The dialog, task restart and isLoaded reset
         * happen only while hasShowRewardDialog is false, but the cash index reloads on every
         * reward.
         */
        override fun onADReward(isReward: Boolean, transId: String, isSpecial: Boolean) {

            if (!hasShowRewardDialog) {
                RewardDialog(
                    requireActivity(),
                    LoadAdParam(SdkManager.FOR_SCREEN_HOME_GALA_FEED_DIALOG).apply {
                        // A new FrameLayout serves as the ad container for the dialog.
                        adView = FrameLayout(requireActivity())
                    }
                ).show()

                restartTasks()
                isLoaded = false
            }
            mViewModel.loadCashIndex()
        }
    }
    @Suppress("DEPRECATION")
    private inner class BrowseonThirdAdAction1 : AbstractAdAction() {
        override fun onADReward(isReward: Boolean, transId: String, isSpecial: Boolean) {
            // A reward takes the same path as closing the ad: a reload one second later.
            onCloseComplete()
        }

        override fun onCloseComplete() {
            cashHandlerManager.postDelayed(mRunnable, 1000)
        }

    }

    val mRunnable =
        Runnable {
            // An empty or null token means a visitor, who gets the visitor withdrawing index
            // instead.
            if (TextUtils.isEmpty(UserRepository.getToken())) {
                mViewModel.loadVisitorsToWithdrawingIndex()
            } else {
                mViewModel.loadWithdrawingIndex()
            }
        }

}
