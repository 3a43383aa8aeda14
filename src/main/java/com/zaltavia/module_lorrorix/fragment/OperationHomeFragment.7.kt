package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.core.ad.loader.AdLoader
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.ZbConfigManager
import app.task.api.DataManager
import app.task.api.ZbSdk
import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.yj.zbsdk.data.CheckAppData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.YwBigByVideoData
import com.zaltavia.frame.api.bean.YwBigSignByVideoData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwGetDoubleCardData
import com.zaltavia.frame.api.bean.YwHasTaskDoData
import com.zaltavia.frame.api.bean.YwTaskDetailData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwGetTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.view.danmu.DanmuView
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import com.zaltavia.view.dialog.UpdateDialog
import i.n0.a.c
import io.reactivex.functions.Consumer
import java.math.BigDecimal
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Home screen of the cash and task flow. Several handlers start the next load (VIP info to apply
 * status to ASO list to the task lists, version check to cash index), so the order of steps
 * matters across observers.
 */
class OperationHomeFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Companion fields are shared by every instance and outlive the view, so values from one load
     * are still seen after the fragment is recreated.
     */
    companion object {
        var cashIndexData: YwCashIndexData? = null // 首页金钱和福利缓存
        /**
         * Holds the task_id from the last apply-status response.
         */
        var cachedText: String = ""
        /**
         * Set to 1 on each apply-status response and used as the first ASO page. Each ASO list
         * response then overwrites it with totalPage.
         */
        var cachedCount = 0
        /**
         * Reset to false on every apply-status response.
         */
        var isEnabled = false

        @JvmStatic
        fun newInstance(): OperationHomeFragment {
            return OperationHomeFragment()
        }
    }

    /* ===================== UI ===================== */
    lateinit var viewHead: View
    lateinit var scrollWait: HorizontalScrollView
    lateinit var linearLayout: LinearLayout
    lateinit var imageIcon: ImageView
    lateinit var cashTaskContainer: LinearLayout
    lateinit var doubleCardContainer: LinearLayout
    lateinit var bottomContainer: LinearLayout
    lateinit var llWaitGet: LinearLayout


    /* ===================== 状态 ===================== */
    private var wait: YwCashIndexData.Wait? = null
    private var pageIndex = 1
    private var count = 0

    /**
     * Every observer is registered against the fragment's lifecycle, and the handlers call
     * requireView(), which throws IllegalStateException when no view exists. Events must therefore
     * arrive only while the view is created.
     */
    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        /** 用户信息 */
        viewModel.userInfoEvent.observe(this, object : Observer<UserBaseInfoRsp.BusData> {
            override fun onChanged(busData: UserBaseInfoRsp.BusData) {
                // The user id is converted to a string and paired with the configured app key.
                setFirstLoad(busData.id.toString(), ZbConfigManager.appKey())
            }
        })

        /** VIP 信息 */
        viewModel.vipInfoEvent.observe(this, object : Observer<ZbUserVipInfoData> {
            override fun onChanged(busData: ZbUserVipInfoData) {
                // The VIP flag is written under "key_zb_is_vip" before the apply-status request
                // starts, so it is already saved when that step's response arrives.
                SPUtils.getInstance().put("key_zb_is_vip", busData.is_user_vip)
                // This is the next link of the chain. Apply status is always requested with 1
                // here.
                viewModel.loadTaskApplyStatus(1)
            }
        })

        /** 任务申请状态 */
        viewModel.taskApplyStatusEvent.observe(this, object : Observer<ZbTaskApplyStatusData> {
            override fun onChanged(busData: ZbTaskApplyStatusData) {
                // An apply-status response resets the paging state: the task id is cached,
                // applyState and the count go to 1, cachedCount to 1 and isEnabled to false. Only
                // then is the ASO list requested.
                cachedText = busData.task_id
                viewModel.applyState = 1
                setCount(1)
                cachedCount = 1
                isEnabled = false
                // This is the first ASO page request. cachedCount was just set to 1, so page 1 is
                // asked for.
                viewModel.loadAsoTaskList(cachedCount)
            }
        })

        /** ASO 任务列表 */
        viewModel.asoTaskInfoEvent.observe(this, object : Observer<ZbASOTaskInfoData> {
            override fun onChanged(busData: ZbASOTaskInfoData) {
                val data = busData.data
                // cachedCount now holds totalPage. For example, a response with currentPage 2 and
                // totalPage 3 leaves cachedCount at 3.
                cachedCount = busData.totalPage

                // Both branches show the recycler and pass the page with true. Only once
                // currentPage reaches totalPage (for example 3 of 3) is the next load chosen. With
                // 2 of 3, nothing else is requested here.
                if (busData.currentPage < busData.totalPage) {
                    requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                    showAsoTasks(data, true)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                    showAsoTasks(data, true)

                    // Precondition: cashIndexData must already hold a cash index response, because
                    // ?. yields null and !! then throws NullPointerException. True goes to
                    // loadTasks, false to loadTaskList.
                    if (cashIndexData?.has_double_card_wait_bind!!) {
                        loadTasks()
                    } else {
                        loadTaskList()
                    }
                }
            }
        })

        /** 风险应用检测 */
        viewModel.resultEvent.observe(this, object : Observer<Any?> {
            override fun onChanged(baseResp: Any?) {
                // The ad load starts first and does not depend on the check result.
                loadRuntimeAd()
                // The banner is hidden up front. Only a failed check shows it again, so a passing
                // result leaves it hidden.
                llCheckApp.visibility = View.GONE
                ZbSdk.getInstance().checkAppPass(object : ZbSdk.CheckAppCallback {
                    override fun onCheckAppResult(busData: CheckAppData?) {
                        // busData!! throws if the SDK calls back with null.
                        if (!busData!!.pass) {
                            llCheckApp.visibility = View.VISIBLE
                            // The fixed prefix "存在风险软件：" is 7 characters long, so the name always
                            // starts at index 7, which the span below depends on.
                            val span = SpannableStringBuilder(
                                "存在风险软件：${busData.name}，部分${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}被限制" +
                                        ", 请卸载后重启应用，即可正常展示${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}"
                            )
                            // The colour span covers exactly the app name. For a 4-character name
                            // it runs from 7 to 11, end exclusive. SPAN_EXCLUSIVE_EXCLUSIVE keeps
                            // text inserted at either edge uncoloured.
                            span.setSpan(
                                ForegroundColorSpan(Color.parseColor("#FFF046")),
                                7,
                                busData.name.length + 7,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            taskTips.text = span
                            // The click listener receives this check result.
                            uninstall.setOnClickListener(AppPackageClickListener(busData))
                        }
                    }
                })
            }
        })

        /** 更新版本 */
        viewModel.updateVersionEvent.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(busData: UpdateVersionData.BusData) {
                // Only a strictly higher version_number shows the update dialog. For example, if
                // 120 is installed, 121 prompts, while 120 or lower goes on to load the cash
                // index.
                if (busData.version_number > AppInfoUtils.getVersionCode()) {
                    // While an update is offered, the refresh indicator stays on and the cash
                    // index is not requested from here.
                    setRefreshing(true)
                    val activity = ActivityManager.getInstance().currentActivity()
                    UpdateDialog.show(
                        activity, "发现新版本", busData.version, busData.version_number,
                        busData.content, "http://files.example/" + busData.apk_url, busData.update_type
                    )
                } else {
                    setRefreshing(false)
                    // The cash index is requested from this handler only when no newer version
                    // exists.
                    viewModel.loadCashIndex()
                }
            }
        })

        /** 首页金额与待领取列表 */
        viewModel.cashIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(busData: RespDTO<BusDataDTO<YwCashIndexData>>) {
                // The response must carry both data and busData. The first !! covers data, and the
                // data!! below covers busData.
                val data = busData.data!!.busData
                // The companion copy is updated on every response, so later ASO and double-card
                // handlers read the latest values.
                cashIndexData = busData.data!!.busData
                // Today's profit and the balance are both shown with a leading "+".
                requireView()!!.findViewById<TextView>(R.id.tv_today_amount).text = "+${data!!.today_profit}"
                requireView()!!.findViewById<TextView>(R.id.tv_balance).text = "+${data.balance}"

                // The centre area has three states. With an amount waiting it shows the
                // replacement, the icon, today_amount and the claim label. With can_bigger 1 it
                // shows the replacement, no icon and tomorrow_amount. Otherwise the SVGA animation
                // is shown.
                if (data.total_amount_wait_get) {
                    requireView()!!.findViewById<SVGAImageView>(R.id.svg).visibility = View.GONE
                    requireView()!!.findViewById<FrameLayout>(R.id.fl_svg_replace).visibility = View.VISIBLE
                    requireView()!!.findViewById<ImageView>(R.id.iv_wechat_icon).visibility = View.VISIBLE
                    requireView()!!.findViewById<TextView>(R.id.tv_btn).text = "立即${ReplaceLetterUtils.replaceText("rz_r")}${ReplaceLetterUtils.replaceText("rz_z")}${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}"
                    requireView()!!.findViewById<TextView>(R.id.tv_center_price).text = data.today_amount
                    
                    // The tips are shown only when tomorrow_can_get is true. They are set both
                    // ways because the same views are reused across responses.
                    if (data.tomorrow_can_get) {
                        requireView()!!.findViewById<FrameLayout>(R.id.fl_tips_bg).visibility = View.VISIBLE
                    } else {
                        requireView()!!.findViewById<FrameLayout>(R.id.fl_tips_bg).visibility = View.GONE
                    }
                    
                    requireView()!!.findViewById<FrameLayout>(R.id.fl_center_btn).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Both clickable centre states call setLoaded(true) before reloading
                            // the cash index.
                            setLoaded(true)
                            viewModel.loadCashIndex()
                        }
                    })
                } else {
                    if (data.can_bigger == 1) {
                        requireView()!!.findViewById<SVGAImageView>(R.id.svg).visibility = View.GONE
                        requireView()!!.findViewById<FrameLayout>(R.id.fl_svg_replace).visibility = View.VISIBLE
                        requireView()!!.findViewById<ImageView>(R.id.iv_wechat_icon).visibility = View.GONE
                        requireView()!!.findViewById<TextView>(R.id.tv_btn).text = "去变大"
                        requireView()!!.findViewById<TextView>(R.id.tv_center_price).text = data.tomorrow_amount
                        requireView()!!.findViewById<FrameLayout>(R.id.fl_tips_bg).visibility = View.GONE
                        requireView()!!.findViewById<FrameLayout>(R.id.fl_center_btn).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                setLoaded(true)
                                viewModel.loadCashIndex()
                            }
                        })
                    } else {
                        requireView()!!.findViewById<SVGAImageView>(R.id.svg).visibility = View.VISIBLE
                        requireView()!!.findViewById<FrameLayout>(R.id.fl_svg_replace).visibility = View.GONE
                    }
                }

                // The danmu queue is filled once. rewards is only assigned while it is still
                // empty, so later responses with records keep the first queue. A response with no
                // records hides the view.
                if (data.reward_records.isNotEmpty()) {
                    requireView().findViewById<DanmuView>(R.id.danmu).visibility = View.VISIBLE
                    if (rewards.isEmpty()) {
                        rewards = data.reward_records
                        requireView().findViewById<DanmuView>(R.id.danmu).init()
                        requireView().findViewById<DanmuView>(R.id.danmu).enqueueDanMuList(rewards)
                    }
                } else {
                    requireView().findViewById<DanmuView>(R.id.danmu).visibility = View.GONE
                }

                // This is a string comparison with "0", so "0.00" or "" count as non-zero and show
                // the float. The float also stays hidden whenever can_bigger is 1.
                if (data.tomorrow_amount != "0" && data.can_bigger != 1) {
                    requireView().findViewById<FrameLayout>(R.id.fl_float).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_float_price).text = data.tomorrow_amount
                    requireView().findViewById<FrameLayout>(R.id.fl_float).setOnClickListener(TomorrowClaimToastClickListener.INSTANCE)
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_float).visibility = View.GONE
                }

                // The row is cleared before it is rebuilt, so repeated cash index responses never
                // stack duplicate cards.
                llWaitGet.removeAllViews()
                if (data.wait_get.isNotEmpty()) {
                    // Each listener captures c. A Kotlin for loop gives every iteration its own c,
                    // so each card reads its own entry. Listeners also capture this response's
                    // data, so a tap after a later refresh still acts on the entry as it was when
                    // the card was built.
                    for (c in 0 until data.wait_get.size) {
                        // Entry 0 uses the big layouts and every later entry uses the small ones.
                        // Apart from the layout and the load listener classes, the two halves
                        // handle type and status the same way.
                        if (c == 0) {
                            // Types 3 and 4 with status 999, 4 or 5 use the task layout with a
                            // title and icon. Status 999 is shown as "审核中" and gets no click
                            // listener.
                            if (data.wait_get[c].type == 3 && data.wait_get[c].status == 999) {
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big_task, scrollWait, false)
                                // TextUtils.isEmpty is true for both null and "", and either one
                                // gets the built-in default title.
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                // A null or empty head image loads the bundled default icon
                                // through Glide. Otherwise GlideEngine loads the URL into the same
                                // ImageView.
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                // This is the review state: grey text, the acquire arrow hidden
                                // and view_acquire shown. The card has no click listener.
                                itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                llWaitGet.addView(itemView)
                            } else if (data.wait_get[c].type == 3 && data.wait_get[c].status == 4) {
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big_task, scrollWait, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                // This is the claimable state: red text, the acquire arrow shown
                                // and view_acquire hidden.
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        setPendingText(data.wait_get[c].amount)
                                        // Type 3 entries open the double package page with the
                                        // entry id. The type 4 branches below open the withdraw
                                        // page instead.
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                llWaitGet.addView(itemView)
                            } else if (data.wait_get[c].type == 3 && data.wait_get[c].status == 5) {
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big_task, scrollWait, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        setPendingText(data.wait_get[c].amount)
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                llWaitGet.addView(itemView)
                            } else if (data.wait_get[c].type == 4 && data.wait_get[c].status == 999) {
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big_task, scrollWait, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                llWaitGet.addView(itemView)
                            } else if (data.wait_get[c].type == 4 && data.wait_get[c].status == 4) {
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big_task, scrollWait, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        setPendingText(data.wait_get[c].amount)
                                        // Type 4 with status 4 or 5 opens the withdraw page, not
                                        // the double page, passing only the entry id.
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                llWaitGet.addView(itemView)
                            } else if (data.wait_get[c].type == 4 && data.wait_get[c].status == 5) {
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big_task, scrollWait, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        setPendingText(data.wait_get[c].amount)
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                llWaitGet.addView(itemView)
                            } else {
                                // Every other type/status pair uses the generic layout, keyed on
                                // type. tv_amount is filled after the when for every type,
                                // including unknown ones.
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_big, scrollWait, false)
                                when (data.wait_get[c].type) {
                                    1 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        // For type 1, status 4 is shown as under review with no
                                        // listener, and any other status is claimable.
                                        if(data.wait_get[c].status != 4){
                                             itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                             itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                             itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                             itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                             itemView.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    setPendingText(data.wait_get[c].amount)
                                                    // A status other than 1, 2 or 3 only records the
                                                    // amount on tap.
                                                    when (data.wait_get[c].status) {
                                                        1 -> ensureZbLogin(1)
                                                        2 -> RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
                                                        // The result of loadCashReward arrives at
                                                        // cashRewardEvent, which reloads the cash index.
                                                        3 -> viewModel.loadCashReward()
                                                    }
                                                }
                                             })
                                        }else{
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                        }
                                    }
                                    2 -> {
                                        // The type 2 label is "请明日再领" for status 7 and "去变大" for
                                        // anything else. The row is red and clickable in both
                                        // cases.
                                        if (data.wait_get[c].status != 7) {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "去变大"
                                        } else {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "请明日再领"
                                        }
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "明日${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                        itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                        itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                        itemView.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                // Every click records the entry amount first. For
                                                // status 3 it is then overwritten with
                                                // double_card_amount, and the later call wins.
                                                setPendingText(data.wait_get[c].amount)
                                                when (data.wait_get[c].status) {
                                                    1 -> {
                                                        // The dialog lives in a single static field. Any
                                                        // showing instance is dismissed before a new one is
                                                        // shown, so at most one is on screen.
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        // The dialog's confirm action depends on status: 1
                                                        // calls bigByVideo, 2 calls refresh, and 3 calls
                                                        // ensureZbLogin with 3.
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                bigByVideo()
                                                            }
                                                        })
                                                    }
                                                    2 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                refresh()
                                                            }
                                                        })
                                                    }
                                                    3 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        setPendingText(data.wait_get[c].double_card_amount)
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                ensureZbLogin(3)
                                                            }
                                                        })
                                                    }
                                                    // Statuses 4 and 5 open the double package page
                                                    // directly, with no dialog.
                                                    4 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                    5 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                    // Status 6 chains three steps. The tomorrow dialog's
                                                    // confirm closes it and opens the double-card
                                                    // dialog, whose acquire either plays a reward video
                                                    // or requests the card directly.
                                                    6 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                // cashIndexData?.double_card_need_ad!! throws if no
                                                                // cash index has been cached or the field is null.
                                                                OperationDoubleCardDialog.show(requireContext(), data.wait_get[c].amount, cashIndexData?.double_card_need_ad!!, object : OperationDoubleCardDialog.OnClick {
                                                                    override fun acquire() {
                                                                        // 需要看激励视频才能领取翻倍卡
                                                                        if (cashIndexData?.double_card_need_ad!!) {
                                                                            // This flag is local to one acquire tap, so a reward
                                                                            // from an earlier ad session never carries over to
                                                                            // the next one.
                                                                            var isRewardClick = false
                                                                            // The loading dialog appears before the ad loads. It
                                                                            // is cancelled by whichever comes first among the
                                                                            // show, close and fail callbacks, plus some reward
                                                                            // or complete callbacks.
                                                                            LoadingDialog.show(requireContext())
                                                                            val adLoader = AdLoader(requireActivity())
                                                                            // The load listener is separate from the reward
                                                                            // listener. The big-layout path uses
                                                                            // BigDoubleCardAdLoadListener.
                                                                            adLoader!!.adLoadListener = BigDoubleCardAdLoadListener()
                                                                            adLoader!!.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                                                                // For this network the reward callback both cancels
                                                                                // the loading dialog and marks the reward as earned.
                                                                                override fun onCsjReward() {
                                                                                    LoadingDialog.cancel()
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onCsjVideoComplete() {
                                                                                    LoadingDialog.cancel()
                                                                                }

                                                                                // Every network's close callback follows this
                                                                                // pattern. With a reward it closes the double-card
                                                                                // dialog, sets adRewardDone and requests the card
                                                                                // with 0. Without a reward it only shows a toast and
                                                                                // leaves the double-card dialog open.
                                                                                override fun onCsjAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        adRewardDone = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }

                                                                                }

                                                                                // adRewardDone is set as soon as the ad shows,
                                                                                // before any reward callback, and again on a
                                                                                // rewarded close.
                                                                                override fun onCsjShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    adRewardDone = true
                                                                                }

                                                                                override fun onCsjVideoClick() {
                                                                                }

                                                                                // For this network the reward callback only flips
                                                                                // the flag. The close callback is the one that acts
                                                                                // on it, and the loading dialog is not cancelled
                                                                                // here.
                                                                                override fun onGdtReward() {
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onGdtVideoComplete() {
                                                                                }

                                                                                override fun onGdtAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        adRewardDone = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onGdtShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    adRewardDone = true
                                                                                }

                                                                                override fun onGdtVideoClick() {
                                                                                }

                                                                                // This network reports through WindRewardInfo, and
                                                                                // the flag takes isReward, so a false result is not
                                                                                // counted as a reward. info!! throws if the callback
                                                                                // passes null.
                                                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                                                    isRewardClick = info!!.isReward
                                                                                }

                                                                                override fun onSigmobShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    adRewardDone = true
                                                                                }

                                                                                override fun onSigmobClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        adRewardDone = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onSigmobClick() {
                                                                                }

                                                                                override fun onSigmobComplete() {
                                                                                }

                                                                                override fun onKsReward() {
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onKsVideoComplete() {
                                                                                }

                                                                                override fun onKsAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        adRewardDone = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onKsShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    adRewardDone = true
                                                                                }

                                                                                override fun onKsVideoClick() {
                                                                                }

                                                                                override fun onBaiduReward() {
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onBaiduAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        adRewardDone = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onBaiduShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    adRewardDone = true
                                                                                }

                                                                                override fun onBaiduVideoComplete() {
                                                                                }

                                                                                override fun onBaiduVideoClick() {
                                                                                }

                                                                                // When the ad fails, the card is still requested
                                                                                // with argument 0, so having no ad does not block
                                                                                // the claim. adRewardDone is not set on this path.
                                                                                override fun onFail() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                        OperationDoubleCardDialog.dialog?.dismiss()
                                                                                    }
                                                                                    viewModel.loadDoubleCard(0)
                                                                                }

                                                                            })
                                                                            // load runs only after both the load listener and
                                                                            // the reward listener are attached, so every
                                                                            // callback has a receiver.
                                                                            adLoader!!.load()
                                                                        } else {
                                                                            // When no ad is required, the card is requested
                                                                            // straight away with 0.
                                                                            viewModel.loadDoubleCard(0)
                                                                        }
                                                                    }
                                                                })
                                                            }
                                                        })

                                                    }
                                                    // Status 7 only shows a toast.
                                                    7 -> ToastUtil.showToast("请明日领取，秒到${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}")
                                                }
                                            }
                                        })
                                    }

                                    3 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                        // For type 3, status 999 is under review. Any other status
                                        // is claimable and routes by status on tap.
                                        if (data.wait_get[c].status != 999) {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                            itemView.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    setPendingText(data.wait_get[c].amount)
                                                    when (data.wait_get[c].status) {
                                                        // Status 3 passes the whole Wait entry to the middle
                                                        // page. Statuses 4 and 5 pass only its id.
                                                        3 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", data.wait_get[c])
                                                        4 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                        5 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                    }
                                                }
                                            })
                                        } else {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                        }
                                    }

                                    4 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                        if (data.wait_get[c].status != 999) {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                            itemView.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    setPendingText(data.wait_get[c].amount)
                                                    // Status -1 requests a card with argument 2 instead
                                                    // of opening a page. The result is handled in
                                                    // doubleCardEvent.
                                                    when (data.wait_get[c].status) {
                                                        -1 -> viewModel.loadDoubleCard(2)
                                                        3 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", data.wait_get[c])
                                                        4 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                                        5 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                                    }
                                                }
                                            })
                                        } else {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                        }
                                    }

                                    5 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "签到${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                        itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                        itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                        itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                        itemView.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                setPendingText(data.wait_get[c].amount)
                                                when (data.wait_get[c].status) {
                                                    // For type 5, status 0 opens the sign page and 1
                                                    // reloads the cash index. Any other status only
                                                    // records the amount.
                                                    0 -> RouteNavigator.navigate("/moduleCoreLorrorix/OperationSignPackageKeepActivity")
                                                    1 -> {
                                                        setLoaded(true)
                                                        viewModel.loadCashIndex()
                                                    }
                                                }
                                            }
                                        })
                                    }

                                    6 -> {
                                        // Type 6 sets the label only for statuses 0 and 1. Any
                                        // other status keeps the layout's default text.
                                        when (data.wait_get[c].status) {
                                            0 -> itemView.findViewById<TextView>(R.id.tv_status).text = "去变大"
                                            1 -> itemView.findViewById<TextView>(R.id.tv_status).text = "请明日再领"
                                        }
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "明日签到${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                        itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                        itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                        itemView.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                setPendingText(data.wait_get[c].amount)
                                                when (data.wait_get[c].status) {
                                                    0 -> {
                                                        // The event is posted first, then the poster runs
                                                        // 500 ms later.
                                                        n.a.a.c.f().q(EventMessage<Any?>(17004))
                                                        this@OperationHomeFragment.postDelayed(500L, TaskEventPoster.INSTANCE)
                                                    }
                                                    1 -> ToastUtil.showToast("请明日领取，秒到${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}")
                                                }
                                            }
                                        })
                                    }
                                }
                                // The amount is set only on generic layouts. The task layouts
                                // above never fill tv_amount.
                                itemView.findViewById<TextView>(R.id.tv_amount).text = data.wait_get[c].amount
                                llWaitGet.addView(itemView)
                            }
                        } else {
                             // From here on the entries mirror the entry-0 handling but use the
                             // small layouts.
                             if (data.wait_get[c].type == 3 && data.wait_get[c].status == 999) {
                                 val itemView = layoutInflater.inflate(R.layout.view_wait_get_small_task, scrollWait, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                llWaitGet.addView(itemView)
                             } 
                             else if (data.wait_get[c].type == 3 && data.wait_get[c].status == 4) {
                                  // This is the small task layout for type 3 status 4, claimable
                                  // and opening the double package page with the id.
                                  val itemView = layoutInflater.inflate(R.layout.view_wait_get_small_task, scrollWait, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        setPendingText(data.wait_get[c].amount)
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                llWaitGet.addView(itemView)
                             }
                             else if (data.wait_get[c].type == 3 && data.wait_get[c].status == 5) {
                                  val itemView = layoutInflater.inflate(R.layout.view_wait_get_small_task, scrollWait, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        setPendingText(data.wait_get[c].amount)
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                llWaitGet.addView(itemView)
                             }
                             else if (data.wait_get[c].type == 4 && data.wait_get[c].status == 999) {
                                 val itemView = layoutInflater.inflate(R.layout.view_wait_get_small_task, scrollWait, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                llWaitGet.addView(itemView)
                             }
                             else if (data.wait_get[c].type == 4 && data.wait_get[c].status == 4) {
                                 val itemView = layoutInflater.inflate(R.layout.view_wait_get_small_task, scrollWait, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        setPendingText(data.wait_get[c].amount)
                                        // Small type 4 entries likewise open the withdraw page
                                        // rather than the double page.
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                llWaitGet.addView(itemView)
                             }
                             else if (data.wait_get[c].type == 4 && data.wait_get[c].status == 5) {
                                 val itemView = layoutInflater.inflate(R.layout.view_wait_get_small_task, scrollWait, false)
                                if (TextUtils.isEmpty(data.wait_get[c].task_title)) {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                } else {
                                    itemView.findViewById<TextView>(R.id.tv_title).text = data.wait_get[c].task_title
                                }
                                if (TextUtils.isEmpty(data.wait_get[c].task_head_img)) {
                                    Glide.with(itemView.findViewById<View>(R.id.iv_icon))
                                        .load(R.mipmap.operation_home_acquire_task_default_icon)
                                        .into(itemView.findViewById<ImageView>(R.id.iv_icon))
                                } else {
                                    GlideEngine.createGlideEngine().loadImage(
                                        requireContext(), data.wait_get[c].task_head_img,
                                        itemView.findViewById(R.id.iv_icon)
                                    )
                                }
                                itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                itemView.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        setPendingText(data.wait_get[c].amount)
                                        RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                    }
                                })
                                llWaitGet.addView(itemView)
                             }
                             else {
                                val itemView = layoutInflater.inflate(R.layout.view_wait_get_small, scrollWait, false)
                                when (data.wait_get[c].type) {
                                    1 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        // This mirrors the big type 1 card: status 4 is under
                                        // review and any other status is claimable.
                                        if(data.wait_get[c].status != 4){
                                             itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                             itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                             itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                             itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                             itemView.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    setPendingText(data.wait_get[c].amount)
                                                    when (data.wait_get[c].status) {
                                                        1 -> ensureZbLogin(1)
                                                        2 -> RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
                                                        3 -> viewModel.loadCashReward()
                                                    }
                                                }
                                             })
                                        }else{
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                        }
                                    }
                                    2 -> {
                                        // This mirrors the big type 2 label rule: 7 means come
                                        // back tomorrow, and anything else means make it bigger.
                                        if (data.wait_get[c].status != 7) {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "去变大"
                                        } else {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "请明日再领"
                                        }
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "明日${ReplaceLetterUtils.replaceText("xj_x")}${ReplaceLetterUtils.replaceText("xj_j")}${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                        itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                        itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                        itemView.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                setPendingText(data.wait_get[c].amount)
                                                // This is the same status routing as the big type 2
                                                // card, including the double_card_amount overwrite
                                                // for status 3.
                                                when (data.wait_get[c].status) {
                                                    1 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                bigByVideo()
                                                            }
                                                        })
                                                    }
                                                    2 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                refresh()
                                                            }
                                                        })
                                                    }
                                                    3 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        setPendingText(data.wait_get[c].double_card_amount)
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                ensureZbLogin(3)
                                                            }
                                                        })
                                                    }
                                                    4 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                    5 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                    // This is the same three-step chain as the big type
                                                    // 2 status 6 path.
                                                    6 -> {
                                                        if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                            OperationTomorrowCashDialog.dialog?.dismiss()
                                                        }
                                                        OperationTomorrowCashDialog.show(requireContext(), false, data.wait_get[c].amount, object : OperationTomorrowCashDialog.OnClick {
                                                            override fun big() {
                                                                if(OperationTomorrowCashDialog.dialog != null && OperationTomorrowCashDialog.dialog?.isShowing!!){
                                                                    OperationTomorrowCashDialog.dialog?.dismiss()
                                                                }
                                                                // This throws NullPointerException if cashIndexData
                                                                // or double_card_need_ad is null.
                                                                OperationDoubleCardDialog.show(requireContext(), data.wait_get[c].amount, cashIndexData?.double_card_need_ad!!, object : OperationDoubleCardDialog.OnClick {
                                                                    override fun acquire() {
                                                                        // 需要看激励视频才能领取翻倍卡
                                                                        if (cashIndexData?.double_card_need_ad!!) {
                                                                            // This is a per-tap reward flag, as on the
                                                                            // big-layout path.
                                                                            var isRewardClick = false
                                                                            LoadingDialog.show(requireContext())
                                                                            val adLoader = AdLoader(requireActivity())
                                                                            // The small-layout path uses
                                                                            // SmallDoubleCardAdLoadListener and is otherwise
                                                                            // identical to the big path.
                                                                            adLoader!!.adLoadListener = SmallDoubleCardAdLoadListener()
                                                                            adLoader!!.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                                                                                override fun onCsjReward() {
                                                                                    LoadingDialog.cancel()
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onCsjVideoComplete() {
                                                                                    LoadingDialog.cancel()
                                                                                }

                                                                                // On close with a reward, the dialog closes,
                                                                                // adRewardDone is set and the card is requested with
                                                                                // 0. Without a reward only a toast appears.
                                                                                override fun onCsjAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        adRewardDone = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }

                                                                                }

                                                                                override fun onCsjShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    adRewardDone = true
                                                                                }

                                                                                override fun onCsjVideoClick() {
                                                                                }

                                                                                override fun onGdtReward() {
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onGdtVideoComplete() {
                                                                                }

                                                                                override fun onGdtAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        adRewardDone = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onGdtShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    adRewardDone = true
                                                                                }

                                                                                override fun onGdtVideoClick() {
                                                                                }

                                                                                // The flag follows isReward from the callback.
                                                                                // info!! throws on null.
                                                                                override fun onSigmobReward(info: WindRewardInfo?) {
                                                                                    isRewardClick = info!!.isReward
                                                                                }

                                                                                override fun onSigmobShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    adRewardDone = true
                                                                                }

                                                                                override fun onSigmobClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        adRewardDone = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onSigmobClick() {
                                                                                }

                                                                                override fun onSigmobComplete() {
                                                                                }

                                                                                override fun onKsReward() {
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onKsVideoComplete() {
                                                                                }

                                                                                override fun onKsAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        adRewardDone = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onKsShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    adRewardDone = true
                                                                                }

                                                                                override fun onKsVideoClick() {
                                                                                }

                                                                                override fun onBaiduReward() {
                                                                                    isRewardClick = true
                                                                                }

                                                                                override fun onBaiduAdClose() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (isRewardClick) {
                                                                                        if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                            OperationDoubleCardDialog.dialog?.dismiss()
                                                                                        }
                                                                                        adRewardDone = true
                                                                                        viewModel.loadDoubleCard(0)
                                                                                    } else {
                                                                                        ToastUtil.showToast("完整看完视频后即可领取！")
                                                                                    }
                                                                                }

                                                                                override fun onBaiduShow() {
                                                                                    LoadingDialog.cancel()
                                                                                    adRewardDone = true
                                                                                }

                                                                                override fun onBaiduVideoComplete() {
                                                                                }

                                                                                override fun onBaiduVideoClick() {
                                                                                }

                                                                                // On failure the card is still requested with 0 and
                                                                                // adRewardDone is left unchanged.
                                                                                override fun onFail() {
                                                                                    LoadingDialog.cancel()
                                                                                    if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!) {
                                                                                        OperationDoubleCardDialog.dialog?.dismiss()
                                                                                    }
                                                                                    viewModel.loadDoubleCard(0)
                                                                                }

                                                                            })
                                                                            adLoader!!.load()
                                                                        } else {
                                                                            viewModel.loadDoubleCard(0)
                                                                        }
                                                                    }
                                                                })
                                                            }
                                                        })

                                                    }
                                                    7 -> ToastUtil.showToast("请明日领取，秒到${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}")
                                                }
                                            }
                                        })
                                    }
                                    3 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                        // For type 3, status 999 is under review, and statuses 3,
                                        // 4 and 5 route to the middle or double package page.
                                        if (data.wait_get[c].status != 999) {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                            itemView.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    setPendingText(data.wait_get[c].amount)
                                                    when (data.wait_get[c].status) {
                                                        3 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", data.wait_get[c])
                                                        4 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                        5 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", data.wait_get[c].id)
                                                    }
                                                }
                                            })
                                        } else {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                        }
                                    }
                                    4 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "翻倍${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"
                                        if (data.wait_get[c].status != 999) {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                            itemView.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(v: View) {
                                                    setPendingText(data.wait_get[c].amount)
                                                    // Status -1 requests a card with 2. Statuses 3, 4
                                                    // and 5 route to the middle or withdraw page.
                                                    when (data.wait_get[c].status) {
                                                        -1 -> viewModel.loadDoubleCard(2)
                                                        3 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", data.wait_get[c])
                                                        4 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                                        5 -> RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationWithdrawPackageKeepActivity", data.wait_get[c].id)
                                                    }
                                                }
                                            })
                                        } else {
                                            itemView.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                            itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#69696E"))
                                            itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.GONE
                                            itemView.findViewById<View>(R.id.view_acquire).visibility = View.VISIBLE
                                        }
                                    }
                                    5 -> {
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "签到${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        itemView.findViewById<TextView>(R.id.tv_status).text = "立即领取"
                                        itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                        itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                        itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                        itemView.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                setPendingText(data.wait_get[c].amount)
                                                when (data.wait_get[c].status) {
                                                    0 -> RouteNavigator.navigate("/moduleCoreLorrorix/OperationSignPackageKeepActivity")
                                                    1 -> {
                                                        setLoaded(true)
                                                        viewModel.loadCashIndex()
                                                    }
                                                }
                                            }
                                        })
                                    }
                                    6 -> {
                                        // For type 6, statuses 0 and 1 set the label, and others
                                        // keep the layout default.
                                        when (data.wait_get[c].status) {
                                            0 -> itemView.findViewById<TextView>(R.id.tv_status).text = "去变大"
                                            1 -> itemView.findViewById<TextView>(R.id.tv_status).text = "请明日再领"
                                        }
                                        itemView.findViewById<TextView>(R.id.tv_title).text = "明日签到${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
                                        itemView.findViewById<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF2D4D"))
                                        itemView.findViewById<ImageView>(R.id.iv_acquire).visibility = View.VISIBLE
                                        itemView.findViewById<View>(R.id.view_acquire).visibility = View.GONE
                                        itemView.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                setPendingText(data.wait_get[c].amount)
                                                when (data.wait_get[c].status) {
                                                    0 -> {
                                                        n.a.a.c.f().q(EventMessage<Any?>(17004))
                                                        // The small path runs SmallTaskEventPoster 500 ms
                                                        // after posting the event.
                                                        this@OperationHomeFragment.postDelayed(500L, SmallTaskEventPoster.INSTANCE)
                                                    }
                                                    1 -> ToastUtil.showToast("请明日领取，秒到${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}")
                                                }
                                            }
                                        })
                                    }
                                }
                                // The amount is filled for every generic small card after the type
                                // switch.
                                itemView.findViewById<TextView>(R.id.tv_amount).text = data.wait_get[c].amount
                                llWaitGet.addView(itemView)
                             }
                        }
                        
                    }
                }
                
                // Keep-alive tasks are loaded only when cash_complete is true.
                if (data.cash_complete) {
                    viewModel.loadKeepAliveTasks()
                }
                // show_mogu shows the task list right away. Otherwise the list is cleared and
                // hidden, and the server is asked whether a task can be done.
                if (data.show_mogu) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
                    llTask.visibility = View.VISIBLE
                    viewModel.uploadAppPackages()
                } else {
                    taskAdapter.setList(null)
                    llTask.visibility = View.GONE
                    val zbApiClient = RetrofitManagerZb.getInstance()
                    val dataManager = DataManager.getInstance()
                    // The device description built by DataManager is sent together with 0 in the
                    // request.
                    val description = dataManager.buildDeviceInfo()
                    val params = zbApiClient.getParamsZb(YwGetTaskReq(0, description))
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                    // The request key is the MD5 of params with its decimal length appended. For
                    // example, params "{}" (length 2) is hashed as "{}2". The key is computed from
                    // the same string that goes into the body, so params must not change after
                    // this point.
                    val key = MD5Coder.encode(params + params.length)
                    RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java).hasTaskCanDo(key, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<YwHasTaskDoData>>() {
                            override fun onNext(busData: RespDTO<YwHasTaskDoData>) {
                                // When can is true, pull-to-refresh is disabled and finished, and
                                // the list stays empty and hidden. When false, the show_mogu path
                                // is taken. data!! throws if the response has no data.
                                if (busData.data!!.can) {
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                                    taskAdapter.setList(null)
                                    llTask.visibility = View.GONE
                                } else {
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
                                    llTask.visibility = View.VISIBLE
                                    viewModel.uploadAppPackages()
                                }
                            }
                        })
                }
                // CurrentIndex runs only when needCurrentIndex is set.
                if (needCurrentIndex) {
                    CurrentIndex(data)
                }
                // This is set to true as the last step of a full pass. The double-card and
                // sign-video handlers set it to false before reloading.
                isFirstLoad = true
            }
        })

        /** 视频变大结果 */
        viewModel.bigByVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(busData: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val data = busData.data!!.busData
                // The award dialog is kept in a static field, so any showing one is dismissed
                // before the new one opens.
                if(OperationDoubleCardAwardDialog3.dialog != null && OperationDoubleCardAwardDialog3.dialog?.isShowing!!){
                    OperationDoubleCardAwardDialog3.dialog?.dismiss()
                }
                // This shows tomorrow_amount from the response. data!! throws if busData is
                // missing.
                OperationDoubleCardAwardDialog3.show(requireContext(), data!!.tomorrow_amount, BigByVideoAwardListener())
            }
        })

        /** 任务详情 */
        viewModel.taskDetailEvent.observe(this, object : Observer<RespDTO<YwTaskDetailData>> {
            override fun onChanged(busData: RespDTO<YwTaskDetailData>) {
                val data = busData.data
                // Status -1, and status 2 with task_id "0", take the same path. A true Boolean
                // loads the recommend page for data.type, and false shows a toast.
                when (data!!.status) {
                    -1 -> {
                        val instance = c(this@OperationHomeFragment)
                        instance.q(*tabTitles).subscribe(object : Consumer<Boolean> {
                            override fun accept(granted: Boolean) {
                                if (granted) {
                                    // Both branches make the same call. Only data.type is passed
                                    // on.
                                    if (data.type == 1) {
                                        loadRecommendPage(data.type)
                                    } else {
                                        loadRecommendPage(data.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                }
                            }
                        })
                    }
                    // Status 1 shows the task-in-progress dialog. The amount text depends on type:
                    // 0 and 4 use amount, 1 uses scene, and 3 uses scene plus amount.
                    1 -> {
                        when (data.type) {
                            0 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        // For type 0 the dialog is dismissed only when both the
                                        // usage-stats and the floating-window permission are
                                        // granted; if either is missing it stays open. The task
                                        // details are opened in both cases.
                                        if (!AppOpenUtils.hasUsageStatsPermission(requireContext()) || !AppOpenUtils.hasFloatingPermission(requireContext())) {
                                        } else {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        // kind 1 opens ASO details and kind 2 opens CPA details.
                                        // Any other kind opens nothing.
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }
                                })
                            }
                            1 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // Type 1 passes scene both as the dialog's amount text and as the
                                // last argument to the SDK.
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, scene, data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, scene)
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, scene)
                                        }
                                    }
                                })
                            }
                            3 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // The amount shown is scene plus data.amount, summed in BigDecimal
                                // so no binary floating-point error creeps in. For example, scene
                                // "0.5" and amount 1.2 give "1.7". If either string form is not a
                                // decimal number, a NumberFormatException is thrown.
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, BigDecimal(scene.toString()).add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, scene)
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, scene)
                                        }
                                    }
                                })
                            }
                            4 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing!!) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            // Types 0 and 4 pass "0" as the last SDK argument,
                                            // while types 1 and 3 pass scene.
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }
                                })
                            }
                        }
                    }
                    // Status 2 offers a new task. A task_id of "0" falls back to the recommend
                    // page.
                    2 -> {
                        if (data.task_id == "0") {
                            val instance = c(this@OperationHomeFragment)
                            instance.q(*tabTitles).subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    if (granted) {
                                        if (data.type == 1) {
                                            loadRecommendPage(data.type)
                                        } else {
                                            loadRecommendPage(data.type)
                                        }
                                    } else {
                                        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                    }
                                }
                            })
                        } else {
                            when (data.type) {
                                0 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // The amount is passed twice. exchange closes the dialog and
                                    // then calls ensureZbLogin with data.type.
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                                2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                        }
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            ensureZbLogin(data.type)
                                        }
                                    })
                                }
                                1 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, scene, scene, data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, scene)
                                                2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, scene)
                                            }
                                        }
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            ensureZbLogin(data.type)
                                        }
                                    })
                                }
                                3 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // The same scene-plus-amount sum is built twice, once for each
                                    // amount parameter. Both strings must parse as decimals or
                                    // NumberFormatException is thrown. For example, "0.3" and 0.2
                                    // give "0.5".
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, BigDecimal(scene.toString()).add(BigDecimal(data.amount.toString())).toString(), BigDecimal(scene.toString()).add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                // Type 3 passes scene as a string to both SDK
                                                // openers.
                                                1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, scene.toString())
                                                2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, scene.toString())
                                            }
                                        }
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            ensureZbLogin(data.type)
                                        }
                                    })
                                }
                                4 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                                2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                            }
                                        }
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing!!) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            ensureZbLogin(data.type)
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            }
        })

        /** 今日现金奖励 */
        viewModel.cashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(busData: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                // A claimed cash reward only triggers a cash index reload.
                viewModel.loadCashIndex()
            }
        })

        /** 翻倍卡 */
        viewModel.doubleCardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            override fun onChanged(busData: RespDTO<BusDataDTO<YwGetDoubleCardData>>) {
                if(OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing!!){
                    OperationDoubleCardDialog.dialog?.dismiss()
                }
                val data = busData.data!!.busData
                // isFirstLoad is cleared before the reload, and the cash index handler sets it
                // back to true when it finishes.
                isFirstLoad = false
                viewModel.loadCashIndex()
                // Type 2 opens the middle page with a Wait built from type, amount and id, the
                // rest empty or 0. Other types show the result dialog, whose acquire records the
                // amount and calls ensureZbLogin with 3.
                if (data!!.type == 2) {
                    RouteNavigator.navigateWithExtra("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(data.type, data.amount, "", data.id, 0, "", ""))
                } else {
                    if(OperationDoubleCardResultDialog.dialog != null && OperationDoubleCardResultDialog.dialog?.isShowing!!){
                        OperationDoubleCardResultDialog.dialog?.dismiss()
                    }
                    OperationDoubleCardResultDialog.show(requireContext(), data.amount, object : OperationDoubleCardResultDialog.OnClick {
                        override fun acquire() {
                            setPendingText(data.amount)
                            ensureZbLogin(3)
                        }
                    })
                }
            }
        })

        /** 签到视频变大结果 */
        viewModel.bigSignVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            override fun onChanged(busData: RespDTO<BusDataDTO<YwBigSignByVideoData>>) {
                val data = busData.data!!.busData
                // isFirstLoad is cleared before the reload, as in the double-card handler.
                isFirstLoad = false
                viewModel.loadCashIndex()
                if(OperationDoubleCardAwardDialog1.dialog != null && OperationDoubleCardAwardDialog1.dialog?.isShowing!!){
                    OperationDoubleCardAwardDialog1.dialog?.dismiss()
                }
                // data!! throws if busData is missing. The previous award dialog was dismissed
                // above, so only one is shown.
                OperationDoubleCardAwardDialog1.show(requireContext(), data!!.amount, BigSignAwardListener())
            }
        })

        // Both observers are shared singletons registered against this fragment's lifecycle.
        viewModel.enterAsoEvent.observe(this, DoubleCountObserver.INSTANCE)
        viewModel.keepAliveTaskEvent.observe(this, EmptyTaskListObserver.INSTANCE)
    }
}
