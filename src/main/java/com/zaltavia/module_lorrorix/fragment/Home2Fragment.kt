/*
 * Hosts the home screen: a header with the user's coins and balance, an animated message strip, a
 * shortcut grid and a row of task tabs backed by a ViewPager. initData wires the listeners, starts
 * the strip animation and requests home data. initViewObservable turns the home response into tab
 * views, child fragments and static tab indices, but only while animationEnded is false.
 * handleJump, handleJumpWithItem and the event handlers use those indices to switch pages.
 * updateTabSelection and the audit button branch on whether five pages or fewer were built.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.HandlerCompat
import androidx.core.view.iterator
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.listener.SimplePageChangeListener
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.CrowdsourcingTaskActivity
import com.zaltavia.module_lorrorix.JumpWechatSaoYiSaoActivity
import com.zaltavia.module_lorrorix.NewsTaskVideoActivity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_task.activity.ZqlTaskDetailsActivity
import com.zaltavia.module_lorrorix.adapter.TitleTaskAdapter
import com.zaltavia.module_lorrorix.data.JumpRe
import com.zaltavia.module_lorrorix.data.ShouZhuanHomeData
import com.zaltavia.module_lorrorix.data.Step
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.AuditStatusNewDialog as AuditStatusDialog
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.lorrorix_fragment_home2.*
import com.zaltavia.frame.common.event.EventMessage
import lib.core.base.common.event.generic.EventMessageEx
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.DuoyouAdManager as GameTabHelper
import ad.duoyou.ContactServiceManager as JumpUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Views are reached through synthetic properties, so they can only be used while the fragment's
 * view exists.
 */
class Home2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Becomes true once the strip animation has finished and its delayed reload has run. After
     * that, home responses only refresh the header and skip rebuilding the tabs. onDestroyView
     * resets it.
     */
    private var animationEnded = false
    /**
     * Holds the last home response; the observer reads it with !! right after assigning it.
     */
    var homeData: ShouZhuanHomeData? = null

    /**
     * Loaded once in initData and restarted on every home response.
     */
    private var translateAnimation: Animation? = null
    /**
     * Page titles handed to BaseFragmentAdapter; one title is appended for each unlimited entry.
     */
    private var tabTitles = arrayOf<String>()
    private var titleAdapter = TitleTaskAdapter(arrayListOf())
    /**
     * Pages in tab order. A size of 5 means four unlimited tabs plus the game tab. Any other size
     * takes the other branch in updateTabSelection and in the audit button.
     */
    val fragments = arrayListOf<Fragment>()

    /**
     * Tab positions are static, so they are shared across instances and hold the values from the
     * last tab build. initViewObservable writes them, and the jump handlers and onFragmentResume
     * read them. Until the first home response every index is 0.
     */
    companion object {

        /**
         * 首页Tab的下表
         */
        @JvmStatic
        var homeTabIndex = 0

        /**
         * 搜索Tab的下表
         */
        @JvmStatic
        var searchTabIndex = 0

        /**
         * 试玩Tab的下表
         */
        @JvmStatic
        var demoTabIndex = 0

        /**
         * 游戏Tab的下表
         */
        @JvmStatic
        var gameTabIndex = 0

        /**
         * 任务多Tab的下表
         */
        @JvmStatic
        var taskMoreTabIndex = 0

        @JvmStatic
        fun newInstance(): Home2Fragment {
            return Home2Fragment()
        }
    }


    /**
     * Routes a shortcut-grid jump id. Ids 23 to 26 switch the ViewPager to a tab found through the
     * companion indices. 20 and 27 open the scan activity, 22 opens the crowdsourcing activity and
     * 28 does nothing. Any other id goes to JumpUtils.jump.
     */
    fun handleJump(jump_id: Int){
        when (jump_id) {
            22 -> {
                RouteNavigator.startActivity(activity, CrowdsourcingTaskActivity::class.java)
            }
            23 -> {
                viewpager.currentItem = gameTabIndex
            }
            24 -> {
                viewpager.currentItem = taskMoreTabIndex
            }
            25 -> {
                viewpager.currentItem = searchTabIndex
            }
            26 -> {
                viewpager.currentItem = demoTabIndex
            }
            27, 20 -> {
                RouteNavigator.startActivity(requireActivity(), JumpWechatSaoYiSaoActivity::class.java)
            }
            28 -> {
            }
            else -> {
                JumpUtils.jump(jump_id)
            }
        }
    }

    /**
     * Same routing, used for bus events that carry a Step, with two differences. 22 switches to
     * the task-more tab instead of starting an activity, and 28 opens NewsTaskVideoActivity with
     * the item as data.
     */
    fun handleJumpWithItem(jump_id: Int,item:Step){
        when (jump_id) {
            22 -> {
                viewpager.currentItem = taskMoreTabIndex
            }
            23 -> {
                viewpager.currentItem = gameTabIndex
            }
            24 -> {
                viewpager.currentItem = taskMoreTabIndex
            }
            25 -> {
                viewpager.currentItem = searchTabIndex
            }
            26 -> {
                viewpager.currentItem = demoTabIndex
            }
            27, 20 -> {
                RouteNavigator.startActivity(requireActivity(), JumpWechatSaoYiSaoActivity::class.java)
            }
            28 -> {
                RouteNavigator.startActivityWithData(activity,NewsTaskVideoActivity::class.java,item)
            }
            else -> {
                JumpUtils.jump(jump_id)
            }
        }
    }


    override fun onBindLayout(): Int {
        return R.layout.lorrorix_fragment_home2
    }


    /**
     * Marks pos as the selected tab and sets the audit button and new-task box for that page. Each
     * sc_box child must be a LinearLayout whose child 1 is the title TextView and child 2 the
     * indicator. Every title is reset to normal weight and every indicator hidden before the
     * selected one is bolded and shown; pos must be a valid child index.
     */
    fun updateTabSelection(pos: Int) {
        for (child in sc_box) {
            child as LinearLayout
            (child.getChildAt(1) as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            child.getChildAt(2).visibility = View.INVISIBLE
        }

        (
                sc_box.getChildAt(pos) as LinearLayout).getChildAt(1).let {
            it as TextView
            it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        (
                sc_box.getChildAt(pos) as LinearLayout).getChildAt(2).visibility =
            View.VISIBLE

        // With five pages, 0 is the new-user tab (new-task box shown), 1 to 3 show the audit
        // button and 4 is the game tab. Example: with four unlimited entries, selecting page 4
        // hides both views and notifies GameTabHelper.
        if (fragments.size == 5){
            when(pos){
                0 ->{
                    btnAudit.visibility = View.GONE
                    box_new_task.visibility = View.VISIBLE

                }
                1 ->{
                    btnAudit.visibility = View.VISIBLE
                    box_new_task.visibility = View.GONE

                }
                2 ->{
                    btnAudit.visibility = View.VISIBLE
                    box_new_task.visibility = View.GONE

                }
                3 ->{
                    btnAudit.visibility = View.VISIBLE
                    box_new_task.visibility = View.GONE

                }
                4 ->{
                    btnAudit.visibility = View.GONE
                    box_new_task.visibility = View.GONE

                    GameTabHelper.onGameTabSelected()
                }
            }
        }else{
            // Otherwise pages 0 to 2 show the audit button and page 3 is the game tab. A pos of 4
            // or more matches no branch and leaves both views as they were.
            when(pos){
                0 ->{
                    btnAudit.visibility = View.VISIBLE
                    box_new_task.visibility = View.GONE

                }
                1 ->{
                    btnAudit.visibility = View.VISIBLE
                    box_new_task.visibility = View.GONE

                }
                2 ->{
                    btnAudit.visibility = View.VISIBLE
                    box_new_task.visibility = View.GONE
                }
                3 ->{
                    btnAudit.visibility = View.GONE
                    box_new_task.visibility = View.GONE

                    GameTabHelper.onGameTabSelected()
                }
            }
        }
    }

    /**
     * Sets up the pager, sticky header, shortcut grid and strip animation, then requests home
     * data. The tabs themselves are built later, when shouZhuanHomeEvent fires.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        btn_withdraw.text = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")

        viewpager.addOnPageChangeListener(object : SimplePageChangeListener() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Runs on every page change, whether from a swipe, a tab click or code. It keeps the
            // tab styling in step and scrolls the tab row so the selected title's left edge sits
            // at the start.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                updateTabSelection(position)

                scrollview.smoothScrollTo(sc_box.getChildAt(position).left, 0)
            }
        })

        // Sets the bar to 15dp and reassigns the same LayoutParams so the change is applied. The
        // listener below mutates this same params object.
        view_bar.layoutParams.height = DensityUtils.dp2px(15f)
        val params = view_bar.layoutParams
        view_bar.layoutParams = params
        // More than one permanently stuck view means the header is pinned, so a status-bar-height
        // spacer and a white background are shown. Otherwise the bar returns to 15dp with a
        // transparent background.
        mConsecutiveLayout.setOnPermanentStickyChangeListener { views ->
            if (views.size > 1) {
                view_splace.visibility = View.VISIBLE
                params.height = ScreenUtils.getStatusHeight()
                scrollview.setBackgroundColor(Color.parseColor("#FFFFFF"))
            } else {
                view_splace.visibility = View.GONE
                params.height = DensityUtils.dp2px(15f)
                scrollview.setBackgroundColor(Color.parseColor("#00000000"))
            }
            view_bar.layoutParams = params
        }

        // A sticky view entering (toView non-null) makes the tab row white, and leaving makes it
        // transparent. The permanent-sticky listener sets the same background, so whichever
        // listener fires last wins.
        mConsecutiveLayout.setOnStickyChangeListener { fromView, toView ->

            LogUtils.e("setOnStickyChangeListener", "${fromView == null}----------${toView == null}")
            if (toView != null) {
                scrollview.setBackgroundColor(Color.parseColor("#FFFFFF"))
            } else {
                scrollview.setBackgroundColor(Color.parseColor("#00000000"))
            }
        }

        // Posted so it runs after layout, when scrollview.height has its measured value.
        scrollview.post(object :Runnable{
            override fun run() {
                viewpager.setAdjustHeight(scrollview.height)
            }
        })

        // Shortcut grid in four columns; a tapped item's jump_id goes through handleJump.
        mTitleRecylerview.layoutManager = GridLayoutManager(activity,4)
        mTitleRecylerview.adapter = titleAdapter
        titleAdapter.setOnItemClickListener { adapter, view, position ->
            val item: JumpRe = titleAdapter.data[position]
            handleJump(item.jump_id)
        }

        // fillAfter keeps the strip at its end position once the animation finishes.
        translateAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_translate_top_to_bottom)

        translateAnimation?.fillAfter = true
        translateAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                mContainer.visibility = View.VISIBLE
            }

            // Three seconds after the animation ends, the strip is hidden, animationEnded is set
            // and home data is reloaded. That response restarts the animation, so the header
            // message keeps refreshing in this loop while the view lives.
            override fun onAnimationEnd(animation: Animation?) {
                HandlerCompat.postDelayed(
                    Handler(Looper.getMainLooper()),
                    Runnable {
                        // The synthetic view is null if the fragment's view was destroyed during
                        // the delay, which also stops the reload loop.
                        if (mContainer != null) {
                            mContainer.visibility = View.GONE
                            animationEnded = true
                            mViewModel.loadShouZhuanHome()
                        }
                    }, 0, 3000
                )
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        mContainer.startAnimation(translateAnimation)

        // First load; its response builds the tabs because animationEnded is still false.
        mViewModel.loadShouZhuanHome()
    }

    override fun initListener() {
        ll_balance.setOnClickListener(BalanceClickListener)
        ll_coins.setOnClickListener(CoinsClickListener)

        btn_withdraw.setOnClickListener(WithdrawClickListener)

        // The action depends on the current page and on the same five-page test as
        // updateTabSelection. On the task-more page it opens ZqlTaskDetailsActivity with a URL
        // whose sign is the MD5 of saleId, "-", user id, "&" and zql_key. On the search and demo
        // pages it shows AuditStatusDialog, and on the new-user and game pages it does nothing.
        btnAudit.setOnClickListener {
            if (fragments.size >= 5){
                when(viewpager.currentItem){
                    0 ,4->{
                    }
                    1 ->{
                        var url = "https://www.yapinweb.xyz/task/api/mytodo?saleId=" + ConfigManager.zql_saleId + "&pid=" + TokenManager.getUseID().toString() + "&sign=" + MD5Coder.encode(ConfigManager.zql_saleId + "-" + TokenManager.getUseID().toString()+ "&" + ConfigManager.zql_key)
                        var intent = Intent(context, ZqlTaskDetailsActivity::class.java)
                        var bundle = Bundle().apply {
                            putString("title", "title")
                            putString("url", url)
                        }
                        intent.putExtras(bundle)
                        activity?.startActivity(intent)
                    }

                    2 ,3->{
                        val dialog = AuditStatusDialog()
                        dialog.show(requireActivity())
                    }
                }
            }else {
                // Without the new-user tab every page shifts down by one. Page 0 opens the task
                // page, 1 and 2 show the dialog, and 3 (game) does nothing.
                when(viewpager.currentItem){
                    0 ->{
                        var url = "https://www.yapinweb.xyz/task/api/mytodo?saleId=" + ConfigManager.zql_saleId + "&pid=" + TokenManager.getUseID().toString() + "&sign=" + MD5Coder.encode(ConfigManager.zql_saleId + "-" + TokenManager.getUseID().toString()+ "&" + ConfigManager.zql_key)
                        var intent = Intent(context, ZqlTaskDetailsActivity::class.java)
                        var bundle = Bundle().apply {
                            putString("title", "title")
                            putString("url", url)
                        }
                        intent.putExtras(bundle)
                        activity?.startActivity(intent)
                    }
                    3 ->{
                    }

                    1 ,2->{
                        val dialog = AuditStatusDialog()
                        dialog.show(requireActivity())
                    }
                }
            }
        }
    }

    /**
     * Restarts the marquee on the notice text, which needs single-line mode, focus and a repeat
     * limit of -1 (repeat forever). It then reloads user info and steps back one page when the
     * game tab is showing.
     */
    override fun onFragmentResume(isViewDestroyed: Boolean?) {
        super.onFragmentResume(isViewDestroyed)

        tv_notice.ellipsize = TextUtils.TruncateAt.MARQUEE
        tv_notice.isSingleLine = true
        tv_notice.marqueeRepeatLimit = -1
        tv_notice.requestFocus()

        mViewModel.loadUserBaseInfo()

        // 停留在游戏页时切回前一页
        if (viewpager.currentItem == gameTabIndex){
            viewpager.currentItem = gameTabIndex - 1
        }
    }

    /**
     * Stops the strip animation when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (translateAnimation != null) {
            translateAnimation!!.cancel()
        }
    }

    /**
     * Code 99999 only refreshes user info. Any other code is treated as a jump id and routed, with
     * the event's Step, through handleJumpWithItem.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessageEx<Step>) {
        if (event.code == 99999) {
            mViewModel.loadUserBaseInfo()
        } else {
            handleJumpWithItem(event.code, event.data)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        // Shows coins in short form. 12345 becomes 12345 / 10000 = 1.2345, rounded to one place
        // and shown as 1.2W; 2500 shows 2.5K; below 1000 the raw string is shown. coin_balance
        // must parse as an integer, since toInt throws otherwise.
        mViewModel.userInfoEvent.observe(this, Observer{
            val coin_balance = it.coin_balance
            if (coin_balance.toInt() >= 10000) {
                tv_coins.text = ArithUtils.round(coin_balance.toDouble() / 10000, 1).toString() + "W"
            } else if (coin_balance.toInt() >= 1000) {
                tv_coins.text = ArithUtils.round(coin_balance.toDouble() / 1000, 1).toString() + "K"
            } else {
                tv_coins.text = coin_balance
            }

            tv_balance.text = it.balance

            GlideEngine.createGlideEngine()
                .loadhead(requireActivity(), it.headimgurl, img_head)
        })


        // Every home response updates the strip's head image and message, stores a time duration
        // and restarts the strip animation. Only while animationEnded is false does it go on to
        // rebuild the notice, tabs, pages and pager adapter.
        mViewModel.shouZhuanHomeEvent.observe(this, Observer {
         homeData =   it

            GlideEngine.createGlideEngine()
                .loadhead(requireActivity(), homeData!!.msg.headImg, view_head)
            view_title.text = homeData!!.msg.msg

            if (homeData!!.modules != null) {
                // Reads steps[1], so module1 must have at least two steps whenever modules is
                // present.
                SPUtils.getInstance().put("key_time_duration", homeData!!.modules.module1.steps[1].time_duration)
            }

            mContainer.startAnimation(translateAnimation)
            if (animationEnded) {
                return@Observer
            }

            // A horn_status of "1" shows the notice bar; any other value hides it.
            box_notice.visibility = if (homeData!!.horn_status == "1") View.VISIBLE else View.GONE
            tv_notice.text = homeData!!.horn_msg

            // Clears the old pages and tab views before rebuilding them.
            fragments.clear()
            sc_box.removeAllViews()

            // Each unlimited entry's id picks its tab view and page. The indices depend on list
            // size, not position. With four entries they come out 0, 1, 2, 3; with three (no id
            // 1), task-more is 0, search 1 and demo 2.
            for (i in homeData!!.unlimited.indices) {
                tabTitles += homeData!!.unlimited[i].name
                when (homeData!!.unlimited[i].id) {
                    1 -> {
                        homeTabIndex = 0
                        val title = layoutInflater.inflate(R.layout.lorrorix_scbox_home_title, sc_box, false)
                        title.findViewById<TextView>(R.id.tab_tv_one).text =
                            homeData!!.unlimited[i].name
                        title.findViewById<TextView>(R.id.tab_tag).visibility = View.VISIBLE
                        title.findViewById<TextView>(R.id.tab_tag).text = "新手必做"
                        title.findViewById<TextView>(R.id.tab_tag)
                            .setBackgroundResource(R.drawable.lorrorix_bg_home_title_tag)
                        sc_box.addView(title)

                        fragments.add(HomeTaskFragment.newInstance(homeData!!.modules))
                    }
                    2 -> {
                        taskMoreTabIndex = if (homeData!!.unlimited.size > 3) 1 else 0
                        val title = layoutInflater.inflate(R.layout.lorrorix_scbox_home_title, sc_box, false)
                        title.findViewById<TextView>(R.id.tab_tv_one).text =
                            homeData!!.unlimited[i].name
                        title.findViewById<TextView>(R.id.tab_tag).visibility = View.VISIBLE
                        title.findViewById<TextView>(R.id.tab_tag).text = "任务多"
                        title.findViewById<TextView>(R.id.tab_tag)
                            .setBackgroundResource(R.drawable.lorrorix_bg_home_title_tag_task_more)
                        sc_box.addView(title)

                        fragments.add(CrowdsourcingTaskFragment.newInstance("2"))
                    }
                    3 -> {
                        searchTabIndex = if (homeData!!.unlimited.size > 3) 2 else 1
                        val title = layoutInflater.inflate(R.layout.lorrorix_scbox_home_title, sc_box, false)
                        title.findViewById<TextView>(R.id.tab_tv_one).text =
                            homeData!!.unlimited[i].name
                        title.findViewById<TextView>(R.id.tab_tag).visibility = View.INVISIBLE
                        title.findViewById<TextView>(R.id.tab_tag).text = ""
                        sc_box.addView(title)

                        fragments.add(SearchTaskFragment2.newInstance("3"))
                    }
                    4 -> {
                        demoTabIndex = if (homeData!!.unlimited.size > 3) 3 else 2
                        val title = layoutInflater.inflate(R.layout.lorrorix_scbox_home_title, sc_box, false)
                        title.findViewById<TextView>(R.id.tab_tv_one).text =
                            homeData!!.unlimited[i].name
                        title.findViewById<TextView>(R.id.tab_tag).visibility = View.INVISIBLE
                        title.findViewById<TextView>(R.id.tab_tag).text = ""
                        sc_box.addView(title)

                        fragments.add(DemoTaskFragment.newInstance("4"))
                    }
                }
            }

            // The shortcut grid is filled here, so it too is only set on a tab build.
            titleAdapter.setList(homeData!!.jumpRes)

            // The game tab always comes last, after all unlimited entries. With four entries
            // gameTabIndex is 4 and fragments reaches 5.
            gameTabIndex = homeData!!.unlimited.size
            val title = layoutInflater.inflate(R.layout.lorrorix_scbox_home_title, sc_box, false)
            title.findViewById<TextView>(R.id.tab_tv_one).text =
                "多游游戏"
            title.findViewById<TextView>(R.id.tab_tag).visibility = View.INVISIBLE
            title.findViewById<TextView>(R.id.tab_tag).text = ""
            sc_box.addView(title)
            fragments.add(DuoYouGameFragment.newInstance())


            // Sets the initial audit and new-task state for page 0 with the same five-page rule as
            // updateTabSelection, then shows page 0's indicator.
            if (fragments.size == 5){
                btnAudit.visibility = View.GONE
                box_new_task.visibility = View.VISIBLE
            }else{
                btnAudit.visibility = View.VISIBLE
                box_new_task.visibility = View.GONE
            }

            (sc_box.getChildAt(0) as LinearLayout).getChildAt(2).visibility = View.VISIBLE
            val pagerAdapter =
                BaseFragmentAdapter(childFragmentManager, fragments, tabTitles)
            viewpager.adapter = pagerAdapter
            // A limit equal to the page count keeps every page attached while paging.
            viewpager.offscreenPageLimit = fragments.size
            // Each tab view switches the pager to its own index, which then triggers
            // onPageSelected for styling.
            for (i in 0 until sc_box.childCount) {
                sc_box.getChildAt(i).setOnClickListener { viewpager.currentItem = i }
            }
        })
    }

    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * The !! throws if the factory's getInstance returns null.
     */
    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }


    /**
     * Code 6001 returns to the first page and 6002 reloads user info; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        when (eventMessage.code) {
            6001 -> {
                viewpager.setCurrentItem(0)
            }
            6002 -> {
                mViewModel?.loadUserBaseInfo()
            }
        }
    }

    /**
     * Lets the next view's first home response rebuild the tabs; the companion indices keep their
     * old values until then.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        animationEnded = false
    }

    override fun onBindVariableId(): Int {
        return 0
    }
}
