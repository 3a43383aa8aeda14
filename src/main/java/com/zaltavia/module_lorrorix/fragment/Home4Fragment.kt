/*
 * Drives a home screen that shows the user's ID, balance and avatar, withdraw shortcuts, an
 * ad-driven progress bar, an app-store task recommendation, and a tab strip (sc_box) over a
 * ViewPager of task pages built from server data. Each time the fragment becomes visible it asks
 * HomeViewModel to reload index and user data. The LiveData observers in initViewObservable then
 * fill the views and, once per view, build the tabs and pages. The openId field is set from index
 * data or from a WeChat login, and it decides whether the price buttons start a login or open the
 * withdraw screen. The tab strip and pager stay in step through selectTab, the tab click listeners
 * and EventBus messages.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWxReq
import com.zaltavia.frame.api.bean.CurBindInfoRsp
import com.zaltavia.frame.api.bean.DeviceIdDada
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.OpenIdReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.listener.SimplePageChangeListener
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_task.activity.ZqlTaskDetailsActivity
import com.zaltavia.module_lorrorix.adapter.Withdraw2Adapter
import com.zaltavia.module_lorrorix.data.ShouZhuanHomeData
import com.zaltavia.module_lorrorix.data.WithdrawInfoData
import com.zaltavia.module_lorrorix.decoration.LorrorixSearchItemDecoration
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.AuditStatusNewDialog as AuditStatusDialog
import com.zaltavia.module_lorrorix.widget.WechatTipsDialog
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.MyButton
import com.zaltavia.view.dialog.ChangeWxDialog
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.api.AppApi
import ad.duoyou.DuoyouAdManager
import app.core.tools.device.DeviceIdHelper
import kotlinx.android.synthetic.main.lorrorix_fragment_home4.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A simple [BaseMvvmFragment] subclass.
 * Use the [Home4Fragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class Home4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Incremented on every onPageSelected call, before the consecutive layout is scrolled.
     */
    var pageSelectCount = 0
    /**
     * Counts how many times showRecommendTask has filled in a recommended task.
     */
    var taskCount = 0
    var shouZhuanHomeData: ShouZhuanHomeData? = null
    /**
     * Guards the one-time tab and pager build in the index observer. onDestroyView resets it so
     * that a recreated view builds its tabs again.
     */
    private var dataLoaded = false
    /**
     * Tab titles appended in server order. They are handed to BaseFragmentAdapter alongside
     * fragments, so index i of both arrays describes the same page.
     */
    private var titles: Array<String> = arrayOf()


    /**
     * Attached to recycler in initData and filled by loadWithdrawInfo with the rules list from the
     * withdraw info response.
     */
    val withdrawAdapter = Withdraw2Adapter(arrayListOf())
    /**
     * ViewPager pages, one per recognized tab id. Index i matches child i of sc_box, which the tab
     * click listeners and selectTab rely on.
     */
    val fragments = ArrayList<Fragment>()
    /**
     * Empty while no WeChat account is bound. It is overwritten on every index emission and in
     * loginWithWechat as soon as authorization returns an openid.
     */
    var openId = ""
    /**
     * The three price keys are passed as the route argument when opening the withdraw screen;
     * btn_withdraw also uses priceKey1.
     */
    var priceKey1 = ""
    var priceKey2 = ""
    var priceKey3 = ""

    /**
     * The video fields are static, so other classes can read the latest values without a fragment
     * instance; each index emission overwrites them.
     */
    companion object {
        @JvmStatic
        fun newInstance() = Home4Fragment()

        @JvmStatic
        var newUserVideo1 = ""

        @JvmStatic
        var newUserVideo2 = ""

        @JvmStatic
        var newUserVideo3 = ""
    }

    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * The !! turns a null factory from getInstance into a NullPointerException during view-model
     * creation.
     */
    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The synthetic view references belong to the destroyed view, so tabs must be rebuilt on
        // the next view; clearing the flag allows that.
        dataLoaded = false
    }

    override fun onBindVariableId(): Int {
        return 0
    }

    override fun onBindLayout(): Int {
        return R.layout.lorrorix_fragment_home4
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Each label is built by concatenating replaceText results with fixed text; the same
        // pattern recurs for toasts, tab titles and report names below.
        btnWithdrawDeposit.text = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        tv_fast_tx1.text = "快捷" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        tv_fast_tx2.text = "快捷" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        tv_tx1.text =
            ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e") + ReplaceLetterUtils.replaceText(
                "tx_t"
            ) + ReplaceLetterUtils.replaceText("tx_x") + "到" + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText(
                "wx_x"
            ) + ReplaceLetterUtils.replaceText("zh_z") + ReplaceLetterUtils.replaceText("zh_h") + "，请先绑定微信"

        // Visible by default; selectTab hides it only when page 3 is selected.
        btnAudit.visibility = View.VISIBLE
        // Vertical withdraw-rule list with 5dp spacing supplied by the item decoration.
        val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recycler.layoutManager = linearLayoutManager
        recycler.addItemDecoration(LorrorixSearchItemDecoration(DensityUtils.dp2px(5f)))
        recycler.adapter = withdrawAdapter

        // Keeps the tab strip in step with swipes. selectTab restyles the tabs, and smoothScrollTo
        // scrolls the horizontal strip so the selected tab's left edge sits at the start.
        viewpager.addOnPageChangeListener(object : SimplePageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectTab(position)
                scrollview.smoothScrollTo(sc_box.getChildAt(position).left, 0)
                pageSelectCount++
                if (pageSelectCount != 0) {
                    // Scrolls the outer consecutive layout to the tab strip with an offset of 30,
                    // so a page change brings the tabs into view.
                    mConsecutiveLayout.smoothScrollToChildWithOffset(scrollview, 30)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })

        // The bar starts at 10dp. The sticky listener below mutates this same params object and
        // reassigns it, because reassigning layoutParams is what makes the new height take effect.
        val params = view_bar.layoutParams
        params.height = DensityUtils.dp2px(10f)
        view_bar.layoutParams = params

        // More than one permanently sticky child is treated as the header being pinned. In that
        // case a spacer is shown, the bar is sized to the status-bar height, and both backgrounds
        // turn white. Otherwise the bar returns to 10dp and transparent.
        mConsecutiveLayout.setOnPermanentStickyChangeListener {
            if (it.size > 1) {
                view_splace.visibility = View.VISIBLE
                params.height = ScreenUtils.getStatusHeight()
                view_bar.layoutParams = params
                LogUtils.e(
                    "------ScreenUtils-heght-->", ScreenUtils.getStatusHeight().toString() + "----"
                )
                scrollview.setBackgroundColor(Color.parseColor("#FFFFFF"))
                view_bar.setBackgroundColor(Color.parseColor("#FFFFFF"))

            } else {
                view_splace.visibility = View.GONE
                params.height = DensityUtils.dp2px(10f)
                view_bar.layoutParams = params
                scrollview.setBackgroundColor(Color.TRANSPARENT)
                view_bar.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        // Posted so that it runs after layout, when scrollview.height has been measured; the pager
        // then sizes its pages to that height.
        scrollview.post {
            viewpager.setAdjustHeight(scrollview.height)
        }
    }

    override fun initListener() {
        // The finger image pulses from the moment the listeners are wired.
        val ivFinger = requireView().findViewById<ImageView>(R.id.iv_finger)
        startScaleAnimation(ivFinger)
        requireView().findViewById<MyButton>(R.id.btnWithdrawDeposit).setOnClickListener {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity", "")
        }
        requireView().findViewById<ImageView>(R.id.btn_withdraw_record).setOnClickListener {
            RouteNavigator.navigate(
                "/moduleWithdraw/WithdrawRecordActivity", ""
            )
        }

        // With no openId, a click starts the WeChat login. With an openId, the balance text is
        // parsed and must be strictly above 0.3. For example, "0.31" navigates with priceKey1,
        // while "0.30" only shows the shortfall toast.
        requireView().findViewById<FrameLayout>(R.id.btn_price_1).setOnClickListener {
            if (TextUtils.isEmpty(openId)) {
                loginWithWechat()
            } else {
                if (tv_balance.text.toString().toDouble() > 0.3) {
                    RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity", priceKey1)
                } else {
                    ToastUtil.showToast(
                        ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText(
                            "ye_e"
                        ) + "不足，请完成更多" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                            "rw_w"
                        )
                    )
                }
            }
        }
        // Same rule as the first price button, but navigates with priceKey2.
        requireView().findViewById<FrameLayout>(R.id.btn_price_2).setOnClickListener {
            if (TextUtils.isEmpty(openId)) {
                loginWithWechat()
            } else {
                if (tv_balance.text.toString().toDouble() > 0.3) {
                    RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity", priceKey2)
                } else {
                    ToastUtil.showToast(
                        ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText(
                            "ye_e"
                        ) + "不足，请完成更多" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                            "rw_w"
                        )
                    )
                }
            }
        }
        // Same rule as the first price button, but navigates with priceKey3.
        requireView().findViewById<FrameLayout>(R.id.btn_price_3).setOnClickListener {
            if (TextUtils.isEmpty(openId)) {
                loginWithWechat()
            } else {
                if (tv_balance.text.toString().toDouble() > 0.3) {
                    RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity", priceKey3)
                } else {
                    ToastUtil.showToast(
                        ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText(
                            "ye_e"
                        ) + "不足，请完成更多" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                            "rw_w"
                        )
                    )
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_balance).setOnClickListener {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawRecordActivity", "")
        }
        // Reruns the installed-store check, which can refresh the recommended task with a new
        // random pick.
        requireView().findViewById<LinearLayout>(R.id.ll_exchange).setOnClickListener {
            launchAppMarket()
        }
        // Opens the settings screen; the row itself is shown by onFragmentVisible only while the
        // usage-stats permission is missing.
        requireView().findViewById<LinearLayout>(R.id.ll_open_permission).setOnClickListener {
            AppInfoUtils.startSettingActivity(requireActivity())
        }

        // A full bar goes straight to the withdraw screen. Otherwise, each click creates a new
        // AdLoader and loads a rewarded ad.
        requireView().findViewById<MyButton>(R.id.btn_withdraw).setOnClickListener {
            if (progress.progress == progress.max) {
                RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity", priceKey1)
            } else {
                val rewardAd = AdLoader(requireActivity())
                rewardAd.loadAd()
                // Every preload callback is empty, so preloading has no visible effect here.
                rewardAd.setPreloadListener(object : AdLoader.RewardListener {
                    override fun fail() {

                    }

                    override fun onCsjShow() {

                    }

                    override fun onCsjSuccess() {

                    }

                    override fun onGdtSuccess() {

                    }

                    override fun onSigmobSuccess() {

                    }

                    override fun onSigmobShow() {

                    }

                    override fun onRsSuccess() {

                    }

                    override fun onRsShow() {

                    }

                    override fun onReward() {

                    }

                    override fun onGdtShow() {

                    }

                })

                // Each of the four success callbacks advances the view-model's ad progress, which
                // the adProgressEvent observer turns into one step of the bar. It also reports one
                // completion under a distinct string code per callback; the other callbacks do
                // nothing.
                rewardAd.setRewardListener(object : AdLoader.RewardListener {
                    override fun onCsjSuccess() {
                        viewModel.addAdProgress()
                        ReportManager.reportAdComplete("1", 1)
                    }

                    override fun onGdtSuccess() {
                        viewModel.addAdProgress()
                        ReportManager.reportAdComplete("2", 1)
                    }

                    override fun onSigmobSuccess() {
                        viewModel.addAdProgress()
                        ReportManager.reportAdComplete("3", 1)
                    }

                    override fun onRsSuccess() {
                        viewModel.addAdProgress()
                        ReportManager.reportAdComplete("4", 1)
                    }

                    override fun fail() {

                    }

                    override fun onCsjShow() {

                    }

                    override fun onSigmobShow() {

                    }

                    override fun onReward() {

                    }

                    override fun onGdtShow() {

                    }

                    override fun onRsShow() {

                    }
                })
            }
        }

        requireView().findViewById<MyButton>(R.id.btnGoBind).setOnClickListener {
            loginWithWechat()
        }
        // The action depends on the current page: pages 0 and 2 show the audit-status dialog, page
        // 1 opens a signed task page, and any other page does nothing.
        btnAudit.setOnClickListener {
            when (viewpager.currentItem) {
                0 -> {
                    AuditStatusDialog().show(requireActivity())
                }
                1 -> {
                    val saleId = ConfigManager.zql_saleId
                    val pid = TokenManager.getUseID().toString()
                    val key = ConfigManager.zql_key
                    // The sign is the MD5 of "saleId-pid&key". For example, saleId "s", user ID 42
                    // and key "k" give MD5("s-42&k"), sent in the query next to saleId and pid.
                    var sign = saleId + "-" + pid + "&" + key
                    sign = MD5Coder.encode(sign)
                    val taskUrl = "https://www.yapinweb.xyz/task/api/mytodo?saleId=$saleId&pid=$pid&sign=$sign"
                    // The task page is opened in ZqlTaskDetailsActivity with "title" and "url"
                    // extras.
                    val intent = Intent(context, ZqlTaskDetailsActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("title", "title")
                    bundle.putString("url", taskUrl)
                    intent.putExtras(bundle)
                    activity?.startActivity(intent)
                }
                2 -> {
                    AuditStatusDialog().show(requireActivity())
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        // The label uses progress + 1 before the bar is incremented, so the text and the bar
        // agree. For example, at 2 of 5 the label reads "3/5…" and the bar moves to 3. The button
        // text switches only when the bar reaches max.
        viewModel.adProgressEvent().observe(this, Observer {
            tv_progress.text =
            "${progress.progress + 1}/${progress.max}，完成后立即" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
            progress.progress = progress.progress + 1
            btn_withdraw.text = if (progress.progress == progress.max) "去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") else "去完成"
        })

        viewModel.userInfoData().observe(this, Observer {
            tv_ueser_id.text = "ID：${it.id}"
            tv_balance.text = it.balance
            GlideEngine.createGlideEngine().loadhead(requireActivity(), it.headimgurl, img_head)
        })

        // Video links, openId and the new-task box refresh on every emission. Everything after the
        // dataLoaded check runs only once per view.
        viewModel.indexData().observe(this, Observer {
            newUserVideo1 = it.new_user_video1
            newUserVideo2 = it.new_user_video2
            newUserVideo3 = it.new_user_video3
            openId = it.openid

            // The bind prompt stays visible only while the server reports no openid.
            box_new_task.visibility = if (TextUtils.isEmpty(it.openid)) View.VISIBLE else View.GONE
            if (dataLoaded) {
                return@Observer
            }

            // The guide is shown only when the user has no withdrawal and the stored
            // "key_receive_package" value is nonzero. Because of alwaysShow(true), the "guide1"
            // label does not stop it from showing again on a later build.
            if (!it.has_withdraw) {//未提现过
                val mIndicatorOptions = HighlightOptions.Builder()
                    .setOnHighlightDrewListener { _, _ -> }
                    .build()
                val lastTime = SPUtils.getInstance().get("key_receive_package", 0L)
                if (lastTime != 0L) {
                    NewbieGuide.with(this).setLabel("guide1")//设置标记，避免重复显示
                        .alwaysShow(true)
                        .addGuidePage(
                            GuidePage.newInstance()
                                .addHighLight(ll_balance, HighLight.Shape.ROUND_RECTANGLE, 15, 20, mIndicatorOptions)//添加高亮的view
                                .setLayoutRes(R.layout.view_guide_simple, R.id.btn_ok, R.id.i_know)
                                .setOnLayoutInflatedListener { _, _ -> }
                        ).show()
                }
            }


            // Old pages and tab views are cleared before rebuilding so that they do not pile up.
            fragments.clear()
            sc_box.removeAllViews()
            // Each id maps to one tab and one page: 1 search, 2 demo, 3 crowdsourcing, 4 DuoYou
            // game. Any other id is skipped, so positions follow only recognized ids. For example,
            // order [2, 1, 5] yields the demo page at 0 and search at 1.
            for (i in 0 until it.order.size) {
                val tabId = it.order[i]

                if (tabId == 1) {
                    titles += "搜索" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")
                    addTab("搜索" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"), R.drawable.lorrorix_bg_home_title_tag)
                    fragments.add(SearchTaskFragment.newInstance("3"))

                } else if (tabId == 2) {
                    titles += "试玩" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")
                    addTab("试玩" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"), R.drawable.lorrorix_bg_home_title_tag_task_more)
                    fragments.add(DemoTaskFragment.newInstance("4"))

                } else if (tabId == 3) {
                    titles += "众包" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")
                    addTab("众包" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"), null)
                    fragments.add(CrowdsourcingTaskFragment.newInstance("2"))
                } else if (tabId == 4) {
                    titles += "多游游戏"
                    addTab("多游游戏", null)
                    fragments.add(DuoYouGameFragment.newInstance())
                }

            }

            // Marks the first tab's tag (child 2) as the initial selection; this expects at least
            // one recognized id, so that child 0 exists.
            val tab_one = sc_box.getChildAt(0) as LinearLayout
            tab_one.getChildAt(2).visibility = View.VISIBLE

            // Uses childFragmentManager so the pages are nested inside this fragment.
            val pagerAdapter = BaseFragmentAdapter(this.childFragmentManager, fragments, titles)
            viewpager.adapter = pagerAdapter


           // Setting the limit to the page count keeps every page alive instead of recreating
           // pages while swiping.
           viewpager.offscreenPageLimit = fragments.size

            for (i in 0 until sc_box.childCount) {
                // Setting the pager item fires onPageSelected, which restyles the tabs through
                // selectTab.
                sc_box.getChildAt(i).setOnClickListener {
                    viewpager.setCurrentItem(i)
                }
            }
            dataLoaded = true
        })

    }

    /**
     * Inflates without attaching, because the false flag keeps sc_box's layout params while
     * addView attaches it. The tag starts hidden and empty, and a background is set only when one
     * is given. selectTab relies on child 1 being the title TextView and child 2 the tag.
     */
    private fun addTab(title: String, tagBackground: Int?) {

        val view = layoutInflater.inflate(R.layout.lorrorix_scbox_home_title, sc_box, false)
        view.findViewById<TextView>(R.id.tab_tv_one).text = title

        view.findViewById<TextView>(R.id.tab_tag).visibility = View.GONE
        view.findViewById<TextView>(R.id.tab_tag).text = ""
        if (tagBackground != null) {
            view.findViewById<TextView>(R.id.tab_tag).setBackgroundResource(tagBackground)
        }

        sc_box.addView(view)
    }

    /**
     * Runs on every visibility. Both reloads go out, but the index observer rebuilds tabs only on
     * the first result per view. Page 3 is switched to page 2.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        viewModel.loadIndexData()
        viewModel.loadUserInfo()

        if (viewpager.currentItem == 3) {
            viewpager.currentItem = 2
        }


        // The permission row is hidden once usage-stats access is granted. Without access it is
        // shown only while the recommended-task row is visible; otherwise it is left as it is.
        if (AppInfoUtils.hasUsageStatsPermission()) {
            ll_open_permission.visibility = View.GONE
        } else {//未开启权限，且有推荐任务，就显示权限引导
            if (ll_recommend_task.visibility == View.VISIBLE) {
                ll_open_permission.visibility = View.VISIBLE
            }
        }
        // After 3000 ms the app-store check runs, which may fill the recommended-task row.
        postDelayed(3000) {
            launchAppMarket()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {

        // Codes 6003, 6004 and 6005 select pages 0, 1 and 2; any other code is ignored. The
        // handler runs on the main thread, as the pager requires.
        when (message.getCode()) {
            6003 -> {
                viewpager.currentItem = 0
            }
            6004 -> {
                viewpager.currentItem = 1
            }
            6005 -> {
                viewpager.currentItem = 2
            }
        }
    }


    @SuppressLint("CheckResult")
    private fun bindWechat(flag: Int, headimg: String, req: BindWxReq) {
        // The request object is serialized into a JSON body. The header sign is the MD5 of that
        // JSON followed by its length; for example, "{}" is signed as MD5("{}2").
        val param = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val bindWxSign = MD5Coder.encode(param + param.length)
        val api = RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
        api.bindWx(bindWxSign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<Any>>() {
                override fun onNext(t: RespDTO<Any>) {
                    // Flag 0 confirms the binding, hides the prompt and reloads index data so that
                    // openId refreshes. Flag 1 clears the token and sends the user to the
                    // restart-login screen with the head image. Other flags do nothing.
                    when (flag) {
                        0 -> {
                            ToastUtil.showToast("恭喜绑定成功，可发起" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x"))
                            this@Home4Fragment.view?.findViewById<LinearLayout>(R.id.box_new_task)?.visibility = View.GONE
                            viewModel.loadIndexData()
                        }
                        1 -> {
                            TokenManager.saveToken("")
                            RouteNavigator.navigate(
                                "/moduleWithdraw/RestartLoginActivity", headimg
                            )
                        }
                    }
                }
            })
    }


    /**
     * Uses the same body-plus-length signing with no request object. It shows the withdraw section
     * only when the response has rules, and hides it otherwise.
     */
    private fun loadWithdrawInfo() {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val licenseSign = MD5Coder.encode(params + params.length)
        val withdrawApi = RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
        withdrawApi.getWithdrawInfo(licenseSign, body)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<WithdrawInfoData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<WithdrawInfoData>>) {

                    if (dto.data.busData.rules.isNotEmpty()) {
                        withdrawAdapter.setList(dto.data.busData.rules)
                        requireView().findViewById<LinearLayout>(R.id.ll_lorrorix_withdraw).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_lorrorix_withdraw).visibility =
                            View.GONE
                    }
                }
            })
    }

    fun loginWithWechat() {
        // Starts WeChat authorization through the tips dialog; cancel, error and start are
        // ignored.
        WechatTipsDialog.show(requireActivity(), object : UMAuthListener {
            @SuppressLint("CheckResult")
            override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                LogUtils.e("data", data.keys.toString())
                // openid is required, and !! throws if it is missing. openId is stored before the
                // server query, so the price buttons treat the user as bound from this point on.
                val openid = data["openid"]!!
                openId = openid
                val nickname = data["name"]
                val profileImg = data["profile_image_url"]
                // Only "男" maps to 1; any other value, including a missing one, maps to 2.
                val sex = if (data["gender"] == "男") 1 else 2
                val params =
                    RetrofitManager.getInstance().getParams(OpenIdReq(openid))
                val body =
                    RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                val sign = MD5Coder.encode(params + params.length)
                val appApi =
                    RetrofitManager.getInstance().getmRetrofit().create(
                        AppApi::class.java
                    )
                appApi.queryBindWechat(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<CurBindInfoRsp>>() {
                        @SuppressLint("CheckResult")
                        override fun onNext(dto: RespDTO<CurBindInfoRsp>) {
                            // An empty result means the WeChat account is unbound, so it is bound
                            // to the current user with flag 0, and profileImg must be present for
                            // the !! to pass. A non-empty result opens ChangeWxDialog instead.
                            if (dto.data.busData.isEmpty()) {
                                bindWechat(
                                    0,
                                    profileImg!!,
                                    BindWxReq(
                                        openid,
                                        TokenManager.getUseID()
                                            .toString(),
                                        GsonUtil.GsonToBean(
                                            DeviceIdHelper.getDeviceIdJson(context),
                                            DeviceIdDada::class.java
                                        ),
                                        nickname,
                                        profileImg,
                                        sex
                                    )
                                )
                            } else {
                                ChangeWxDialog.show(
                                    context!!,
                                    object :
                                        ChangeWxDialog.ChangeWxDialogListener {
                                        override fun clickChangeWx() {
                                            // Choosing to change restarts the whole authorization
                                            // flow recursively.
                                            loginWithWechat()
                                        }

                                        override fun clickLoginOrigin() {
                                            // Binds with flag 1 using the first existing binding's
                                            // id, nickname and head image, with sex fixed at 1,
                                            // which ends in the restart-login navigation.
                                            bindWechat(
                                                1,
                                                dto.data.busData[0].headimgurl,
                                                BindWxReq(
                                                    openid,
                                                    dto.data.busData[0].id,
                                                    GsonUtil.GsonToBean(
                                                        DeviceIdHelper.getDeviceIdJson(context),
                                                        DeviceIdDada::class.java
                                                    ),
                                                    dto.data.busData[0].nickname,
                                                    dto.data.busData[0].headimgurl,
                                                    1
                                                )
                                            )
                                        }
                                    })
                            }
                        }
                    })
            }

            override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
            }

            override fun onStart(p0: SHARE_MEDIA?) {
            }
        })
    }

    /**
     * Scales from 0.7 to 1 over 1500 ms and back, forever. With no pivot given, the scale is
     * anchored at the view's top-left corner.
     */
    private fun startScaleAnimation(target: ImageView) {
        val animation = ScaleAnimation(
            0.7f, 1f,  // Start and end values for the X axis scaling
            0.7f, 1f,  // Start and end values for the Y axis scaling
        )
        animation.duration = 1500
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        target.startAnimation(animation)
    }


    /**
     * Checks a fixed, ordered list of store packages, and the first installed one wins. Its label
     * is what showRecommendTask matches against each task's desc. If none is installed, nothing
     * changes.
     */
    private fun launchAppMarket() {
        if (AppInfoUtils.isAppInstalled(context, "com.huawei.appmarket")) {
            showRecommendTask("com.huawei.appmarket", "华为")
        } else if (AppInfoUtils.isAppInstalled(context, "com.oppo.market")) {
            showRecommendTask("com.oppo.market", "oppo")
        } else if (AppInfoUtils.isAppInstalled(context, "com.bbk.appstore")) {
            showRecommendTask("com.bbk.appstore", "vivo")
        } else if (AppInfoUtils.isAppInstalled(context, "com.xiaomi.market")) {
            showRecommendTask("com.xiaomi.market", "小米")
        } else if (AppInfoUtils.isAppInstalled(context, "com.tencent.android.qqdownloader")) {
            showRecommendTask("com.tencent.android.qqdownloader", "应用宝")
        }
    }

    /**
     * 应用商店搜索推荐任务
     */
    @SuppressLint("SetTextI18n")
    private fun showRecommendTask(packageName: String, desc: String) {
        // Without an OAID or a device id no task list is requested, and the recommended-task,
        // permission and finger views are hidden.
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.deviceId)) {
            ll_recommend_task.visibility = View.GONE
            ll_open_permission.visibility = View.GONE
            iv_finger.visibility = View.GONE
        } else {
            try {
                val apiDataHelper = ApiDataHelper.getInstance(Utils.getAppContext())
                apiDataHelper?.getTaskList(
                    Utils.getAppContext(),
                    1,
                    10000,
                    object : ApiDataCallBack<ClientSampleTaskDataList> {
                        @SuppressLint("SetTextI18n")
                        override fun success(p0: Int, p1: ClientSampleTaskDataList) {
                            // Tasks are kept only if they are not cpl, not easy and not of
                            // taskType 1, with a null taskType counted as 0. The rest are then
                            // narrowed to those whose desc equals the store label.
                            val list = p1.list
                            val dataList = ArrayList<ClientSampleTaskData>()
                            list.stream().filter {
                                !(it.cpl || it.easy || (it.taskType?.toInt()
                                    ?: 0) == 1)
                            }.forEach { dataList.add(it) }

                            if (dataList.isNotEmpty()) {
                                val recommendDataList = ArrayList<ClientSampleTaskData>()
                                dataList.stream()
                                    .filter { it -> it.desc == desc }
                                    .forEach { recommendDataList.add(it) }
                                if (recommendDataList.isNotEmpty()) {
                                    // The index is picked once, so the price shown and the task
                                    // opened on click are the same item.
                                    val index = (0 until recommendDataList.size).random()
                                    // The callback can arrive after the view is gone, and
                                    // requireView would then throw.
                                    if (this@Home4Fragment.view == null) return
                                    requireView().findViewById<TextView>(R.id.tv_recommend_task_title).text =
                                        desc + "应用商店搜索" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                                            "rw_w"
                                        )
                                    requireView().findViewById<TextView>(R.id.tv_recommend_task_price).text =
                                        "+" + recommendDataList[index].showMoney.toString() + recommendDataList[index].cybermoneyName
                                    requireView().findViewById<TextView>(R.id.tv_recommend_task_go_earn)
                                        .setOnClickListener {
                                            val item = recommendDataList[index]
                                            // Opens the CPL detail screen for cpl items, and
                                            // otherwise the regular detail screen with type and
                                            // id; both require the fragment's context to be an
                                            // Activity.
                                            if (item.cpl) {
                                                MokuHelper.startMokuCPLDetailActivity(
                                                    context as Activity,
                                                    item.taskDataId.toInt(),
                                                    null
                                                )
                                            } else {
                                                MokuHelper.startMokuDetailActivity(
                                                    context as Activity,
                                                    item.taskType.toInt(),
                                                    item.taskDataId.toInt()
                                                )
                                            }
                                        }
                                    taskCount++
                                }
                            }
                        }

                        @SuppressLint("SetTextI18n")
                        override fun error(p0: Int, p1: String?) {
                            // A list error hides the same three views as the missing-id case.
                            ll_recommend_task.visibility = View.GONE
                            ll_open_permission.visibility = View.GONE
                            iv_finger.visibility = View.GONE
                        }
                    })

            } catch (e: Exception) {
                // Any exception thrown while requesting the list falls back to hiding the three
                // views.
                ll_recommend_task.visibility = View.GONE
                ll_open_permission.visibility = View.GONE
                iv_finger.visibility = View.GONE
            }

        }

    }

    /**
     * Every tab is reset to normal text with a hidden tag, and then the given position is made
     * bold with a visible tag; the position must be an existing child index.
     */
    fun selectTab(position: Int) {
        val count = sc_box.childCount
        for (i in 0 until count) {
            val child = sc_box.getChildAt(i) as LinearLayout
            val tv = child.getChildAt(1) as TextView
            tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            val tabTag = child.getChildAt(2)
            tabTag.visibility = View.INVISIBLE
        }

        val tab = sc_box.getChildAt(position) as LinearLayout
        val tv = tab.getChildAt(1) as TextView
        tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val tabTag = tab.getChildAt(2)
        tabTag.visibility = View.VISIBLE

        // Positions 0 to 2 show btnAudit and report an action. Position 3 reports, hides btnAudit
        // and shows the DuoYou ad list. Higher positions get only the styling.
        when (position) {
            0 -> {
                btnAudit.visibility = View.VISIBLE
                ReportManager.reportAction("点击搜索" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
            }
            1 -> {
                btnAudit.visibility = View.VISIBLE
                ReportManager.reportAction("点击众包" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
            }
            2 -> {
                btnAudit.visibility = View.VISIBLE
                ReportManager.reportAction("点击试玩" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
            }
            3 -> {
                ReportManager.reportAction("点击游戏" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w"))
                btnAudit.visibility = View.GONE
                DuoyouAdManager.instance.showAdList()
            }
        }
    }

}
