package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.yj.zbsdk.module.zb.ZB_SearchActivity
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.ZbMainNewList1Adapter
import com.zaltavia.module_lorrorix.decoration.LorrorixMarketItemDecoration
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.frame.common.router.RouteNavigator
import kotlinx.android.synthetic.main.fragment_zb_main_new.*

//新主页，立即赚宝

class ZbMainNewFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var interstitialAd: UnifiedInterstitialAD? = null

    // Selected tab: 0 is recommendTab, 1 is easyTab, 2 is fastTab. The load-more listener reads
    // it, so it must be set before any reload.
    var tabIndex = 0

    lateinit var viewHead: View

    lateinit var bannerView: View

    lateinit var dayRewardView: View

    lateinit var bannerView2: View

    lateinit var leftView: View

    lateinit var footerView: View

    lateinit var emptyView: View

    lateinit var closeView: View


    private lateinit var fastTab: TextView

    private lateinit var recommendTab: TextView

    private lateinit var easyTab: TextView
    private lateinit var fastAwardText: TextView
    private lateinit var invitationText: TextView

    private lateinit var tabLine1: View

    private lateinit var tabLine2: View

    private lateinit var tabLine3: View

    private lateinit var luckyBagText: TextView

    private lateinit var dailyRedPacketText: TextView

    private lateinit var leagueText: TextView
    private lateinit var rankText: TextView

    private lateinit var moreTaskText: TextView

    private lateinit var contentLayout: LinearLayout

    private var adapter = ZbMainNewList1Adapter(mutableListOf())

    // Page counter for the list. The refresh listener resets it to 1.
    var page = 1

    private lateinit var searchText: TextView

    private lateinit var searchTipLayout: FrameLayout

    private lateinit var leagueLayout: FrameLayout

    private lateinit var leagueTipLayout: FrameLayout

    private lateinit var leftLayout: LinearLayout

    private lateinit var centerLayout: LinearLayout

    private lateinit var rightLayout: LinearLayout

    private lateinit var bottomScrollView: HorizontalScrollView

    private lateinit var otherScroll: HorizontalScrollView

    private lateinit var emptyLayout: FrameLayout

    private lateinit var reloadText: TextView

    companion object {
        /**
         * Shared by every instance of this fragment and kept after the fragment is recreated. It
         * stays null until something assigns it.
         */
        var cashIndexData: YwCashIndexData? = null

        @JvmStatic
        fun newInstance(): ZbMainNewFragment = ZbMainNewFragment()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        mRecyclerView.addItemDecoration(LorrorixMarketItemDecoration(DensityUtils.dp2px(8f)))
        mRecyclerView.layoutManager = LinearLayoutManager(context)

        mRecyclerView.adapter = adapter
        // The adapter's own empty view is turned off, so an empty list shows nothing from the
        // adapter itself.
        adapter.setUseEmpty(false)
        // Loads the next page for whichever tab is selected at that moment. false marks it as a
        // load-more, not a refresh.
        adapter.loadMoreModule.setOnLoadMoreListener {
            applyTabState(false, tabIndex)
        }
        // A first page too short to fill the screen does not trigger load-more by itself. Without
        // this, a short page would chain extra requests straight away.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        /** 适配头布局开始 */
        val inflater = layoutInflater
        // Passing mRecyclerView as parent with attachToRoot false gives these views the list's
        // layout params without adding them to it.
        viewHead = inflater.inflate(R.layout.head_zb_main_new, mRecyclerView, false)
        bannerView = inflater.inflate(R.layout.view_mdr_fudai, mRecyclerView, false)
        dayRewardView = inflater.inflate(R.layout.view_mdr_dayreward, mRecyclerView, false)
        bannerView2 = inflater.inflate(R.layout.view_mdr_flttz, mRecyclerView, false)
        leftView = inflater.inflate(R.layout.view_mdr_tgjj, mRecyclerView, false)
        footerView = inflater.inflate(R.layout.view_mdr_rwcb, mRecyclerView, false)
        emptyView = inflater.inflate(R.layout.view_mdr_yqhy, mRecyclerView, false)
        closeView = inflater.inflate(R.layout.view_mdr_zqjc, mRecyclerView, false)

        bannerView.findViewById<TextView>(R.id.tv_fd)?.text =
            "新手" + ReplaceLetterUtils.replaceText("fd_f") +
                    ReplaceLetterUtils.replaceText("fd_d")
        dayRewardView.findViewById<TextView>(R.id.tv_hb).text =
            "每日" + ReplaceLetterUtils.replaceText("hb_h") +
                    ReplaceLetterUtils.replaceText("hb_b")
        closeView.findViewById<TextView>(R.id.tv_zq).text = ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "教程"

        otherScroll = viewHead.findViewById(R.id.ll_other)
        bottomScrollView = viewHead.findViewById(R.id.mdr_scroll)
        contentLayout = viewHead.findViewById(R.id.ll_mdr)
        recommendTab = viewHead.findViewById(R.id.tv_tab_recommend)
        easyTab = viewHead.findViewById(R.id.tv_tab_easy)
        fastTab = viewHead.findViewById(R.id.tv_tab_fast)
        tabLine1 = viewHead.findViewById(R.id.tab_line1)
        tabLine2 = viewHead.findViewById(R.id.tab_line2)
        tabLine3 = viewHead.findViewById(R.id.tab_line3)

        searchText = viewHead.findViewById(R.id.tv_search)
        leagueLayout = viewHead.findViewById(R.id.fl_league)
        leagueText = viewHead.findViewById(R.id.tv_league)
        luckyBagText = viewHead.findViewById(R.id.tv_lucky_bag)
        dailyRedPacketText = viewHead.findViewById(R.id.tv_mrhb)
        rankText = viewHead.findViewById(R.id.tv_rank)
        fastAwardText = viewHead.findViewById(R.id.tv_fast_award)
        invitationText = viewHead.findViewById(R.id.tv_invitation)
        searchTipLayout = viewHead.findViewById(R.id.fl_search_tip)
        leagueTipLayout = viewHead.findViewById(R.id.fl_league_tip)
        leftLayout = viewHead.findViewById(R.id.ll_tab1)
        centerLayout = viewHead.findViewById(R.id.ll_tab2)
        rightLayout = viewHead.findViewById(R.id.ll_tab3)
        moreTaskText = viewHead.findViewById(R.id.tv_more_task)
        emptyLayout = viewHead.findViewById(R.id.fl_empty)
        reloadText = viewHead.findViewById(R.id.tv_reload)


        // The starting state must match the leftLayout click handler, because tabIndex 0 is the
        // recommend tab.
        tabIndex = 0
        setupSvga()

        setTextBold(recommendTab, true)
        recommendTab.textSize = 16f
        tabLine1.isVisible = true
        setTextBold(easyTab, false)
        easyTab.textSize = 14f
        // isInvisible keeps the underline's space, so the tab row does not shift when the
        // selection changes.
        tabLine2.isInvisible = true
        setTextBold(fastTab, false)
        fastTab.textSize = 14f
        tabLine3.isInvisible = true

        view_init_loading.visibility = View.VISIBLE

        luckyBagText.text = "新人" + ReplaceLetterUtils.replaceText("fd_f") +
                ReplaceLetterUtils.replaceText("fd_d")
        dailyRedPacketText.text = "每日" + ReplaceLetterUtils.replaceText("hb_h") +
                ReplaceLetterUtils.replaceText("hb_b")
        searchText.text = ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "教程"

        btnSearch.setOnClickListener { RouteNavigator.navigate(requireContext(), ZB_SearchActivity::class.java) }
        searchText.setOnClickListener(OpenEarnCourseClick)
        leagueText.setOnClickListener(LeagueClick)
        luckyBagText.setOnClickListener(LuckyBagClick)
        dailyRedPacketText.setOnClickListener(DailyRedPacketClick)
        rankText.setOnClickListener(RankClick)
        fastAwardText.setOnClickListener(FastAwardClick)
        invitationText.setOnClickListener(InvitationClick)

        // Each tab handler sets tabIndex first, because autoRefresh runs the refresh listener,
        // which reloads using that index.
        leftLayout.setOnClickListener {
            tabIndex = 0
            //被点击的tab主要
            setTextBold(recommendTab, true)
            recommendTab.textSize = 16f
            tabLine1.isVisible = true

            //未点击的
            setTextBold(easyTab, false)
            easyTab.textSize = 14f
            tabLine2.isInvisible = true

            //未点击的
            setTextBold(fastTab, false)
            fastTab.textSize = 14f
            tabLine3.isInvisible = true

            // Goes through the refresh listener below, so page is reset to 1 before loading.
            refresh.autoRefresh()

        }
        centerLayout.setOnClickListener {
            tabIndex = 1
            //未点击的
            setTextBold(recommendTab, false)
            recommendTab.textSize = 14f
            tabLine1.isInvisible = true

            //被点击的tab主要
            setTextBold(easyTab, true)
            easyTab.textSize = 16f
            tabLine2.isVisible = true

            //未点击的
            setTextBold(fastTab, false)
            fastTab.textSize = 14f
            tabLine3.isInvisible = true

            refresh.autoRefresh()

        }

        rightLayout.setOnClickListener {
            tabIndex = 2
            //未点击的
            setTextBold(recommendTab, false)
            recommendTab.textSize = 14f
            tabLine1.isInvisible = true

            //未点击的
            setTextBold(easyTab, false)
            easyTab.textSize = 14f
            tabLine2.isInvisible = true

            //被点击的tab主要
            setTextBold(fastTab, true)
            fastTab.textSize = 16f
            tabLine3.isVisible = true

            refresh.autoRefresh()
        }
        moreTaskText.setOnClickListener(MoreTaskClick)

        ll_my_task.setOnClickListener(MyTaskClick)


        reloadText.setOnClickListener {
            // Jumps back to the top first so the header stays in view while the content reloads.
            mRecyclerView.scrollToPosition(0)
            refresh.autoRefresh()
        }

        refresh.setOnRefreshListener {
            page = 1
            reloadContent()
        }
        // Paging is handled only by the adapter's loadMoreModule. Turning off the refresh layout's
        // own load-more stops the two from both asking for the next page.
        refresh.setEnableLoadMore(false)
        // The header is detached and attached again as the list scrolls. The tip layouts are set
        // up again on every attach, not just once.
        viewHead.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                attachLayoutFirst(searchTipLayout)
                attachLayoutFirst(leagueTipLayout)
            }

            override fun onViewDetachedFromWindow(v: View?) {}

        })
        /** 适配头布局结束 */
        loadCashIndex()
        loadLuckBagHome()
        loadSkinHomeConfig()


        bannerView.setOnClickListener(OpenFudaiClick)
        dayRewardView.setOnClickListener(OpenDayRewardClick)
        bannerView2.setOnClickListener(OpenWelfareClick)
        leftView.setOnClickListener(OpenTgjjClick)
        footerView.setOnClickListener(RefreshTaskClick)
        emptyView.setOnClickListener(PostRefreshEventClick)
        closeView.setOnClickListener(NotImplementedClick)


        // Only one of the two horizontal rows is shown: otherScroll is visible and mdr_scroll is
        // hidden.
        bottomScrollView.isVisible=false
        otherScroll.isVisible=true
    }
}
