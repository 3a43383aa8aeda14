/*
 * Shows eight slots of other users' coins and lets the user take coins from a tapped slot,
 * settling the tap with the server and sometimes playing a reward video first. initData calls
 * loadStealCoinList, which fills the eight slots and binds each slot's click to fetchBubbleConfig
 * with that slot's number. The server's rewardType then picks the next step: settle directly
 * through completeBubbleAward2, play a video through showRewardVideoAd and settle when it closes,
 * or open another screen. A settled tap shows a coin dialog and hides the slot for a minute using
 * a VisibilityTimer held in timer1 to timer8, all cancelled in onDestroy. Every request sends a
 * JSON body signed with the MD5 of that body followed by its length.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BubbleConfigData
import com.zaltavia.frame.api.bean.StealCoinData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.BubbleTypeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

import de.hdodenhof.circleimageview.CircleImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.ad.display.AdDisplayHelper
import app.core.ad.loader.AdLoader

import com.base.data.config.AdConfigProvider

import app.report.ReportManager

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Screen reached through the router path in the annotation; it depends on the BaseActivity hooks
 * getLayoutId, initView, initListener and initData to build itself.
 */
@Route(path = "/moduleMine/StealCoinActivity", name = "偷币页面")
class StealCoinsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_steal_coin
    }


    /**
     * Loads the slot list once on start; later reloads come from the exchange button and from
     * loadStealCoinList being called again.
     */
    override fun initData() {
        loadStealCoinList()
    }

    /**
     * One timer per slot, so timerN always belongs to slot N (view llN); keeping it lets a new
     * timer cancel the old one, and lets onDestroy stop any that are still running.
     */
    private var timer1: VisibilityTimer? = null
    private var timer2: VisibilityTimer? = null
    private var timer3: VisibilityTimer? = null
    private var timer4: VisibilityTimer? = null
    private var timer5: VisibilityTimer? = null
    private var timer6: VisibilityTimer? = null
    private var timer7: VisibilityTimer? = null
    private var timer8: VisibilityTimer? = null

    /**
     * Keeps targetView hidden until the countdown ends, then shows it. With 60000 ms and a 1000 ms
     * interval, onTick runs about once a second for a minute and onFinish makes the view visible
     * at the end.
     */
    class VisibilityTimer(millisInFuture: Long, countDownInterval: Long, var targetView: View) : CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // This runs on every tick, not only once, so something else that makes the view
            // visible mid-countdown is undone within one interval. For example, a list reload at
            // 20 s shows the slot, the next tick hides it again, and it stays hidden until 60 s.
            targetView.visibility = View.GONE
        }

        override fun onFinish() {
            targetView.visibility = View.VISIBLE
        }
    }

    /**
     * Loads a display ad from the configured ad source with empty callbacks, so nothing here
     * depends on whether it shows or fails. It is called only after a tap that was settled without
     * a video.
     */
    private fun loadRewardAd() {
        val display = AdDisplayHelper()
        val adSource = AdConfigProvider.displayAdId()
        display.loadAd(this, adSource, object : AdDisplayHelper.AdCallback {
            override fun onAdShow() {}
            override fun onCloseAd() {}
            override fun onFail() {}
        })
    }

    /**
     * @param showFloat 是否显示浮窗
     * @param position   点击位置:1、2、。。。
     * @param refreshList   是否刷新列表
     */
    private fun showRewardVideoAd(context: Context, refreshList: Boolean, showFloat: Boolean, position: Int) {
        // rewarded is a field that the click callbacks share, so it is reset here; otherwise a
        // click from an earlier video would turn the next completion into isAll 1.
        rewarded = false
        // Local to this call and captured by the callbacks below, so each video request keeps its
        // own reward state. Only a reward callback sets it, and the close callbacks settle the tap
        // only when it is true.
        var rewardFlag = false
        // The loading dialog stays up until a show, reward, complete, close or fail callback
        // cancels it.
        LoadingDialog.show(context)
        //获取广告请求
        val request = AdLoader(context as Activity)
        request.setAdLoadListener(object : AdLoader.AdLoadListener {
            override fun onLoad(adId: String?) {
                // Reports each ad request with the id the loader hands back; adId is non-null
                // asserted here.
                ReportManager.reportAdRequest(adId!!, 1)
            }
        })
        request.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            // Every network's show callback follows the same steps: close the loading dialog and,
            // when showFloat is true, inflate the floating layout and add it to the content view
            // of the top activity. The view and container are kept in fields so that the click and
            // close callbacks can remove it.
            override fun onCsjShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    //获取顶级view
                    val decorView = AppInfoUtils.getTopActivity().window.decorView
                    val rootView = decorView.rootView
                    //获取此view下的id为content的layout
                    floatContainer = rootView.findViewById(android.R.id.content)
                    //自定义浮窗
                    floatView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    //添加到容器中
                    floatContainer?.addView(floatView)
                }
            }

            // Marks that the video earned its reward. The close callback reads this flag later, so
            // a video that never rewards leads to no completion call.
            override fun onCsjReward() {
                LoadingDialog.cancel()
                rewardFlag = true
            }

            override fun onCsjVideoComplete() {
                LoadingDialog.cancel()
            }

            // A click means the user engaged with the video. It sets rewarded for the close
            // callback and takes down the floating view at once.
            override fun onCsjVideoClick() {
                rewarded = true
                floatContainer?.removeView(floatView)
            }

            // All close callbacks share this shape. They cancel the dialog, remove the float, and
            // if rewarded report completion with this network's code and then either reload the
            // list or settle the tap. For example, with showFloat true and a click during playback
            // this sends ("1", position, 1); with no click it sends ("1", position, 0).
            override fun onCsjAdClose() {
                LoadingDialog.cancel()
                floatContainer?.removeView(floatView)
                if (rewardFlag) {
                    ReportManager.reportAdComplete("1", 1)
                    // Both callers pass refreshList false, so as this class calls it the close
                    // callbacks always settle the tap through completeBubbleAward2.
                    if (refreshList) {
                        loadStealCoinList()
                    } else {
                        if (showFloat) {
                            if (rewarded) {
                                completeBubbleAward2("1", position, 1)
                            } else {
                                completeBubbleAward2("1", position, 0)
                            }
                        } else {
                            // Without the floating view, a click during playback does not change
                            // the call: isAll is always 0.
                            completeBubbleAward2("1", position, 0)
                        }
                    }
                }
            }

            // Same floating view steps as the other show callbacks, repeated for this network's
            // callback group.
            override fun onGdtShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    //获取顶级view
                    val decorView = AppInfoUtils.getTopActivity().window.decorView
                    val rootView = decorView.rootView
                    //获取此view下的id为content的layout
                    floatContainer = rootView.findViewById(android.R.id.content)
                    //自定义浮窗
                    floatView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    //添加到容器中
                    floatContainer?.addView(floatView)
                }
            }

            // This reward callback does not cancel the loading dialog; the show callback has
            // already done so.
            override fun onGdtReward() {
                rewardFlag = true
            }

            override fun onGdtVideoComplete() {}
            override fun onGdtVideoClick() {
                rewarded = true
                floatContainer?.removeView(floatView)
            }

            // Same close flow as above, sending network code "2" to the report and to the
            // completion call.
            override fun onGdtAdClose() {
                LoadingDialog.cancel()
                floatContainer?.removeView(floatView)
                if (rewardFlag) {
                    ReportManager.reportAdComplete("2", 1)
                    if (refreshList) {
                        loadStealCoinList()
                    } else {
                        if (showFloat) {
                            if (rewarded) {
                                completeBubbleAward2("2", position, 1)
                            } else {
                                completeBubbleAward2("2", position, 0)
                            }
                        } else {
                            completeBubbleAward2("2", position, 0)
                        }
                    }
                }
            }

            // Same show handling, for the onBaidu* callbacks.
            override fun onBaiduShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    val decorView = AppInfoUtils.getTopActivity().window.decorView
                    val rootView = decorView.rootView
                    floatContainer = rootView.findViewById(android.R.id.content)
                    floatView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    floatContainer?.addView(floatView)
                }
            }

            override fun onBaiduReward() {
                rewardFlag = true
            }

            override fun onBaiduVideoComplete() {}
            override fun onBaiduVideoClick() {
                rewarded = true
                floatContainer?.removeView(floatView)
            }

            // Same close flow, sending network code "6".
            override fun onBaiduAdClose() {
                LoadingDialog.cancel()
                floatContainer?.removeView(floatView)
                if (rewardFlag) {
                    ReportManager.reportAdComplete("6", 1)
                    if (refreshList) {
                        loadStealCoinList()
                    } else {
                        if (showFloat) {
                            if (rewarded) {
                                completeBubbleAward2("6", position, 1)
                            } else {
                                completeBubbleAward2("6", position, 0)
                            }
                        } else {
                            completeBubbleAward2("6", position, 0)
                        }
                    }
                }
            }

            // Same show handling, for the onKs* callbacks.
            override fun onKsShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    //获取顶级view
                    val decorView = AppInfoUtils.getTopActivity().window.decorView
                    val rootView = decorView.rootView
                    //获取此view下的id为content的layout
                    floatContainer = rootView.findViewById(android.R.id.content)
                    //自定义浮窗
                    floatView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    //添加到容器中
                    floatContainer?.addView(floatView)
                }
            }

            override fun onKsReward() {
                rewardFlag = true
            }

            override fun onKsVideoComplete() {}
            override fun onKsVideoClick() {
                rewarded = true
                floatContainer?.removeView(floatView)
            }

            // Same close flow, sending network code "5".
            override fun onKsAdClose() {
                LoadingDialog.cancel()
                floatContainer?.removeView(floatView)
                if (rewardFlag) {
                    ReportManager.reportAdComplete("5", 1)
                    if (refreshList) {
                        loadStealCoinList()
                    } else {
                        if (showFloat) {
                            if (rewarded) {
                                completeBubbleAward2("5", position, 1)
                            } else {
                                completeBubbleAward2("5", position, 0)
                            }
                        } else {
                            completeBubbleAward2("5", position, 0)
                        }
                    }
                }
            }

            // Unlike the other networks, the reward state here comes from the info object, so a
            // callback that reports isReward false leaves rewardFlag false.
            override fun onSigmobReward(windRewardInfo: WindRewardInfo?) {
                rewardFlag = windRewardInfo?.isReward!!
            }

            override fun onSigmobClick() {
                rewarded = true
                floatContainer?.removeView(floatView)
            }

            override fun onSigmobComplete() {}
            override fun onSigmobShow() {
                LoadingDialog.cancel()
                if (showFloat) {
                    val decorView = AppInfoUtils.getTopActivity().window.decorView
                    val rootView = decorView.rootView
                    floatContainer = rootView.findViewById(android.R.id.content)
                    floatView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)
                    floatContainer?.addView(floatView)
                }
            }

            // Same close flow, sending network code "3".
            override fun onSigmobClose() {
                LoadingDialog.cancel()
                floatContainer?.removeView(floatView)
                if (rewardFlag) {
                    ReportManager.reportAdComplete("3", 1)
                    if (refreshList) {
                        loadStealCoinList()
                    } else {
                        if (showFloat) {
                            if (rewarded) {
                                completeBubbleAward2("3", position, 1)
                            } else {
                                completeBubbleAward2("3", position, 0)
                            }
                        } else {
                            completeBubbleAward2("3", position, 0)
                        }
                    }
                }
            }

            // On failure only the dialog and a toast follow: the tap is not settled and the slot
            // stays visible.
            override fun onFail() {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }
        })
        // Starts loading only after every listener is attached, so no early callback is lost.
        request.load()
    }

    /**
     * Fills the four frame layouts that the coin dialog hands over with a native express ad. It
     * uses the current activity from ActivityManager and has empty callbacks, so a failed load has
     * no effect here.
     */
    private fun showNativeExpress5(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
        val loader = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        loader.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(adId: String?) {}
        })
        loader.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(ad: TTNativeExpressAd?) {}
            override fun onGdtSuccess() {}
            override fun fail() {}
        })
        loader.loadAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }


    /**
     * Set by any video click callback and reset when a video request starts; it is read only in
     * the close callbacks, where it picks isAll.
     */
    var rewarded = false
    /**
     * The floating layout that the last show callback inflated; the click and close callbacks
     * remove it from floatContainer.
     */
    private var floatView: View? = null
    /**
     * The android.R.id.content layout of the activity that was on top when the video showed, which
     * is not always this one.
     */
    private var floatContainer: ViewGroup? = null

    /**
     * Asks the server how the tap on slot position should be settled and branches on rewardType.
     * Position is never sent in this request; it only goes on to the video or completion step, so
     * that the right slot can be hidden afterwards.
     */
    fun fetchBubbleConfig(position: Int) {
        val JSON = MediaType.get(RetrofitManager.JsonMediaType)
        val params = RetrofitManager.getInstance().getParams(BubbleTypeReq(2))
        val requestBody: RequestBody = RequestBody.create(JSON, params)
        // The signature is the MD5 of the body text with its decimal length appended. A
        // 40-character body, for example, is hashed as body + "40". Changing the body after this
        // line would make the signature stale.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).acquireBubbleConfig(sign, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<BusDataDTO<BubbleConfigData>>>() {
            override fun onNext(t: RespDTO<BusDataDTO<BubbleConfigData>>) {
                // rewardType -1 and 1 both play a video and differ only in showFloat. 0 settles
                // straight away with type "0". 2 to 5 open other screens without settling here.
                // Any other value does nothing.
                when (t.data.busData.rewardType) {
                    -1 -> {
                        // Video without the floating view, so the completion call always carries
                        // isAll 0.
                        showRewardVideoAd(this@StealCoinsActivity, false, false, position)
                    }
                    0 -> {
                        completeBubbleAward2("0", position, 0)
                    }
                    1 -> {
                        // Video with the floating view, so a click during playback can make isAll
                        // 1.
                        showRewardVideoAd(this@StealCoinsActivity, false, true, position)
                    }
                    2 -> {
                        // Types 2 to 5 leave this screen through the router, and no completion
                        // call is made from here for them.
                        RouteNavigator.navigate("/moduleMine/SkinBubbleJszActivity")
                    }
                    3 -> {
                        RouteNavigator.navigate("/moduleMine/SkinBubbleDdzActivity")
                    }
                    4 -> {
                        RouteNavigator.navigate("/moduleMine/SkinBubbleTtzActivity")
                    }
                    5 -> {
                        RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity")
                    }
                    else -> {

                    }
                }
            }
        })
    }

    /**
     * 触发气泡皮肤奖励接口
     *
     * @param type   广告平台：0 无视频 1 Csj 2 Gdt 3 Sigmob 5 Ks 6 Baidu
     * @param isAll 是否点击过视频 0 否 1 是
     * @param position 点击位置:1、2、。。。
     */
    fun completeBubbleAward2(type: String, position: Int, isAll: Int) {
        val JSON = MediaType.get(RetrofitManager.JsonMediaType)
        // Position is not part of the request; it is used only to pick which slot view to hide
        // once the server accepts.
        val params = RetrofitManager.getInstance().getParams(BubbleCompleteReq(0, 1, type, isAll))
        val requestBody: RequestBody = RequestBody.create(JSON, params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).completeBubbleAward(sign, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
            override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                // Statuses -2 and 0 get the same handling, so either counts as a successful take
                // for the UI.
                when (t.data.busData.coin_status) {
                    -3 -> {
                        ToastUtil.showToast("今日已抢完，请明日再来")
                    }
                    -2, 0 -> {
                        // Shows the amount the server returned. The dialog asks for its ad through
                        // showNativeExpress, which is routed to showNativeExpress5; its complete
                        // callback does nothing.
                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), 1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                showNativeExpress5(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {

                            }

                        })
                        // Only taps settled without a video ("0") load the extra display ad, so a
                        // user who just watched a video does not get another ad.
                        if (type == "0") {
                            loadRewardAd()
                        }
                        // Positions 1 to 8 map to ll1 to ll8 and timer1 to timer8. Any other
                        // position gets the dialog but hides no slot.
                        when (position) {
                            1 -> {
                                findViewById<LinearLayout>(R.id.ll1).visibility = View.GONE
                                // Cancels the slot's running timer before replacing it. Otherwise
                                // the old timer would keep running and its onFinish would show the
                                // slot before the new minute ends. For example, a second take at
                                // 30 s would bring the slot back at 60 s instead of 90 s.
                                if (timer1 != null) {
                                    timer1!!.cancel()
                                }
                                // 60000 ms keeps the slot hidden for one minute. The same pattern
                                // repeats below for slots 2 to 8, each with its own view id and
                                // timer field.
                                timer1 = VisibilityTimer(60000, 1000, findViewById<LinearLayout>(R.id.ll1))
                                timer1?.start()
                            }
                            2 -> {
                                findViewById<LinearLayout>(R.id.ll2).visibility = View.GONE
                                if (timer2 != null) {
                                    timer2!!.cancel()
                                }
                                timer2 = VisibilityTimer(60000, 1000, findViewById<LinearLayout>(R.id.ll2))
                                timer2?.start()
                            }
                            3 -> {
                                findViewById<LinearLayout>(R.id.ll3).visibility = View.GONE
                                if (timer3 != null) {
                                    timer3!!.cancel()
                                }
                                timer3 = VisibilityTimer(60000, 1000, findViewById<LinearLayout>(R.id.ll3))
                                timer3?.start()
                            }
                            4 -> {
                                findViewById<LinearLayout>(R.id.ll4).visibility = View.GONE
                                if (timer4 != null) {
                                    timer4!!.cancel()
                                }
                                timer4 = VisibilityTimer(60000, 1000, findViewById<LinearLayout>(R.id.ll4))
                                timer4?.start()
                            }
                            5 -> {
                                findViewById<LinearLayout>(R.id.ll5).visibility = View.GONE
                                if (timer5 != null) {
                                    timer5!!.cancel()
                                }
                                timer5 = VisibilityTimer(60000, 1000, findViewById<LinearLayout>(R.id.ll5))
                                timer5?.start()
                            }
                            6 -> {
                                findViewById<LinearLayout>(R.id.ll6).visibility = View.GONE
                                if (timer6 != null) {
                                    timer6!!.cancel()
                                }
                                timer6 = VisibilityTimer(60000, 1000, findViewById<LinearLayout>(R.id.ll6))
                                timer6?.start()
                            }
                            7 -> {
                                findViewById<LinearLayout>(R.id.ll7).visibility = View.GONE
                                if (timer7 != null) {
                                    timer7!!.cancel()
                                }
                                timer7 = VisibilityTimer(60000, 1000, findViewById<LinearLayout>(R.id.ll7))
                                timer7?.start()
                            }
                            8 -> {
                                findViewById<LinearLayout>(R.id.ll8).visibility = View.GONE
                                if (timer8 != null) {
                                    timer8!!.cancel()
                                }
                                timer8 = VisibilityTimer(60000, 1000, findViewById<LinearLayout>(R.id.ll8))
                                timer8?.start()
                            }
                        }
                    }
                    -1 -> {
                        ToastUtil.showToast("未配置")
                    }
                }
            }
        })
    }

    /**
     * Fetches the eight slot entries, fills names, avatars and coin labels, and binds each slot's
     * click. It runs at start, from the exchange button, and from a rewarded video close when
     * refreshList is true.
     */
    fun loadStealCoinList() {
        val params: String
        val JSON = MediaType.get(RetrofitManager.JsonMediaType)
        // The request carries no business object, only what getParams adds to null, and it is
        // signed the same way as the other calls.
        params = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(JSON, params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).stealCoin(sign, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<StealCoinData>>() {
            @SuppressLint("SetTextI18n")
            override fun onNext(t: RespDTO<StealCoinData>) {
                // Makes every slot visible before filling it. Any slot whose timer is still
                // running is hidden again on that timer's next tick, so a reload cannot bring back
                // a slot that is still cooling down.
                findViewById<LinearLayout>(R.id.ll1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll4).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll5).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll6).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll7).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll8).visibility = View.VISIBLE
                // Reads indexes 0 to 7 directly, so the list must hold at least eight entries, and
                // they go in order to slots 1 to 8.
                val busData = t.data.busData
                findViewById<TextView>(R.id.tv_name1).text = busData[0].name
                findViewById<TextView>(R.id.tv_name2).text = busData[1].name
                findViewById<TextView>(R.id.tv_name3).text = busData[2].name
                findViewById<TextView>(R.id.tv_name4).text = busData[3].name
                findViewById<TextView>(R.id.tv_name5).text = busData[4].name
                findViewById<TextView>(R.id.tv_name6).text = busData[5].name
                findViewById<TextView>(R.id.tv_name7).text = busData[6].name
                findViewById<TextView>(R.id.tv_name8).text = busData[7].name
                // Each avatar view must be a CircleImageView in the layout, because the cast here
                // needs that type.
                GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, busData[0].head_img, findViewById(R.id.iv_head1) as CircleImageView)
                GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, busData[1].head_img, findViewById(R.id.iv_head2) as CircleImageView)
                GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, busData[2].head_img, findViewById(R.id.iv_head3) as CircleImageView)
                GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, busData[3].head_img, findViewById(R.id.iv_head4) as CircleImageView)
                GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, busData[4].head_img, findViewById(R.id.iv_head5) as CircleImageView)
                GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, busData[5].head_img, findViewById(R.id.iv_head6) as CircleImageView)
                GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, busData[6].head_img, findViewById(R.id.iv_head7) as CircleImageView)
                GlideEngine.createGlideEngine().loadImage(this@StealCoinsActivity, busData[7].head_img, findViewById(R.id.iv_head8) as CircleImageView)
                // The label is the coin count, then "个", then the replacement texts for the keys
                // jb_j and jb_b. For example, coin 12 gives "12个" followed by those two texts.
                findViewById<TextView>(R.id.tv_coin1).text = busData[0].coin.toString() + "个" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
                findViewById<TextView>(R.id.tv_coin2).text = busData[1].coin.toString() + "个" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
                findViewById<TextView>(R.id.tv_coin3).text = busData[2].coin.toString() + "个" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
                findViewById<TextView>(R.id.tv_coin4).text = busData[3].coin.toString() + "个" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
                findViewById<TextView>(R.id.tv_coin5).text = busData[4].coin.toString() + "个" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
                findViewById<TextView>(R.id.tv_coin6).text = busData[5].coin.toString() + "个" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
                findViewById<TextView>(R.id.tv_coin7).text = busData[6].coin.toString() + "个" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
                findViewById<TextView>(R.id.tv_coin8).text = busData[7].coin.toString() + "个" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
                // Click listeners are set again on every reload, and each new one replaces the
                // old. Slot N always calls fetchBubbleConfig(N), which ties it to llN and timerN.
                findViewById<LinearLayout>(R.id.ll1).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        fetchBubbleConfig(1)
                    }
                })
                findViewById<LinearLayout>(R.id.ll2).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        fetchBubbleConfig(2)
                    }
                })
                findViewById<LinearLayout>(R.id.ll3).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        fetchBubbleConfig(3)
                    }
                })
                findViewById<LinearLayout>(R.id.ll4).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        fetchBubbleConfig(4)
                    }
                })
                findViewById<LinearLayout>(R.id.ll5).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        fetchBubbleConfig(5)
                    }
                })
                findViewById<LinearLayout>(R.id.ll6).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        fetchBubbleConfig(6)
                    }
                })
                findViewById<LinearLayout>(R.id.ll7).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        fetchBubbleConfig(7)
                    }
                })
                findViewById<LinearLayout>(R.id.ll8).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        fetchBubbleConfig(8)
                    }
                })
            }
        })
    }

    /**
     * Binds the two header actions; the slot clicks are bound in loadStealCoinList instead.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Reloads the slot list, which makes every slot visible whose timer is not running.
        findViewById<TextView>(R.id.tv_exchange).setOnClickListener {
            loadStealCoinList()
        }
    }

    /**
     * Makes the status bar transparent and loads the background image into iv_bg.
     */
    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        GlideEngine.createGlideEngine().loadImage(this, "http://cdn.example/files/platform/sybjt/tb.png", findViewById<ImageView>(R.id.iv_bg))
    }


    /**
     * The screen draws its own header, with a back arrow and an exchange button, so the base
     * toolbar is turned off.
     */
    override fun enableToolbar(): Boolean {
        return false
    }

    /**
     * Cancels every slot timer before the activity goes away, so no tick or finish touches views
     * of a destroyed activity. A timer that never started is null and is skipped by the safe
     * calls.
     */
    override fun onDestroy() {
        timer1?.cancel()
        timer2?.cancel()
        timer3?.cancel()
        timer4?.cancel()
        timer5?.cancel()
        timer6?.cancel()
        timer7?.cancel()
        timer8?.cancel()
        super.onDestroy()
    }

}
