/*
 * Binds a reward list of Ddz2Data rows, each carrying one of four native ad objects, and runs the
 * timed flow that turns an ad visit into a bubble reward. convert picks a branch by the runtime
 * type of ad_type, fills the shared row layout, registers the ad's views for clicks, and, when
 * both permission flags are set, may start a per-row BubbleCountDown whose finish posts the same
 * EventBus code as that row's refresh button. Ad clicks clear a preference flag and, two seconds
 * later, open a float window sized by SkinBubbleDdzActivity.duration4. showCountdownFloat counts
 * seconds in a floating window and, once duration4 is reached, calls claimBubbleReward, whose
 * reward dialog posts a completion event coded by ad type. State is shared through the companion
 * object and static fields on SkinBubbleDdzActivity.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mobads.sdk.api.NativeResponse
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dinuscxj.progressbar.CircleProgressBar
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.SkinBubbleDdzActivity
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.module_mine.view.WelfareDdzSkinBubbleFloatWnd1
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.roundedImageView.RoundedImageView

import app.core.ad.util.AdManagerHolder
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Every row inflates the same layout, which holds two ad containers (gdt_container and container);
 * each bind shows one and hides the other.
 */
class WelfareFastAwardDdz2SkinBubbleAdapter(data: ArrayList<Ddz2Data>) :
    BaseQuickAdapter<Ddz2Data, BaseViewHolder>(R.layout.welfare_item_gdt_fast_award_ddz, data) {

    /**
     * Registering fl_click routes taps on that overlay to the adapter's child-click listener,
     * wherever that listener is set; convert makes the overlay visible only when a row lacks one
     * of its two permissions.
     */
    init {
        addChildClickViewIds(
            R.id.fl_click
        )
    }

    /**
     * One running timer per view holder, so a recycled holder can find and stop the timer left by
     * its previous row before it gets a new one.
     */
    private val countDownTimers = HashMap<BaseViewHolder, CountDownTimer>()

    // The page keeps this adapter to the end, so the timers stop when its list leaves the window.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                // Nothing is restarted when the list is attached again; new timers come only from
                // later convert calls.
                countDownTimers.values.forEach { it.cancel() }
                countDownTimers.clear()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Ddz2Data) {
        // Cancelling first keeps an old timer from writing into tvCountDown after the holder is
        // rebound, and when isCountDown is now false no timer is left running for this row.
        countDownTimers.remove(holder)?.cancel()
        //广点通容器
        val flGdtContainer = holder.getView<NativeAdContainer>(R.id.gdt_container)
        val llGdtItem = holder.getView<LinearLayout>(R.id.ll_gdt_item)
        val ivGdtHead = holder.getView<RoundedImageView>(R.id.item_gdt_img_head)
        val tvGdtTitle = holder.getView<TextView>(R.id.tv_gdt_title)
        val tvGdtAmount = holder.getView<TextView>(R.id.tv_gdt_amount)
        val tvGdtDown = holder.getView<TextView>(R.id.tv_gdt_down)
        //穿山甲
        val csjContainer = holder.getView<FrameLayout>(R.id.fl)
        val flContainer = holder.getView<FrameLayout>(R.id.container)
        val llItem = holder.getView<LinearLayout>(R.id.ll_item)
        val ivHead = holder.getView<RoundedImageView>(R.id.item_img_head)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvAmount = holder.getView<TextView>(R.id.tv_amount)
        val tvDown = holder.getView<TextView>(R.id.tv_down)
        val ivAdIcon = holder.getView<ImageView>(R.id.iv_ad_icon)

        val flClick = holder.getView<FrameLayout>(R.id.fl_click)
        val llCountDown = holder.getView<LinearLayout>(R.id.ll_count_down)
        val tvCountDown = holder.getView<TextView>(R.id.tv_count_down)
        val llRefresh = holder.getView<LinearLayout>(R.id.ll_refresh)
        // The three flags are read once per bind; changing them on the item has effect only on the
        // next bind of that row.
        val isCountDown = item.isCountDown
        val isNull = item.isNull
        val isGdtBanner = item.isGdtBanner
        // When ad_type matches none of the four types, no branch runs and the row keeps whatever
        // views and visibility an earlier bind set.
        when (item.ad_type) {
            //广点通
            is NativeUnifiedADData -> {
                // The bind-time layout position is stored on the item, and every later event from
                // this row (refresh, countdown finish, reward complete) carries that value.
                item.position = holder.layoutPosition
                // With both permission flags true the overlay is hidden and the countdown/refresh
                // controls apply; with either one false only the fl_click overlay is shown and
                // those controls are left as they were.
                if (item.hasUsageStatsPermission && item.hasFloatPermission) {
                    flClick.visibility = View.GONE
                    if (isCountDown) {
                        llCountDown.visibility = View.VISIBLE
                        // Banner rows use type3 and non-banner rows type2, so when the countdown
                        // ends they post 3035 or 3033, the same codes as the refresh button below.
                        if (isGdtBanner) {
                            // Runs interval5 seconds, ticking each second, e.g. interval5 = 10
                            // gives 10000 ms. A new timer is started on every bind while
                            // isCountDown is true, and the row's earlier timer is cancelled.
                            countDownTimers[holder] = BubbleCountDown(
                                0L + SkinBubbleDdzActivity.interval5 * 1000,
                                1000L,
                                item,
                                tvCountDown,
                                type3
                            ).start()
                        } else {
                            countDownTimers[holder] = BubbleCountDown(
                                0L + SkinBubbleDdzActivity.interval5 * 1000,
                                1000L,
                                item,
                                tvCountDown,
                                type2
                            ).start()
                        }

                    } else {
                        llCountDown.visibility = View.GONE
                    }
                    // isNull only toggles the refresh control; the ad is still bound below
                    // whatever its value.
                    if (isNull) {
                        llRefresh.visibility = View.VISIBLE
                    } else {
                        llRefresh.visibility = View.GONE
                    }
                    // The listener reads item.isGdtBanner at tap time, not the isGdtBanner value
                    // captured at bind, though both come from the same item.
                    llRefresh.setOnClickListener {
                        if (item.isGdtBanner) {
                            EventBus.getDefault()
                                .post(EventMessage(3035, item.position))
                        } else {
                            EventBus.getDefault()
                                .post(EventMessage(3033, item.position))
                        }
                    }
                } else {
                    flClick.visibility = View.VISIBLE
                }

                // The cast cannot fail here because this branch was chosen by the is-check on the
                // same property.
                val nativeUnifiedADData = item.ad_type as NativeUnifiedADData
                val clickableViews = ArrayList<View>()
                // The unified ad type uses its own container and hides the other one, the reverse
                // of the other three branches, so a recycled row never shows both.
                flGdtContainer.visibility = View.VISIBLE
                flContainer.visibility = View.GONE
                GlideEngine.createGlideEngine()
                    .loadhead(context, nativeUnifiedADData.iconUrl, ivGdtHead)

                // The displayed amount comes from a stored preference per ad source, shown as "0"
                // when the key has never been written.
                tvGdtAmount.text = SPUtils.getInstance()
                    .get("key_fast_award_amount1_ddz_gdt", "0")


                // Only onADClicked does more than log; it starts the float-window flow.
                nativeUnifiedADData.setNativeAdEventListener(object : NativeADEventListener {
                    override fun onADClicked() {
                        Log.d(AdManagerHolder.tag(), "广告被点击")
                        // The click sets key_answer_is_cp to false before the float window opens;
                        // whatever reads this key is not in this adapter.
                        SPUtils.getInstance().put("key_answer_is_cp", false)
                        // The two-second delay gives the ad's own click handling time to start
                        // before the float window is added; the type "2" tells the window which
                        // source was clicked.
                        postDelayed(2000L) {
                            showFloatWindow("2", item)
                        }
                    }

                    override fun onADError(error: AdError) {

                        Log.d(
                            AdManagerHolder.tag(),
                            "错误回调 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg()
                        )
                    }

                    override fun onADExposed() {
                        Log.d(AdManagerHolder.tag(), "广告曝光")
                    }

                    override fun onADStatusChanged() {
                        Log.d(
                            AdManagerHolder.tag(),
                            "广告状态变化 --->" + nativeUnifiedADData.appStatus
                        ) //查看广告当前状态
                    }

                })
                // 可点击的views
                clickableViews.add(llGdtItem!!)
                // The whole ll_gdt_item row is the only clickable view, bound inside the SDK's
                // NativeAdContainer with no custom click parameters (null).
                nativeUnifiedADData.bindAdToView(
                    context,
                    flGdtContainer!!,
                    null,
                    clickableViews
                )

                // App ads are titled by the app name from their app info, while other ads use the
                // plain title.
                if (nativeUnifiedADData.isAppAd) {
                    val appMiitInfo = nativeUnifiedADData.appMiitInfo
                    tvGdtTitle.text = appMiitInfo.appName
                } else {
                    tvGdtTitle.text = nativeUnifiedADData.title
                }
            }
            //穿山甲
            is TTFeedAd -> {
                // Same structure as the unified branch, but the countdown uses type1 (event 3031)
                // and there is no banner case.
                item.position = holder.layoutPosition

                if (item.hasUsageStatsPermission && item.hasFloatPermission) {
                    flClick.visibility = View.GONE
                    if (isCountDown) {
                        llCountDown.visibility = View.VISIBLE
                        countDownTimers[holder] = BubbleCountDown(
                            0L + SkinBubbleDdzActivity.interval5 * 1000,
                            1000L,
                            item,
                            tvCountDown,
                            type1
                        ).start()
                    } else {
                        llCountDown.visibility = View.GONE
                    }
                    if (isNull) {
                        llRefresh.visibility = View.VISIBLE
                    } else {
                        llRefresh.visibility = View.GONE
                    }
                    // Refresh always posts 3031 for this ad type, matching the type1 countdown
                    // finish.
                    llRefresh.setOnClickListener {
                        EventBus.getDefault()
                            .post(EventMessage(3031, item.position))
                    }
                } else {
                    flClick.visibility = View.VISIBLE
                }

                // This branch fills the second container's views (item_img_head, tv_title,
                // tv_amount) rather than the gdt_* ones.
                val ad = item.ad_type as TTFeedAd
                val clickableViews = ArrayList<View>()
                val creativeViews = ArrayList<View>()

                flGdtContainer.visibility = View.GONE
                flContainer.visibility = View.VISIBLE

                GlideEngine.createGlideEngine()
                    .loadImage(context, ad.icon.imageUrl, ivHead)
                // The ad source logo is loaded into iv_ad_icon, which only this and the other
                // non-unified branches set.
                Glide.with(context).load(ad.getAdLogo()).into(ivAdIcon)

                // Each ad source reads its own amount key (csj here, gdt, ks and bd in the other
                // branches), so amounts can differ per source.
                tvAmount.text =
                    SPUtils.getInstance().get("key_fast_award_amount1_ddz_csj", "0")
                tvTitle.text = ad.title

                // llItem is in both lists, so a tap on the row can be reported as a plain click or
                // a creative click depending on the ad.
                clickableViews.add(llItem)
                creativeViews.add(llItem)
                //触发创意广告的view（点击下载或拨打电话）
                ad.registerViewForInteraction(llItem, clickableViews, creativeViews, object :
                    TTNativeAd.AdInteractionListener {
                    override fun onAdClicked(p0: View?, p1: TTNativeAd?) {
                        Log.e("XXXXXXXX", "onclick")
                    }

                    // Only the creative click starts the float window (type "1"); onAdClicked just
                    // logs.
                    override fun onAdCreativeClick(p0: View?, p1: TTNativeAd?) {
                        Log.e("XXXXXXXX", "onCreateclick")
                        SPUtils.getInstance().put("key_answer_is_cp", false)
                        postDelayed(2000L) {
                            showFloatWindow("1", item)
                        }
                    }

                    override fun onAdShow(p0: TTNativeAd?) {
                        Log.e("XXXXXXXX", "onshow")
                    }

                })

            }
            is KsNativeAd -> {
                // The KsNativeAd branch mirrors the others with type4, so countdown finish and
                // refresh both post 3037.
                item.position = holder.layoutPosition
                if (item.hasUsageStatsPermission && item.hasFloatPermission) {
                    flClick.visibility = View.GONE
                    if (isCountDown) {
                        llCountDown.visibility = View.VISIBLE
                        countDownTimers[holder] = BubbleCountDown(
                            0L + SkinBubbleDdzActivity.interval5 * 1000,
                            1000L,
                            item,
                            tvCountDown,
                            type4
                        ).start()
                    } else {
                        llCountDown.visibility = View.GONE
                    }

                    if (isNull) {
                        llRefresh.visibility = View.VISIBLE
                    } else {
                        llRefresh.visibility = View.GONE
                    }
                    llRefresh.setOnClickListener {
                        EventBus.getDefault()
                            .post(EventMessage(3037, item.position))
                    }
                } else {
                    flClick.visibility = View.VISIBLE
                }

                val ad = item.ad_type as KsNativeAd
                val clickableViews = ArrayList<View>()

                flGdtContainer.visibility = View.GONE
                flContainer.visibility = View.VISIBLE

                // A null app icon URL becomes an empty string before it is passed to the image
                // loader.
                GlideEngine.createGlideEngine().loadhead(context, ad.appIconUrl ?: "", ivHead)
                Glide.with(context).load(ad.getAdSourceLogoUrl(1)).into(ivAdIcon)

                // interactionType 1 shows the app name; any other value shows the product name.
                if (ad.interactionType == 1) {
                    tvTitle.text = ad.appName

                } else {
                    tvTitle.text = ad.productName

                }
                tvAmount.text =
                    SPUtils.getInstance().get("key_fast_award_amount1_ddz_ks", "0")
                clickableViews.add(llItem)
                // This registration needs an Activity, so the cast throws ClassCastException if
                // the adapter was built with any other Context.
                ad.registerViewForInteraction(context as Activity, llItem, clickableViews, object :
                    KsNativeAd.AdInteractionListener {
                    override fun handleDownloadDialog(p0: DialogInterface.OnClickListener?): Boolean {
                        TODO("not implemented")
                    }

                    // Same click handling as the other types: key_answer_is_cp is cleared, then
                    // the float window opens two seconds later, with type "3".
                    override fun onAdClicked(p0: View?, p1: KsNativeAd?) {
                        SPUtils.getInstance().put("key_answer_is_cp", false)
                        postDelayed(2000L) {
                            showFloatWindow("3", item)
                        }
                        Log.e("XXXXXXXX", "click")
                    }

                    override fun onAdShow(p0: KsNativeAd?) {
                        Log.e("XXXXXXXX", "show")
                    }

                    override fun onDownloadTipsDialogDismiss() {
                        Log.e("XXXXXXXX", "diaologmiss")
                    }

                    override fun onDownloadTipsDialogShow() {
                        Log.e("XXXXXXXX", "dialogshow")
                    }

                })

            }
            is NativeResponse -> {

                // The NativeResponse branch uses type5, so countdown finish and refresh post 3039.
                item.position = holder.layoutPosition
                if (item.hasUsageStatsPermission && item.hasFloatPermission) {
                    flClick.visibility = View.GONE
                    if (isCountDown) {
                        llCountDown.visibility = View.VISIBLE


                        countDownTimers[holder] = BubbleCountDown(
                            0L + SkinBubbleDdzActivity.interval5 * 1000,
                            1000L,
                            item,
                            tvCountDown,
                            type5
                        ).start()

                    } else {
                        llCountDown.visibility = View.GONE
                    }
                    if (isNull) {
                        llRefresh.visibility = View.VISIBLE
                    } else {
                        llRefresh.visibility = View.GONE
                    }
                    llRefresh.setOnClickListener {
                        EventBus.getDefault()
                            .post(EventMessage(3039, item.position))
                    }
                } else {
                    flClick.visibility = View.VISIBLE
                }
                // Like TTFeedAd, llItem is both clickable and creative, and the logo comes from
                // the response's own logo URL.
                val nativeResponse = item.ad_type as NativeResponse
                val clickableViews = ArrayList<View>()
                val creativeViews = ArrayList<View>()

                flGdtContainer.visibility = View.GONE
                flContainer.visibility = View.VISIBLE
                GlideEngine.createGlideEngine()
                    .loadhead(context, nativeResponse.iconUrl, ivHead)
                Glide.with(context).load(nativeResponse.baiduLogoUrl)
                    .into(ivAdIcon)
                if (nativeResponse.adActionType == 2) {
                    tvTitle.text = nativeResponse.title
                } else {
                    tvTitle.text = nativeResponse.title
                }

                // The amount for this source is read from the key_fast_award_amount1_ddz_bd
                // preference.
                tvAmount.text =
                    SPUtils.getInstance().get("key_fast_award_amount1_ddz_bd", "0")

                clickableViews.add(llItem)
                creativeViews.add(llItem)
                //触发创意广告的view（点击下载或拨打电话）
                nativeResponse.registerViewForInteraction(llItem, clickableViews, creativeViews, object :
                    NativeResponse.AdInteractionListener {
                    override fun onADExposed() {

                        Log.e("XXXXXXXX", "onexposed")
                    }

                    override fun onADExposureFailed(p0: Int) {
                        Log.e("XXXXXXXX", "onexposedfail")
                    }

                    override fun onADStatusChanged() {
                        Log.e("XXXXXXXX", "statusChange")
                        Log.e("XXXXXXXX1", (nativeResponse.downloadStatus).toString())

                    }

                    // A click opens the float window with type "4" after two seconds.
                    override fun onAdClick() {
                        postDelayed(2000L) {
                            showFloatWindow("4", item)
                        }
                        Log.e("XXXXXXXX", "onclick")
                    }

                    override fun onAdUnionClick() {
                        Log.e("XXXXXXXX", "onunionclick")
                    }

                })

            }
        }
    }



    /**
     * A CountDownTimer that shows whole seconds left in the row and, when it ends, posts the
     * refresh event for its type with the item's stored position.
     */
    class BubbleCountDown(
        millisInFuture: Long,
        countDownInterval: Long,
        val item: Ddz2Data,
        val tvCountDown: TextView,
        val type: String
    ) : CountDownTimer(
        millisInFuture,
        countDownInterval
    ) {

        @SuppressLint("SetTextI18n")
        override fun onTick(p0: Long) {
            // Integer division rounds down, e.g. 9400 ms left shows "9".
            tvCountDown.text = (p0 / 1000).toString()
        }

        override fun onFinish() {
            // type is matched against the companion's current type1–type5 values; a string
            // matching none of them posts nothing, and if two of them held the same value the
            // first branch would win.
            when (type) {
                type1 -> {
                    EventBus.getDefault().post(EventMessage(3031, item.position))
                }
                type2 -> {
                    EventBus.getDefault().post(EventMessage(3033, item.position))
                }
                type3 -> {
                    EventBus.getDefault()
                        .post(EventMessage(3035, item.position))
                }
                type4 -> {
                    EventBus.getDefault().post(EventMessage(3037, item.position))
                }
                type5 -> {
                    EventBus.getDefault()
                        .post(EventMessage(3039, item.position))
                }
            }
        }

    }
    /**
     * Shared by every instance of this adapter: one timer subscription, the type tags that map a
     * countdown to its event code, and the finished flag.
     */
    companion object {
        /**
         * Only one float countdown runs at a time; showCountdownFloat disposes any earlier
         * subscription before storing a new one here.
         */
        var timerDisposable: Disposable? = null
        /**
         * These are var, so reassigning one changes which code BubbleCountDown.onFinish posts for
         * rows using it.
         */
        var type1: String = "1"
        var type2: String = "2"
        var type3: String = "3"
        var type4: String = "4"
        var type5: String = "5"

        /** Whether the browse countdown (this adapter's or its float window's) has completed. */
        var finished = false
    }

    /**
     * Reports the claim, sends the bubble-complete request for adId, and on a granted status shows
     * the reward dialog whose complete callback posts an even event code chosen by the item's ad
     * type.
     */
    private fun claimBubbleReward(adId: String, item: Ddz2Data) {
        ReportManager.report("领取皮肤气泡点点赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        // The fixed fields 0, 3 and 0 are sent with every claim; only adId varies.
        val bubbleCompleteReq = BubbleCompleteReq(0, 3, adId, 0)
        val params = RetrofitManager.getInstance().getParams(bubbleCompleteReq)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The hash covers the serialized params followed by their length, e.g. a 42-character
        // params string is hashed as params + "42", and goes with the same body it was computed
        // from.
        val md5 = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .completeBubbleAward(md5, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                    // -1 and -3 only show a toast, 0 and -2 both show the reward dialog with the
                    // returned coin, and any other status does nothing.
                    when (t.data.busData.coin_status) {
                        -1 -> {
                            ToastUtil.showToast("未配置")
                        }
                        -3 -> {
                            ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                        0, -2 -> {
                            // The dialog is shown on whichever activity is on top when the
                            // response arrives, not on the adapter's context.
                            val topActivity = ActivityManager.getInstance().currentActivity()
                            AccountDialog3_2.show(
                                topActivity,
                                1,
                                t.data.busData.coin,
                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(
                                        flLayout: FrameLayout,
                                        flContainer: FrameLayout,
                                        flLayoutCsj: FrameLayout,
                                        flContainerCsj: FrameLayout
                                    ) {
                                        // The dialog's ad slots are filled through this adapter's
                                        // showNativeExpress.
                                        this@WelfareFastAwardDdz2SkinBubbleAdapter.showNativeExpress(flLayout,flContainer,flLayoutCsj,flContainerCsj)
                                    }


                                    override fun complete() {
                                        // The codes are the odd refresh codes minus one: 3030 for
                                        // TTFeedAd, 3032 or 3034 for non-banner or banner
                                        // NativeUnifiedADData, 3036 for KsNativeAd, 3038 for
                                        // NativeResponse.
                                        if (item.ad_type is TTFeedAd) {
                                            EventBus.getDefault()
                                                .post(
                                                    EventMessage(
                                                        3030,
                                                        item.position
                                                    )
                                                )
                                        }
                                        if (item.ad_type is NativeUnifiedADData) {
                                            if (item.isGdtBanner) {
                                                EventBus.getDefault()
                                                    .post(
                                                        EventMessage(
                                                            3034,
                                                            item.position
                                                        )
                                                    )
                                            } else {
                                                EventBus.getDefault()
                                                    .post(
                                                        EventMessage(
                                                            3032,
                                                            item.position
                                                        )
                                                    )
                                            }
                                        }
                                        if (item.ad_type is KsNativeAd) {
                                            EventBus.getDefault()
                                                .post(
                                                    EventMessage(
                                                        3036,
                                                        item.position
                                                    )
                                                )
                                        }
                                        if (item.ad_type is NativeResponse) {
                                            EventBus.getDefault()
                                                .post(
                                                    EventMessage(
                                                        3038,
                                                        item.position
                                                    )
                                                )
                                        }
                                    }
                                })
                        }
                    }
                }
            })


    }

    /**
     * Seconds counted by the current float countdown; reset to 0 whenever a new one starts.
     */
    private var elapsedSeconds = 0

    /**
     * Shrinks the view to 90% around its center over 800 ms and back, repeating without end, so
     * the text pulses until cleared.
     */
    private fun startBlinkAnimation(tv: TextView) {
        val scaleAnimation = ScaleAnimation(
            1f, 0.9f, 1f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 800 // 动画持续时间为800毫秒
        scaleAnimation.fillAfter = true // 动画结束后保持在最终状态
        scaleAnimation.repeatCount = Animation.INFINITE // 设置无限循环
        scaleAnimation.repeatMode = Animation.REVERSE // 设置每次循环反向播放
        tv.startAnimation(scaleAnimation)
    }

    // 悬浮窗倒计时，计满后领取奖励
    @SuppressLint("SetTextI18n", "RtlHardcoded")
    private fun showCountdownFloat(adId: String, item: Ddz2Data) {
        // Both are reset before the window is built, so a previous run's count or finished state
        // does not carry over.
        elapsedSeconds = 0
        finished = false
        // The window sits at the left edge, one eleventh of the screen height down, e.g. 200 px on
        // a 2200 px screen; it is kept in static fields on SkinBubbleDdzActivity.
        SkinBubbleDdzActivity.floatingWindow = FloatingWindow.create(
            0,
            ScreenUtils.getScreenHeight() * 1 / 11,
            Gravity.LEFT or Gravity.TOP
        )
        // The bubble view is inflated without a parent and attached to the current activity, which
        // must be a BaseActivity or the cast throws.
        SkinBubbleDdzActivity.bubbleView = ActivityManager.getInstance().currentActivity().layoutInflater
            .inflate(R.layout.float_time_ddz, null, false)
        SkinBubbleDdzActivity.floatingWindow?.attach(
            ActivityManager.getInstance().currentActivity() as BaseActivity,
            SkinBubbleDdzActivity.bubbleView
        )
        SkinBubbleDdzActivity.floatingWindow?.show()

        val progressBar =
            SkinBubbleDdzActivity.bubbleView?.findViewById<CircleProgressBar>(R.id.progress)
        val llCountDown = SkinBubbleDdzActivity.bubbleView?.findViewById<LinearLayout>(R.id.ll_count_down)
        val tvNotes1 = SkinBubbleDdzActivity.bubbleView?.findViewById<TextView>(R.id.tv_notes1)
        val tvNotes2 = SkinBubbleDdzActivity.bubbleView?.findViewById<TextView>(R.id.tv_notes2)
        val ivClose = SkinBubbleDdzActivity.bubbleView?.findViewById<ImageView>(R.id.iv_close)
        // Closing only hides the window; the interval subscription keeps counting.
        ivClose?.setOnClickListener {
            SkinBubbleDdzActivity.floatingWindow?.hide()
        }
        tvNotes1?.text = "等待" + SkinBubbleDdzActivity.duration4 + "s后返回领奖"
        startBlinkAnimation(tvNotes1!!)
        llCountDown?.visibility = View.VISIBLE
        tvNotes2?.visibility = View.GONE
        tvNotes1.text = SkinBubbleDdzActivity.duration4.toString()
        // The progress bar's max is duration4, so each tick advances it by one of duration4 steps.
        progressBar?.setMax(SkinBubbleDdzActivity.duration4)
        // Disposing an earlier subscription first stops two intervals from counting into the same
        // shared elapsedSeconds.
        if (timerDisposable != null && !timerDisposable?.isDisposed!!) {
            timerDisposable?.dispose()
        }
        // Ticks arrive once a second on the main thread, so the view updates in doOnNext run on
        // the UI thread.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // With duration4 = 15, ticks 1 to 14 show 14 down to 1, tick 15 marks finished and
                // claims, and later ticks only watch for a return to the bubble page.
                elapsedSeconds++
                if (elapsedSeconds == SkinBubbleDdzActivity.duration4) {
                    progressBar?.setProgress(elapsedSeconds)
                    finished = true
                    llCountDown?.visibility = View.GONE
                    tvNotes2?.visibility = View.VISIBLE
                    tvNotes2?.text = "返回领奖"
                    claimBubbleReward(adId, item)
                } else if (elapsedSeconds < SkinBubbleDdzActivity.duration4) {
                    progressBar?.setProgress(elapsedSeconds)
                    Log.e("XXXXXXXXXX1111", AppInfoUtils.getTopActivityName())
                    // A return to the bubble page before duration4 is reached counts as too short
                    // a visit: the window is detached, a toast is shown and the timer stops with
                    // no claim.
                    if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.SkinBubbleDdzActivity") {
                        SkinBubbleDdzActivity.floatingWindow?.detach()
                        ToastUtil.showToast("浏览时长不足，领取失败")
                        timerDisposable?.dispose()
                    }
                    llCountDown?.visibility = View.VISIBLE
                    tvNotes2?.visibility = View.GONE
                    tvNotes1?.text = (SkinBubbleDdzActivity.duration4 - elapsedSeconds).toString()
                } else {
                    // After the claim the interval keeps running until the bubble page is on top
                    // again, then detaches the window and stops.
                    Log.e("XXXXXXXXXX2222", AppInfoUtils.getTopActivityName())
                    if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.SkinBubbleDdzActivity") {
                        SkinBubbleDdzActivity.floatingWindow?.detach()
                        timerDisposable?.dispose()
                    }
                }
                Log.e("XXXXXX", it.toString())
            }
            .doOnComplete { Log.e("XXXXXX", "complete") }
            .doOnError { Log.e("XXXXXX", "throw") }
            .subscribe()
    }


    /**
     * Clears finished and hands the row and duration4 to WelfareDdzSkinBubbleFloatWnd1; the type
     * string is the "1"–"4" value from the click handler, not type1–type5.
     */
    @SuppressLint("SetTextI18n", "RtlHardcoded")
    private fun showFloatWindow(type: String, item: Ddz2Data) {
        finished = false
        WelfareDdzSkinBubbleFloatWnd1.addToWindow(context, SkinBubbleDdzActivity.duration4, type, item)
    }

    /**
     * 展示原生模板广告
     */
    private fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
        // The manager is created on the activity on top at call time, which is the activity the
        // reward dialog was shown on.
        val showNativeExpressManager = DialogNativeExpressManager(
            ActivityManager.getInstance()
                .currentActivity()
        )
        // Both callbacks are empty, so load, success and failure results are not acted on here.
        showNativeExpressManager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback{
            override fun onLoad(adId: String?) {
            }
        })
        showNativeExpressManager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onGdtSuccess() {

            }

            override fun onCsjSuccess(ad: TTNativeExpressAd?) {

            }

            override fun fail() {
            }

        })
        // The first pair of frames is the layout and container for one ad source, the Csj pair for
        // the other; the manager decides which to fill.
        showNativeExpressManager.loadAd(
            flLayout,
            flContainer,
            flLayoutCsj,
            flContainerCsj
        )
    }

}
