/*
 * Binds a list of ad rows, each holding one native ad object from one of four ad SDKs, and rewards
 * the user for opening an ad and staying away from the host screen for a set time. convert picks a
 * branch from the runtime type of the row's ad object, fills the matching layout and registers the
 * SDK click listener. A click opens a floating countdown two seconds later, and row timers or
 * refresh taps post per-type event codes through EventBus. requestAward chains a token request
 * into an award request and shows a result dialog whose completion posts a refresh event for that
 * row. Timing values, the floating window and its view live as shared static state on
 * WelfareFastAward2Activity.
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
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.WelfareFastAward2Activity
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.module_mine.view.WelfareDdzFloatWnd1
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.roundedImageView.RoundedImageView

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.util.AdLogUtils

import app.report.ReportManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Row layout welfare_item_gdt_fast_award_ddz holds both a GDT container and a shared feed
 * container, and convert shows exactly one of them per row.
 */
class WelfareFastAwardDdz2Adapter(data: ArrayList<Ddz2Data>) :
    BaseQuickAdapter<Ddz2Data, BaseViewHolder>(R.layout.welfare_item_gdt_fast_award_ddz, data) {

    /**
     * Static state shared by every instance of this adapter, so a second adapter would share and
     * replace the same countdown subscription and lock flag.
     */
    companion object {

        /**
         * Only one floating countdown subscription exists at a time; showFloatCountDown disposes a
         * still-running one before it stores a new one here.
         */
        var countDownDisposable: Disposable? = null
        /**
         * Cleared when a floating countdown or floating window starts, and set to true only when
         * showFloatCountDown's counter reaches sharedCountB.
         */
        var awardLocked = false
        /**
         * Type keys passed into AwardCountDownTimer, whose onFinish maps each to an event code;
         * for example gdtBannerType "3" posts 3035.
         */
        var feedType = "1"//feed流
        var gdtType = "2"//广点通大图
        var gdtBannerType = "3"//广点通小图
        var ksType = "4"//快手
        var baiduType = "5"//百度


    }

    /**
     * Seconds elapsed in the current showFloatCountDown run; reset to 0 at its start and raised
     * once per interval tick.
     */
    private var j = 0

    init {
        // fl_click is the overlay shown when a row lacks usage-stats or overlay permission, so
        // taps on it reach the adapter's child-click listener instead of the ad.
        addChildClickViewIds(R.id.fl_click)
    }

    //领取奖励
    private fun requestAward(type: String, item: Ddz2Data) {
        // Reports the action, then runs two chained requests: the first fetches a token, and its
        // onNext derives a hashed token and sends the award request with it. The item is kept only
        // so the dialog's completion can post a refresh event for the right row and SDK type.
        ReportManager.reportAction(
            "领取点点赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText(
                "jl_l"
            )
        )
        //请求一：请求token
        val json = RetrofitManager.getInstance().getParams(null)
        // Each request body is the JSON from getParams, and the header signature sent with it is
        // built from that same string.
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // Signature is the MD5 of the JSON with its decimal length appended; a 42-character body
        // hashes body + "42".
        val encode = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(encode, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<SkinTokenData>>() {


                // Runs on the thread chosen by RxAdapter.schedulersTransformer, and starts the
                // award request only after a token arrives.
                override fun onNext(t: RespDTO<SkinTokenData>) {
                    // Token derivation: SHA-256 hex of the server token (64 chars), chars 10..39
                    // (30 chars), SHA-256 again, then chars 10..49, giving a 40-character value.
                    var token = MD5Coder.getSHA256StrJava(t.data.busData.token)
                    token = token.substring(10, 40)
                    token = MD5Coder.getSHA256StrJava(token)
                    token = token.substring(10, 50)
                    //请求二：请求奖励
                    val adJson = RetrofitManager.getInstance().getParams(
                        WelfareNewAwardReq(
                            "3",
                            type,
                            "",
                            token,
                            0,
                            WelfareFastAward2Activity.getAdId()
                        )
                    )
                    val adBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        adJson
                    )
                    val adEncode = MD5Coder.encode(adJson + adJson.length)
                    // Award request with the hashed token and the ad id held by
                    // WelfareFastAward2Activity; its result is handled in the nested observer
                    // below.
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getWelfareAdAward(adEncode, adBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<WelfareResultInfoData>>() {

                            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                // -1 and -3 show a toast and post event 3026; -2 and 0 open the
                                // reward dialog with the returned coin amount; any other status is
                                // ignored.
                                when (t.data.busData.coin_status) {
                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                        EventBus.getDefault().post(EventMessage<Any>(3026))

                                    }
                                    -3 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        EventBus.getDefault().post(EventMessage<Any>(3026))
                                    }
                                    -2, 0 -> {
                                            // Dialog is attached to whatever activity is currently
                                            // on top; its listener drives both the post-reward
                                            // refresh and the native express ad inside the dialog.
                                            AccountDialog3_2.show(
                                                ActivityManager.getInstance().currentActivity(),
                                                1,
                                                t.data.busData.coin,
                                                object :
                                                    AccountDialog3_2.AccountDialog3_2Listener {

                                                    // Picks the refresh event from the row's SDK type,
                                                    // using item.position as set in convert: TT feed
                                                    // 3030, GDT large 3032, GDT small 3034, KS 3036,
                                                    // Baidu 3038.
                                                    override fun complete() {
                                                        //重新刷新广告
                                                        if (item.ad_type is TTFeedAd) {
                                                            EventBus.getDefault().post(
                                                                EventMessage(
                                                                    3030,
                                                                    item.position
                                                                )
                                                            )
                                                        }
                                                        if (item.ad_type is NativeUnifiedADData) {
                                                            // GDT rows share one ad class, so isGdtBanner is
                                                            // what separates the small-image refresh code from
                                                            // the large one.
                                                            if (item.isGdtBanner) {
                                                                EventBus.getDefault().post(
                                                                    EventMessage(
                                                                        3034,
                                                                        item.position
                                                                    )
                                                                )
                                                            } else {
                                                                EventBus.getDefault().post(
                                                                    EventMessage(
                                                                        3032,
                                                                        item.position
                                                                    )
                                                                )
                                                            }
                                                        }
                                                        if (item.ad_type is KsNativeAd) {
                                                            EventBus.getDefault().post(
                                                                EventMessage(
                                                                    3036,
                                                                    item.position
                                                                )
                                                            )
                                                        }
                                                        if (item.ad_type is NativeResponse) {
                                                            EventBus.getDefault().post(
                                                                EventMessage(
                                                                    3038,
                                                                    item.position
                                                                )
                                                            )
                                                        }
                                                    }

                                                    // The dialog supplies four frames, two per ad
                                                    // network, and loadNativeExpress fills them.
                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        loadNativeExpress(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                                    }

                                                })

                                            }
                                }
                            }


                        })

                }
            })
    }


    /**
     * Pulses the text between full size and 90% around its own centre; 800 ms each way with
     * REVERSE and infinite repeat makes one in-and-out cycle last 1.6 s until the view stops it.
     */
    private fun startBlinkAnimation(iv: TextView) {
        // ScaleAnimation 参数：    fromX：数据的起始缩放比例    fromY：数据的起始缩放比例
        // toX：数据的结束缩放比例   toY：数据的结束缩放比例
        //              pivotXType：动画透视点类型 (RELATIVE_TO_SELF（相对自身位置），…）
        // pivotXValue：动画透视点，这里是以自己中心来放大缩小元素

        val scaleAnimation = ScaleAnimation(
            1.0f, 0.90f, 1.0f, 0.90f, Animation.RELATIVE_TO_SELF, .5f,
            Animation.RELATIVE_TO_SELF, .5f
        )
        //设置动画时长，单位毫秒
        scaleAnimation.setDuration(800)
        //设置动画结束后是否在最后一帧停留，true为是，false为不。如果为false，在动画结束之后，元素还原回原来的大小
        scaleAnimation.setFillAfter(true)
        //设置重复次数，-1为永远没得玩，直到组建消除为止
        scaleAnimation.setRepeatCount(-1)
        //循环类型：REVERSE为从结束的位置执行相反的动画效果
        scaleAnimation.setRepeatMode(Animation.REVERSE)
        iv.startAnimation(scaleAnimation)
    }

    /**
     * Shows a floating countdown window and ticks once per second; when the counter reaches
     * sharedCountB it locks the award and calls requestAward. Returning to
     * WelfareFastAward2Activity before that detaches the window, shows a failure toast and stops
     * the ticker.
     */
    @SuppressLint("SetTextI18n", "RtlHardcoded")
    private fun showFloatCountDown(type: String, item: Ddz2Data) {
        j = 0
        awardLocked = false
        // Window is placed at the left edge, one eleventh of the screen height down; on a 2200 px
        // screen that is y = 200.
        WelfareFastAward2Activity.sharedFloatWindow =
            FloatingWindow.create(0, ScreenUtils.getScreenHeight() * 1 / 11, Gravity.LEFT or Gravity.TOP)
        WelfareFastAward2Activity.sharedFloatView =
            ActivityManager.getInstance().currentActivity().layoutInflater.inflate(R.layout.float_time_ddz, null, false)
        // Window attaches to the current top activity, which must be a BaseActivity for the cast
        // to succeed.
        WelfareFastAward2Activity.sharedFloatWindow?.attach(
            ActivityManager.getInstance()
                .currentActivity() as BaseActivity,
            WelfareFastAward2Activity.sharedFloatView
        )
        WelfareFastAward2Activity.sharedFloatWindow?.show()
        val countDownView =
            WelfareFastAward2Activity.sharedFloatView?.findViewById<CircleProgressBar>(R.id.progress)
        val llProgress =
            WelfareFastAward2Activity.sharedFloatView?.findViewById<LinearLayout>(R.id.ll_count_down)
        val tvHintProgress1 =
            WelfareFastAward2Activity.sharedFloatView?.findViewById<TextView>(R.id.tv_notes1)
        val tvHintProgress2 =
            WelfareFastAward2Activity.sharedFloatView?.findViewById<TextView>(R.id.tv_notes2)
        val ivClose = WelfareFastAward2Activity.sharedFloatView?.findViewById<ImageView>(R.id.iv_close)
        //关闭
        ivClose?.setOnClickListener {
            // Close only hides the window; the interval subscription keeps ticking and can still
            // call requestAward.
            WelfareFastAward2Activity.sharedFloatWindow?.hide()
        }
        tvHintProgress1?.text = ("等待" + WelfareFastAward2Activity.sharedCountB.toString() + "s" + "后返回领奖")
        startBlinkAnimation(tvHintProgress1!!)
        llProgress?.visibility = View.VISIBLE
        tvHintProgress2?.visibility = View.GONE
        // Replaces the hint set above, so the blinking view ends up showing the remaining seconds
        // as a bare number.
        tvHintProgress1?.text =
            WelfareFastAward2Activity.sharedCountB.toString()
        // Progress range is 0..sharedCountB, matching the j values set on each tick.
        countDownView?.setMax(WelfareFastAward2Activity.sharedCountB)
        //重复执行
        if (countDownDisposable != null && !countDownDisposable!!.isDisposed) {
            countDownDisposable?.dispose()
        }
        // Interval emits 0, 1, 2 and so on, starting one second after subscribe, and is observed
        // on the main thread so the view updates are allowed; j, not the emitted value, drives the
        // logic.
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnNext { aLong ->
                j++
                if (j == WelfareFastAward2Activity.sharedCountB) {
                    // Exact match fires once: with sharedCountB = 10, the tenth tick fills the
                    // bar, shows the return hint and requests the award.
                    countDownView?.setProgress(j)
                    awardLocked = true
                    llProgress?.visibility = View.GONE
                    tvHintProgress2?.visibility = View.VISIBLE
                    tvHintProgress2?.text = "返回领奖"
                    requestAward(type, item)
                } else if (j < WelfareFastAward2Activity.sharedCountB) {
                    countDownView?.setProgress(j)
                    Log.e(
                        "XXXXXXXXXX1111",
                        AppInfoUtils.getTopActivityName()
                    )
                    if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.WelfareFastAward2Activity"
                    ) {
                        WelfareFastAward2Activity.sharedFloatWindow?.detach()
                        ToastUtil.showToast("浏览时长不足，领取失败")
                        // Disposing from inside doOnNext stops later ticks, so the failure path
                        // runs once.
                        countDownDisposable?.dispose()
                    }
                    llProgress?.visibility = View.VISIBLE
                    tvHintProgress2?.visibility = View.GONE
                    // Remaining seconds shown as sharedCountB - j; with 10 and j = 3 the text
                    // reads 7.
                    tvHintProgress1?.text =
                        ((WelfareFastAward2Activity.sharedCountB) - j).toString()
                } else {
                    Log.e(
                        "XXXXXXXXXX2222",
                        AppInfoUtils.getTopActivityName()
                    )
                    if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.WelfareFastAward2Activity"
                    ) {
                        WelfareFastAward2Activity.sharedFloatWindow?.detach()
                        countDownDisposable?.dispose()
                    }
                }
                Log.e("XXXXXX", aLong.toString() + "")
            }
            .doOnComplete { Log.e("XXXXXX", "complete") }
            .doOnError { Log.e("XXXXXX", "throw") }
            .subscribe()

    }

    /**
     * Clears the award lock and hands the countdown to WelfareDdzFloatWnd1 with sharedCountB
     * seconds, the type string and the row item.
     */
    @SuppressLint("SetTextI18n", "RtlHardcoded")
    private fun showFloatWindow(type: String, item: Ddz2Data) {
        awardLocked = false
        WelfareDdzFloatWnd1.addToWindow(context, WelfareFastAward2Activity.sharedCountB, type, item)
    }

    /**
     * Per-row countdown started by convert and stored in the countdown TextView's tag, so a rebind
     * of that holder can cancel it.
     */
    class AwardCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        val item: Ddz2Data, val countDownView: TextView,
        val type: String
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {


        /**
         * Posts the event code for this row's type with its position; a type string matching none
         * of the five constants posts nothing.
         */
        override fun onFinish() {
            if (type == feedType) {
                EventBus.getDefault().post(EventMessage(3031, item.position))
            } else if (type == gdtType) {
                EventBus.getDefault().post(EventMessage(3033, item.position))
            } else if (type == gdtBannerType) {
                EventBus.getDefault().post(EventMessage(3035, item.position))
            } else if (type == ksType) {
                EventBus.getDefault().post(EventMessage(3037, item.position))
            } else if (type == baiduType) {
                EventBus.getDefault().post(EventMessage(3039, item.position))
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(value: Long) {
            // Integer division truncates, so 14999 ms left shows 14.
            countDownView.text = (value / 1000).toString()

        }
    }

    /**
     * Creates an express ad manager for the current activity and loads into the given frames; its
     * load and result callbacks are empty, so nothing here reacts to success or failure.
     */
    private fun loadNativeExpress(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        // Bound to the top activity at call time, which is the activity the reward dialog was
        // shown on.
        val expressAdManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        expressAdManager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {

            }

        })
        expressAdManager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun fail() {
            }

            override fun onGdtSuccess() {
            }

            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }

        })
        // initAd receives one container pair for GDT and one for the TT (csj) network.
        expressAdManager.initAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }


    /**
     * Binds one row: reads every view both layouts need, then fills the branch matching the
     * runtime class of item.ad_type; any other class binds nothing beyond the timer cancellation.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Ddz2Data) {
        //gdt部分
        val mFlGdtRoot = holder.getView<NativeAdContainer>(R.id.gdt_container)//gdt的根
        val mLlItem = holder.getView<LinearLayout>(R.id.ll_gdt_item)
        val mItemGdtImgHead = holder.getView<RoundedImageView>(R.id.item_gdt_img_head)
        val tv_gdt_title = holder.getView<TextView>(R.id.tv_gdt_title)
        val mTvAmount = holder.getView<TextView>(R.id.tv_gdt_amount)
        val tvDown = holder.getView<TextView>(R.id.tv_gdt_down)
        val mFlGdt = holder.getView<FrameLayout>(R.id.fl)
        //feed流广告
        val mFlRoot = holder.getView<FrameLayout>(R.id.container)//穿山甲的根
        val mFlFeed = holder.getView<LinearLayout>(R.id.ll_item)
        val mItemImgHead = holder.getView<RoundedImageView>(R.id.item_img_head)
        val tv_title = holder.getView<TextView>(R.id.tv_title)
        val tv_amount = holder.getView<TextView>(R.id.tv_amount)
        val tvDownload = holder.getView<TextView>(R.id.tv_down)
        val ivAdIcon = holder.getView<ImageView>(R.id.iv_ad_icon)
        //遮盖
        val flClick = holder.getView<FrameLayout>(R.id.fl_click)
        //倒计时自动刷新
        val countDownLayout = holder.getView<LinearLayout>(R.id.ll_count_down)
        // Recycled holders can still hold a running timer from the row they showed before; it is
        // cancelled via the view tag before a new one may be stored, so a stale timer does not
        // tick into this row or post its event code.
        val countDownView = holder.getView<TextView>(R.id.tv_count_down)
        (countDownView.tag as? CountDownTimer)?.cancel()
        val mLlRefresh: LinearLayout = holder.getView(R.id.ll_refresh)
        //广告类型
        when (item.ad_type) {

            is NativeUnifiedADData -> {
                // Same object as item.ad_type, cast once for the GDT calls below.
                val gdtAd = item.ad_type as NativeUnifiedADData
                // Position is stored on the item because the timer, refresh button and award
                // dialog all post it later.
                item.position = holder.layoutPosition
                // Only with both permissions is the overlay removed and the ad made tappable;
                // otherwise fl_click covers the row.
                if (item.hasUsageStatsPermission && item.hasFloatPermission) {
                    flClick.visibility = View.GONE
                    // A timer of sharedCountA seconds starts on every bind while isCountDown is
                    // set; with sharedCountA = 15 it runs 15000 ms, ticking each second.
                    if (item.isCountDown) {
                        countDownLayout.visibility = View.VISIBLE
                        if (item.isGdtBanner) {
                            //gdt小图
                            countDownView.tag = AwardCountDownTimer(
                                WelfareFastAward2Activity.sharedCountA * 1000 + 0L,
                                1000,
                                item, countDownView, gdtBannerType
                            ).start()
                        } else {
                            //gdt大图
                            countDownView.tag = AwardCountDownTimer(
                                WelfareFastAward2Activity.sharedCountA * 1000 + 0L,
                                1000,
                                item, countDownView, gdtType
                            ).start()
                        }
                    } else {
                        countDownLayout.visibility = View.GONE
                    }
                    // Refresh button is shown only for rows flagged isNull.
                    if (item.isNull) {
                        mLlRefresh.visibility = View.VISIBLE
                    } else {
                        mLlRefresh.visibility = View.GONE
                    }
                    // Manual refresh posts the same code the GDT timer posts on finish, 3035 small
                    // or 3033 large.
                    mLlRefresh.setOnClickListener {
                        if (item.isGdtBanner) {
                            //gdt小图
                            EventBus.getDefault().post(EventMessage(3035, item.position))
                        } else {
                            //gdt大图
                            EventBus.getDefault().post(EventMessage(3033, item.position))
                        }
                    }


                } else {
                    // Overlay keeps taps away from the ad until both permissions are granted.
                    flClick.visibility = View.VISIBLE
                }
                val clickableViews: MutableList<View> =
                    ArrayList()
                //gdt填充
                mFlGdtRoot.visibility = View.VISIBLE
                // GDT uses its own NativeAdContainer, so the shared feed root is hidden for this
                // row.
                mFlRoot.visibility = View.GONE
                val mGlideEngine = GlideEngine.createGlideEngine()
                // Amount text falls back to "0" when no amount has been saved for GDT.
                mGlideEngine.loadhead(context, gdtAd.iconUrl, mItemGdtImgHead)
                //金额
                mTvAmount.text =
                    SPUtils.getInstance().get("key_fast_award_amount1_ddz_gdt", "0")
                //交互
                gdtAd.setNativeAdEventListener(object : NativeADEventListener {
                    // Waits two seconds after the click before opening the floating countdown with
                    // type "2".
                    override fun onADClicked() {
                        Log.d(
                            AdLogUtils.AdManagerHolder.getTag(),
                            "广告被点击"
                        )
                        postDelayed(2000L) {
                            showFloatWindow("2", item)
                        }
                    }

                    override fun onADError(error: AdError) {
                        Log.d(
                            AdLogUtils.AdManagerHolder.getTag(),
                            "错误回调 error code :" + error.errorCode + "  error msg: " + error.errorMsg
                        )
                    }

                    override fun onADExposed() {
                        Log.d(
                            AdLogUtils.AdManagerHolder.getTag(),
                            "广告曝光"
                        )
                    }

                    override fun onADStatusChanged() {
                        Log.d(
                            AdLogUtils.AdManagerHolder.getTag(),
                            "广告状态变化 --->" + gdtAd.appStatus
                        )
                    }

                })
                // Only the item layout is registered, so taps elsewhere in the container are not
                // ad clicks.
                clickableViews.add(mLlItem)

                // Binding must happen after the listener is set so click and exposure callbacks
                // reach it.
                gdtAd.bindAdToView(context, mFlGdtRoot, null, clickableViews)
                // App-download ads take their title from the app info; others use the ad title.
                if (gdtAd.isAppAd) {
                    val appmiit =
                        gdtAd.appMiitInfo
                    tv_gdt_title.text = appmiit.appName
                } else {
                    tv_gdt_title.text = gdtAd.title
                }
            }
            is TTFeedAd -> {
                // TT feed branch: same permission, timer and refresh handling as GDT, using
                // feedType and code 3031.
                item.position = holder.layoutPosition
                if (item.hasUsageStatsPermission && item.hasFloatPermission) {
                    flClick.visibility = View.GONE
                    if (item.isCountDown) {
                        countDownLayout.visibility = View.VISIBLE
                        countDownView.tag = AwardCountDownTimer(
                            WelfareFastAward2Activity.sharedCountA * 1000 + 0L,
                            1000,
                            item, countDownView, feedType
                        ).start()
                    } else {
                        countDownLayout.visibility = View.GONE
                    }
                    if (item.isNull) {
                        mLlRefresh.visibility = View.VISIBLE
                    } else {
                        mLlRefresh.visibility = View.GONE
                    }
                    mLlRefresh.setOnClickListener {
                        EventBus.getDefault().post(EventMessage(3031, item.position))

                    }
                } else {
                    flClick.visibility = View.VISIBLE
                }

                //穿山甲填充
                val ad = item.ad_type as TTFeedAd
                val clickableViews: MutableList<View> =
                    ArrayList()
                val creativeViews: MutableList<View> =
                    ArrayList()
                mFlGdtRoot.visibility = View.GONE
                // TT, KS and Baidu all render into the shared feed layout, so the GDT root is
                // hidden.
                mFlRoot.visibility = View.VISIBLE
                val mGlideEngine1 = GlideEngine.createGlideEngine()
                mGlideEngine1.loadImage(context, ad.icon.imageUrl, mItemImgHead)
                //广告标识
                Glide.with(context).load(ad.getAdLogo()).into(ivAdIcon)
                //金额
                tv_amount.text =
                    SPUtils.getInstance().get("key_fast_award_amount1_ddz_csj", "0")
                //标题
                tv_title.text = ad.title
                // One view is registered as both clickable and creative; only the creative
                // callback opens the floating window.
                clickableViews.add(mFlFeed)
                creativeViews.add(mFlFeed)
                ad.registerViewForInteraction(
                    mFlFeed,
                    clickableViews,
                    creativeViews,
                    object :
                        TTNativeAd.AdInteractionListener {

                        override fun onAdClicked(view: View?, nativeAd: TTNativeAd?) {
                            Log.e("XXXXXXXX", "onclick")
                        }

                        // Creative clicks open the floating countdown with type "1" two seconds
                        // later; plain clicks only log.
                        override fun onAdCreativeClick(view: View?, nativeAd: TTNativeAd?) {
                            Log.e("XXXXXXXX", "onCreateclick")
                            postDelayed(2000L) {
                                showFloatWindow("1", item)
                            }
                        }

                        override fun onAdShow(nativeAd: TTNativeAd?) {
                            Log.e("XXXXXXXX", "onshow")
                        }
                    })
            }
            is KsNativeAd -> {
                // KS branch: same permission, timer and refresh handling, using ksType and code
                // 3037.
                item.position = holder.layoutPosition
                if (item.hasUsageStatsPermission && item.hasFloatPermission) {
                    flClick.visibility = View.GONE
                    if (item.isCountDown) {
                        countDownLayout.visibility = View.VISIBLE
                        countDownView.tag = AwardCountDownTimer(
                            WelfareFastAward2Activity.sharedCountA * 1000 + 0L,
                            1000,
                            item, countDownView, ksType
                        ).start()
                    } else {
                        countDownLayout.visibility = View.GONE
                    }
                    if (item.isNull) {
                        mLlRefresh.visibility = View.VISIBLE
                    } else {
                        mLlRefresh.visibility = View.GONE
                    }
                    mLlRefresh.setOnClickListener {
                        EventBus.getDefault().post(EventMessage(3037, item.position))
                    }
                } else {
                    flClick.visibility = View.VISIBLE
                }
                //快手填充
                val ad = item.ad_type as KsNativeAd
                val clickableViews: MutableList<View> =
                    ArrayList()
                mFlGdtRoot.visibility = View.GONE
                mFlRoot.visibility = View.VISIBLE
                val mGlideEngine1 = GlideEngine.createGlideEngine()
                mGlideEngine1.loadhead(context, ad.appIconUrl ?: "", mItemImgHead)
                //广告标识
                Glide.with(context).load(ad.getAdSourceLogoUrl(1)).into(ivAdIcon)
                //标题 & 文本
                if (ad.interactionType == 1) {
                    tv_title.text = ad.appName
                } else {
                    tv_title.text = ad.productName
                }
                //金额
                tv_amount.text =
                    SPUtils.getInstance().get("key_fast_award_amount1_ddz_ks", "0")
                clickableViews.add(mFlFeed)
                // KS registration needs an Activity, so the adapter context must be one here.
                ad.registerViewForInteraction(
                    context as Activity,
                    mFlFeed,
                    clickableViews,
                    object :
                        KsNativeAd.AdInteractionListener {
                        override fun handleDownloadDialog(p0: DialogInterface.OnClickListener?): Boolean {
                            TODO("not implemented")
                        }

                        // Click opens the floating countdown with type "3" two seconds later.
                        override fun onAdClicked(view: View?, ksAd: KsNativeAd?) {
                            postDelayed(2000L) {
                                showFloatWindow("3", item)
                            }
                            Log.e("XXXXXXXX", "click")
                        }

                        override fun onAdShow(ksAd: KsNativeAd?) {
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
                // Baidu branch: same permission, timer and refresh handling, using baiduType and
                // code 3039.
                item.position = holder.layoutPosition
                if (item.hasUsageStatsPermission && item.hasFloatPermission) {
                    flClick.visibility = View.GONE
                    if (item.isCountDown) {
                        countDownLayout.visibility = View.VISIBLE
                        countDownView.tag = AwardCountDownTimer(
                            WelfareFastAward2Activity.sharedCountA * 1000 + 0L,
                            1000,
                            item, countDownView, baiduType
                        ).start()
                    } else {
                        countDownLayout.visibility = View.GONE
                    }
                    if (item.isNull) {
                        mLlRefresh.visibility = View.VISIBLE
                    } else {
                        mLlRefresh.visibility = View.GONE
                    }
                    mLlRefresh.setOnClickListener {
                        EventBus.getDefault().post(EventMessage(3039, item.position))
                    }
                } else {
                    flClick.visibility = View.VISIBLE
                }
                val ad = item.ad_type as NativeResponse
                val clickableViews: MutableList<View> =
                    ArrayList()
                val creativeViews: MutableList<View> =
                    ArrayList()
                //百度填充
                mFlGdtRoot.visibility = View.GONE
                mFlRoot.visibility = View.VISIBLE
                val mGlideEngine = GlideEngine.createGlideEngine()
                mGlideEngine.loadhead(context, ad.iconUrl, mItemImgHead)
                //广告标识
                Glide.with(context).load(ad.baiduLogoUrl).into(ivAdIcon)
                //标题 & 文本
                if (ad.getAdActionType() == 2) {
                    tv_title.text = ad.title
                } else {
                    tv_title.text = ad.title
                }
                //金额
                tv_amount.text =
                    SPUtils.getInstance().get("key_fast_award_amount1_ddz_bd", "0")
                //交互
                clickableViews.add(mFlFeed)
                creativeViews.add(mFlFeed)
                // Same view registered as clickable and creative; only onAdClick opens the
                // floating window.
                ad.registerViewForInteraction(
                    mFlFeed,
                    clickableViews,
                    creativeViews,
                    object :
                        NativeResponse.AdInteractionListener {
                        // Union clicks only log and do not start a floating countdown.
                        override fun onAdUnionClick() {
                            Log.e("XXXXXXXX", "onunionclick")
                        }

                        // Click opens the floating countdown with type "4" two seconds later.
                        override fun onAdClick() {
                            postDelayed(2000L) {
                                showFloatWindow("4", item)
                            }
                            Log.e("XXXXXXXX", "onclick")
                        }


                        override fun onADExposed() {
                            Log.e("XXXXXXXX", "onexposed")
                        }

                        override fun onADExposureFailed(errorCode: Int) {
                            Log.e("XXXXXXXX", "onexposedfail")
                        }

                        // Logs the new download status on each status change.
                        override fun onADStatusChanged() {
                            Log.e("XXXXXXXX", "statusChange")
                            Log.e("XXXXXXXX1", ad.downloadStatus.toString())
                        }
                    })
            }
        }
    }
}
