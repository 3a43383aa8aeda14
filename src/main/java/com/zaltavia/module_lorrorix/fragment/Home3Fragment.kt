/*
 * Shows a home screen with the user's ID, avatar and balance, three fixed withdraw buttons, a
 * progress bar advanced by reward videos, and a tab strip over a ViewPager. The tabs and their
 * child fragments are built from the order list in the view model's index data. observeViewModel
 * registers the observers first. Each onFragmentVisible then asks the view model to reload user
 * and index data, and the observers fill the views when results arrive. The openid field is shared
 * by the index observer, the bind dialog and the price buttons. The dataLoaded flag makes the tab
 * strip build once per view.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.iterator
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.BindWxReq
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.listener.SimplePageChangeListener
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_task.activity.ZqlTaskDetailsActivity
import com.zaltavia.module_lorrorix.data.ShouZhuanHomeData
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.AuditStatusNewDialog as AuditStatusDialog
import com.zaltavia.module_lorrorix.widget.WechatTipsDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils

import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import app.core.ad.loader.AdLoader
import ad.duoyou.DuoyouAdManager

import app.api.AppApi

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.lorrorix_fragment_home3.*

import okhttp3.MediaType
import okhttp3.RequestBody

class Home3Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {


    /**
     * Set after the first index result has built the tabs, so later index results only refresh the
     * top fields. onDestroyView clears it so that a recreated view builds its tabs again.
     */
    private var dataLoaded = false
    var shouZhuanHomeData: ShouZhuanHomeData? = null
    /**
     * Kept parallel to fragments and to the children of sc_box: entry i of each list describes the
     * same tab.
     */
    private var titles: Array<String> = arrayOf()
    /**
     * Cleared and refilled in the same order as titles each time the tab strip is built, then
     * handed to the pager adapter.
     */
    val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * An empty value means no binding is known. The index observer and the bind dialog's auth
     * callback both set it, and the three price buttons read it before they allow a withdrawal.
     */
    var openid = ""
    /**
     * Passed as the route argument by btn_price_1 and by btn_withdraw once its progress is full.
     * withdrawId2 and withdrawId3 serve btn_price_2 and btn_price_3.
     */
    var withdrawId1 = ""
    var withdrawId2 = ""
    var withdrawId3 = ""

    companion object {
        //新用户视频
        @JvmStatic
        var newUserVideo1 = ""
        @JvmStatic
        var newUserVideo2 = ""
        @JvmStatic
        var newUserVideo3 = ""

        @JvmStatic
        fun newInstance(): Home3Fragment {
            return Home3Fragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lorrorix_fragment_home3
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Builds each label from two replaceText pieces joined together, as the other button and
        // toast texts in this class do.
        btnWithdrawDeposit.text = "${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}"
        tv_tx1.text = "快捷${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}"


        // Keeps the tab strip in step with swipes. Selecting a page restyles its tab, then scrolls
        // the strip so that tab's left edge sits at the strip's start.
        viewpager.addOnPageChangeListener(object : SimplePageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectTab(position)
                scrollview.smoothScrollTo(sc_box.getChildAt(position).left, 0);

            }

        })
        // This LayoutParams object is captured by the sticky listener below and reused there. The
        // bar starts at 10dp.
        val layoutParams = view_bar.layoutParams
        layoutParams.height = DensityUtils.dp2px(10f)
        view_bar.layoutParams = layoutParams

        // When more than one view is stuck, the bar grows to the status bar height and both views
        // turn opaque white. When one view or none is stuck, the bar returns to 10dp with
        // transparent backgrounds. The params are reassigned each time so the new height takes
        // effect.
        mConsecutiveLayout.setOnPermanentStickyChangeListener { viewList ->
            if (viewList.size > 1) {//悬停
                view_splace.visibility = View.VISIBLE
                layoutParams.height = ScreenUtils.getStatusHeight()
                view_bar.layoutParams = layoutParams
                LogUtils.e("------ScreenUtils-heght-->", "${ScreenUtils.getStatusHeight()}${"----"}")
                scrollview.setBackgroundColor(Color.parseColor("#FFFFFF"))
                view_bar.setBackgroundColor(Color.parseColor("#FFFFFF"))
            } else {
                view_splace.visibility = View.GONE
                layoutParams.height = DensityUtils.dp2px(10f)
                view_bar.layoutParams = layoutParams
                scrollview.setBackgroundColor(Color.TRANSPARENT)
                view_bar.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        // Deferred until after layout, because scrollview.height is not measured before that point
        // and the pager would get a wrong height.
        scrollview.post {
            viewpager.setAdjustHeight(scrollview.height)
        }
    }

    override fun initListener() {

        btnWithdrawDeposit.setOnClickListener {
        }
        btn_withdraw_record.setOnClickListener {
        }
            // An empty openid opens the bind dialog instead of withdrawing. Otherwise the balance
            // text that userInfoEvent wrote is parsed. For example "0.5" is greater than 0.3 and
            // routes with withdrawId1, while "0.3" is not greater and only shows the shortfall
            // toast.
            btn_price_1.setOnClickListener {
                if(TextUtils.isEmpty(openid)){
                    showWechatBindDialog()
                }else{
                    if (tv_balance.text.toString().toDouble() > 0.3) {
                        RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity", withdrawId1)
                    } else {
                        ToastUtil.showToast("${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}不足，请完成更多${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")

                    }
                }


            }
            // Same checks as btn_price_1, routing with withdrawId2.
            btn_price_2.setOnClickListener {
                if(TextUtils.isEmpty(openid)){
                    showWechatBindDialog()
                }else{
                    if (tv_balance.text.toString().toDouble() > 0.3) {
                        RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity", withdrawId2)
                    } else {
                        ToastUtil.showToast("${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}不足，请完成更多${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")

                    }
                }


            }
            // Same checks as btn_price_1, routing with withdrawId3.
            btn_price_3.setOnClickListener {
                if(TextUtils.isEmpty(openid)){
                    showWechatBindDialog()
                }else{
                    if (tv_balance.text.toString().toDouble() > 0.3) {
                        RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity", withdrawId3)
                    } else {
                        ToastUtil.showToast("${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}不足，请完成更多${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")

                    }
                }


            }
        ll_balance.setOnClickListener {
        }

        // Withdrawal is allowed only when the bar is full. Otherwise a reward video loads through
        // a new AdLoader on each click. The bar itself advances in the dataEvent observer, not
        // here.
        btn_withdraw.setOnClickListener {
            if (progress.progress == progress.max) {
                RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity", withdrawId1)
            } else {
                val adLoader = AdLoader(requireActivity())
                adLoader.loadRewardVideo()
                adLoader.setOnCloseListener(object : AdLoader.OnCloseListener {
                    override fun onClose() {
                    }
                })
                // Each of the four success callbacks calls finishRewardVideo and reports
                // completion with its own code, "1" through "4" in declaration order. The show,
                // reward and fail callbacks do nothing.
                adLoader.setRewardListener(object : AdLoader.RewardListener {
                    override fun onCsjShow() {
                    }

                    override fun onCsjSuccess() {
                        mViewModel.finishRewardVideo()
                        ReportManager.reportAdComplete("1", 1)
                    }

                    override fun onGdtShow() {
                    }

                    override fun onGdtSuccess() {
                        mViewModel.finishRewardVideo()
                        ReportManager.reportAdComplete("2", 1)
                    }

                    override fun onSigmobShow() {
                    }

                    override fun onSigmobSuccess() {
                        mViewModel.finishRewardVideo()
                        ReportManager.reportAdComplete("3", 1)
                    }

                    override fun onRsShow() {
                    }

                    override fun onRsSuccess() {
                        mViewModel.finishRewardVideo()
                        ReportManager.reportAdComplete("4", 1)
                    }

                    override fun onReward() {
                    }

                    override fun fail() {

                    }

                })
            }
        }
        btnGoBind.setOnClickListener {

            showWechatBindDialog()
        }
        // Branches on the pager position, not on the tab kind. The action follows whatever type
        // the server order put at that position.
        btnAudit.setOnClickListener {
            when (viewpager.currentItem) {
                0 -> {
                    var saleId = ConfigManager.zql_saleId
                    var pid = TokenManager.useID
                    // The sign is MD5 of "saleId-userID&" followed by the configured key. With
                    // saleId 7 and user 42, for example, the hashed text begins "7-42&". The same
                    // saleId and pid also go into the query string.
                    var sign = MD5Coder.encode("${ConfigManager.zql_saleId}-${TokenManager.useID}&${ConfigManager.zql_key}")
                    var urlFull = "https://www.yapinweb.xyz/task/api/mytodo?saleId=$saleId&pid=$pid&sign=$sign"

                    // The target activity receives the full URL and a fixed title through the
                    // extras bundle.
                    var intent = Intent(context, ZqlTaskDetailsActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("title", "title")
                    bundle.putString("url", urlFull)
                    intent.putExtras(bundle)
                    activity?.startActivity(intent)
                }
                1, 2 -> {
                    AuditStatusDialog().show(requireActivity())
                }
                else -> {

                }
            }
        }


    }

    /**
     * Serializes the request with getParams and sends it as a JSON body. The sign is MD5 of the
     * JSON text with its length appended, so the text {"a":1} of length 7 is hashed as {"a":1}7.
     * Only onNext is overridden here. A type of 0 shows the success toast, hides the new-task box
     * and reloads user info. A type of 1 saves a blank token and routes to the restart-login
     * screen with value. Any other type changes nothing.
     */
    private fun bindWxAccount(type: Int, value: String, bindWxReq: BindWxReq) {
        val reqStr = RetrofitManager.getInstance().getParams(bindWxReq)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqStr);
        val sign = MD5Coder.encode(reqStr + reqStr.length)
        RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
                .bindWx(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<Any>>() {
                    override fun onNext(t: RespDTO<Any>) {
                        if (type == 0) {
                            ToastUtil.showToast("恭喜绑定成功，可发起${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}")
                            box_new_task.visibility = View.GONE
                            mViewModel.loadUserBaseInfo()
                        } else if (type == 1) {
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/moduleWithdraw/RestartLoginActivity", value)
                        }
                    }
                })
    }
    /**
     * The bind dialog reports its result through the auth listener. On completion the returned map
     * supplies openid, name, avatar URL, gender and unionid. These are posted with the same
     * JSON-plus-length MD5 sign as bindWxAccount. A reload flag in the reply leads to the
     * restart-login route, with the avatar URL as its argument. Otherwise the screen acts as it
     * does after a successful bind. Cancel, error and start do nothing.
     */
    fun showWechatBindDialog(){
        WechatTipsDialog.show(requireActivity(), object : UMAuthListener {
            override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                LogUtils.e("data", "${data.keys}")
                val openid = data["openid"]!!
                // Stored before the server replies, so the price buttons stop prompting even if
                // the request later fails.
                this@Home3Fragment.openid = openid
                val userName = data["name"]
                val handImageUrl = data["profile_image_url"]
                // Only the exact value "男" maps to 1. Any other value, including a missing one,
                // maps to 2.
                val sex = if (data["gender"] == "男") 1 else 2
                val unionId = data["unionid"]
                val reqStr = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, userName, handImageUrl, sex, unionId))
                val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqStr)
                val sign = MD5Coder.encode(reqStr + reqStr.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .bindWxCode(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                if (t.data.busData.reload) {
                                    TokenManager.saveToken("")
                                    RouteNavigator.navigate("/moduleWithdraw/RestartLoginActivity", handImageUrl)
                                } else {
                                    ToastUtil.showToast("恭喜绑定成功，可发起${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}")
                                    box_new_task.visibility = View.GONE
                                    mViewModel.loadUserBaseInfo()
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
     * Every child of sc_box is a LinearLayout with the title TextView at index 1 and an indicator
     * at index 2. All of them are reset to normal text with hidden indicators, then the child at
     * pos is bolded and its indicator shown.
     */
    fun selectTab(pos: Int) {
        sc_box.iterator().forEach {
            (it as LinearLayout).getChildAt(1).apply {
                (this as TextView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
            it.getChildAt(2).visibility = View.INVISIBLE

        }
        (sc_box.getChildAt(pos) as LinearLayout).getChildAt(1).apply {
            (this as TextView).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }
        (sc_box.getChildAt(pos) as LinearLayout).getChildAt(2).apply {
            this.visibility = View.VISIBLE
        }
        // Positions 0–2 show btnAudit and report a fixed action name. Position 3 hides btnAudit
        // and opens the game ad list. Any higher position is only restyled.
        when (pos) {
            0 -> {
                btnAudit.visibility = View.VISIBLE
                ReportManager.reportAction("点击众包${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")


            }
            1 -> {
                btnAudit.visibility = View.VISIBLE
                ReportManager.reportAction("点击搜索${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")

            }
            2 -> {
                btnAudit.visibility = View.VISIBLE
                ReportManager.reportAction("点击试玩${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")

            }
            3 -> {
                ReportManager.reportAction("点击游戏${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                btnAudit.visibility = View.GONE
                DuoyouAdManager.showAdList()
            }
        }
    }

    /**
     * Both loads run on every visibility change, so balance and index data refresh each time the
     * user returns. The pager never stays on page 3 on return: it moves to page 2, and that page
     * change runs selectTab(2) through the page listener.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        mViewModel.loadUserBaseInfo()
        mViewModel.loadIndexData()
        if (viewpager.currentItem == 3) {
            viewpager.currentItem = 2
        }
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // The emitted value is ignored. Each emission moves the bar one step. With max 5 and
        // progress 3, the text becomes "4/5…" and the button keeps "去完成". The next emission
        // reaches 5/5, and the button switches to the withdraw label that btn_withdraw checks for.
        mViewModel.dataEvent.observe(this, androidx.lifecycle.Observer {
            val progressNum = progress.progress + 1
            tv_progress.text = "$progressNum/${progress.max}，完成后立即${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}"
            progress.progress = progressNum
            btn_withdraw.text = if (progressNum == progress.max) {
                "去${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}"
            } else {

                "去完成"
            }
        })
        // The balance written here is the text that the price buttons parse before routing.
        mViewModel.userInfoEvent.observe(this, androidx.lifecycle.Observer {
            tv_ueser_id.text = "ID："+it.id.toString()
            tv_balance.text = it.balance
            GlideEngine.createGlideEngine().loadhead(
                requireActivity(),
                it.headimgurl,
                img_head
            )
        })

        // The static video fields, openid and the new-task box are refreshed on every emission.
        // Everything after the dataLoaded check runs only once per view.
        mViewModel.indexEvent.observe(this, androidx.lifecycle.Observer {
            newUserVideo1 = it.new_user_video1
            newUserVideo2 = it.new_user_video2
            newUserVideo3 = it.new_user_video3
            openid = it.openid
            box_new_task.visibility = if(TextUtils.isEmpty(it.openid)) View.VISIBLE else View.GONE
            if(dataLoaded){
                return@Observer
            }

            if (!it.has_withdraw){
                // The highlight listener is a no-op. The options exist only to pass the highlight
                // to addHighLight.
                val guideStyleCallback = HighlightOptions.Builder().setOnHighlightDrewListener { _, _ -> }.build()
                val longPackage: Long?=SPUtils.getInstance().get("key_receive_package", 0L)
                // guide on the balance area, unless the stored value is exactly 0
                if(longPackage==null||longPackage!=0L){
                    // The label plus alwaysShow(true) lets the guide appear every time this branch
                    // runs, instead of once per label.
                    NewbieGuide.with(this).setLabel("guide1").alwaysShow(true).addGuidePage(GuidePage.newInstance().addHighLight(ll_balance, HighLight.Shape.ROUND_RECTANGLE, 15, 20, guideStyleCallback)
                            .setLayoutRes(R.layout.view_guide_simple, *intArrayOf(R.id.btn_ok, R.id.i_know))
                            .setOnLayoutInflatedListener { _, _ -> }
                    ).show()
                }
            }

            // Clearing all three together keeps tab view i, title i and fragment i aligned.
            fragments.clear()
            titles = arrayOf()
            sc_box.removeAllViews()
            // Order codes map to tabs: 3 is crowdsourcing, 2 is trial, 1 is search and 4 is the
            // game list. Any other code adds nothing. For example, order [1, 3] puts search at
            // position 0 and crowdsourcing at position 1.
            for (i in 0 until it.order.size) {
                when (it.order[i]) {
                    3 -> {
                        //众包任务
                        titles = titles.plus("众包${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                        sc_box.addView(layoutInflater.inflate(R.layout.lorrorix_scbox_home_title, sc_box, false).apply {
                            this.findViewById<TextView>(R.id.tab_tv_one).text = "众包${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}"
                            this.findViewById<TextView>(R.id.tab_tag).visibility = View.GONE
                            this.findViewById<TextView>(R.id.tab_tag).text = ""
                        })
                        fragments.add(CrowdsourcingTaskFragment.newInstance("2"))
                    }
                    2 -> {
                        //试玩任务
                        titles = titles.plus("试玩${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                        sc_box.addView(layoutInflater.inflate(R.layout.lorrorix_scbox_home_title, sc_box, false).apply {
                            this.findViewById<TextView>(R.id.tab_tv_one).text = "试玩${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}"
                            this.findViewById<TextView>(R.id.tab_tag).visibility = View.GONE
                            this.findViewById<TextView>(R.id.tab_tag).text = ""
                            this.findViewById<TextView>(R.id.tab_tag).setBackgroundResource(R.drawable.lorrorix_bg_home_title_tag_task_more)
                        })
                        fragments.add(DemoTaskFragment.newInstance("4"))
                    }
                    1 -> {
                        //搜索任务
                        titles = titles.plus("搜索${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}")
                        sc_box.addView(layoutInflater.inflate(R.layout.lorrorix_scbox_home_title, sc_box, false).apply {
                            this.findViewById<TextView>(R.id.tab_tv_one).text = "搜索${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}"
                            this.findViewById<TextView>(R.id.tab_tag).visibility = View.GONE
                            this.findViewById<TextView>(R.id.tab_tag).text = ""
                            this.findViewById<TextView>(R.id.tab_tag).setBackgroundResource(R.drawable.lorrorix_bg_home_title_tag)
                        })
                        fragments.add(SearchTaskFragment2.newInstance("3"))
                    }
                    4 -> {
                        //多游游戏
                        titles = titles.plus("多游游戏")
                        sc_box.addView(layoutInflater.inflate(R.layout.lorrorix_scbox_home_title, sc_box, false).apply {
                            this.findViewById<TextView>(R.id.tab_tv_one).text = "多游游戏"
                            this.findViewById<TextView>(R.id.tab_tag).visibility = View.GONE
                            this.findViewById<TextView>(R.id.tab_tag).text = ""
                        })
                        fragments.add(DuoYouGameFragment.newInstance())
                    }
                }
            }
            // Only the first tab's indicator is shown. Its title is not bolded here, unlike in
            // selectTab.
            sc_box.getChildAt(0).apply {
                (this as LinearLayout).getChildAt(2).visibility = View.VISIBLE
            }
            // The adapter uses the child fragment manager because the pages are nested in this
            // fragment. The offscreen limit equals the page count, so all pages stay created.
            viewpager.adapter = BaseFragmentAdapter(this.childFragmentManager, fragments, titles)
            viewpager.setOffscreenPageLimit(fragments.size)
            // Each tab captures its own index i. Setting the pager item fires onPageSelected,
            // which runs selectTab for that tab.
            for (i in 0 until sc_box.childCount) {
                sc_box.getChildAt(i).setOnClickListener {
                    viewpager.setCurrentItem(i)

                }

            }
            dataLoaded = true
        })
    }

    override fun getEmptyLayoutId() = 0

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * The factory is built with the activity's application, and the view model takes its
     * dependencies from that.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        val factory =
                HomeModelFactory.create(requireActivity().application)
        return factory!!
    }

    /**
     * A new view has an empty tab strip, so the flag is cleared to let the next index result
     * rebuild the tabs.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
    }

}
