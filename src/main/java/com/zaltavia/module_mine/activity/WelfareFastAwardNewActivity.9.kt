package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import app.report.ReportManager
import ad.duoyou.VoiceRewardManager
import app.core.base.common.event.EventMessage
import app.core.base.common.router.RouteNavigator
import app.core.base.common.net.BaseObserver
import welfare.ad.dialog.FloatingPermissionHelper
import welfare.ad.dialog.UsageStatsPermissionHelper
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Other screens open this activity by this exact path string, so changing it breaks navigation to
 * it.
 */
@Route(path = "/moduleMine/WelfareNewActivity", name = "新版fl天天赚主页面")
class WelfareFastAwardNewActivity : BaseActivity() {

    private var qqRewardAd: RewardVideoAD? = null
    var floatingWindow: FloatingWindow? = null
    var floatWindowView: View? = null

    private var adClicked = false
    private var adStep = 0

    var titleText = ""
    private var adCount: Int = 3
    var adLoadTimeout: Int = 10

    /**
     * Both lists start empty, and onDestroy destroys whatever ads they hold at that point.
     */
    private var ttFeedAds: List<TTFeedAd> = ArrayList()
    private var nativeAds: List<NativeUnifiedADData> = ArrayList()

    private var adsEnabled = true

    override fun isDarkFont(): Boolean {
        return false
    }

    override fun initListener() {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ll_yyhb).setOnClickListener {

            // The report label is built from replaceText fragments. Keep the same pieces and order
            // so the reported action name stays identical.
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚" + "-" + "语言" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b"))


            VoiceRewardManager.loadRewardAd(1, object : VoiceRewardManager.RewardListener {
                override fun onRewardVerified() {
                    ReportManager.reportAction("领取语言" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
                    val jsonObject = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonObject)
                    // This uses the same signing as the video tiles, MD5 over the JSON text plus
                    // its length. The getToken response is not read; onNext is empty.
                    val signString = jsonObject + jsonObject.length
                    RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getToken(MD5Coder.encode(signString), body).compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<*>>() {
                                override fun onNext(dto: RespDTO<*>) {
                                }
                            })
                }
                override fun onCoinsEarned(coin: Int) {
                    // The coin amount is passed to the dialog as text. The dialog calls back with
                    // its four containers, which forwardShowNativeAds fills with native ads.
                    AccountDialog3_2.show(this@WelfareFastAwardNewActivity, 1, "$coin", object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                            forwardShowNativeAds(this@WelfareFastAwardNewActivity, fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                        override fun complete() {
                        }
                    })
                }
            })
        }
        findViewById<LinearLayout>(R.id.ll_ttz).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "弹弹赚")

            // Usage-stats access is checked before overlay access, and both are required before
            // navigating. When one is missing, its settings prompt is shown instead and no screen
            // opens. The ll_ddz and ll_kkz tiles use the same gate.
            if (AppOpenUtils.hasUsageStatsPermission(this)) {
                if (AppOpenUtils.hasFloatingPermission(this)) {
                    RouteNavigator.navigate("/moduleMine/TtzActivity")
                } else {
                    FloatingPermissionHelper.FloatingPermissionSettings.show(this@WelfareFastAwardNewActivity)
                }
            } else {
                UsageStatsPermissionHelper.LoginRouter.show(this@WelfareFastAwardNewActivity)
            }
        }
        findViewById<LinearLayout>(R.id.ll_ddz).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "点点赚")


            if (AppOpenUtils.hasUsageStatsPermission(this)) {
                if (AppOpenUtils.hasFloatingPermission(this)) {
                    RouteNavigator.navigate("/moduleMine/DdzActivity")
                } else {
                    FloatingPermissionHelper.FloatingPermissionSettings.show(this@WelfareFastAwardNewActivity)
                }
            } else {
                UsageStatsPermissionHelper.LoginRouter.show(this@WelfareFastAwardNewActivity)
            }
        }

        findViewById<LinearLayout>(R.id.ll_kkz).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "看看赚")


            if (AppOpenUtils.hasUsageStatsPermission(this)) {
                if (AppOpenUtils.hasFloatingPermission(this)) {
                    RouteNavigator.navigate("/moduleCoreVideo/DrawVideoActivity")
                } else {
                    FloatingPermissionHelper.FloatingPermissionSettings.show(this@WelfareFastAwardNewActivity)
                }
            } else {
                UsageStatsPermissionHelper.LoginRouter.show(this@WelfareFastAwardNewActivity)
            }
        }


        findViewById<View>(R.id.view1).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "视频赚")
            val jsonObject = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonObject)
            // The signature input is the JSON text followed by its length in decimal, then
            // MD5-encoded. For a body of {"a":1} (7 characters) the hashed string is {"a":1}7. The
            // same jsonObject is also sent as the body, so signature and body must come from one
            // call to getParams.
            val signString = jsonObject + jsonObject.length
            RetrofitManager.getInstance().getmRetrofit()
                    .create(CommonService::class.java)
                    .getAdAwardNewConfig(MD5Coder.encode(signString), body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                            // Only entries with type_id 1 and ad_id 1 act on this tile. If the
                            // list has no such entry, the tap ends with no visible result, and if
                            // it has several, each one runs its own branch.
                            for (rewardBean in dto.data.getBusData().getRewards()) {

                                if (rewardBean.getType_id() == 1) {
                                    if (rewardBean.getAd_id() == 1) {
                                        // A can of 0 means the reward may be claimed now. A can of
                                        // 1 means the wait between claims has not passed. Any
                                        // other value is shown as today's quota being used up.
                                        when (rewardBean.getCan()) {
                                            0 -> {
                                                // The three flags are reset before every show, so
                                                // the new ad starts from cleared state rather than
                                                // the previous ad's.
                                                setAdClicked(false)
                                                setVideoPlaying(false)
                                                setRewardVerified(false)
                                                showTouTiaoRewardAdFor(this@WelfareFastAwardNewActivity,this@WelfareFastAwardNewActivity)
                                            }
                                            1 -> {
                                                ToastUtil.showToast("领奖时间间隔不够，请稍后再试")
                                            }

                                            else -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
        }

        findViewById<View>(R.id.view2).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "视频赚")

            val jsonObject = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonObject)
            val signString = jsonObject + jsonObject.length
            RetrofitManager.getInstance().getmRetrofit()
                    .create(CommonService::class.java)
                    .getAdAwardNewConfig(MD5Coder.encode(signString), body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                            for (rewardBean in dto.data.getBusData().getRewards()) {
                                if (rewardBean.getType_id() == 1) {
                                    // This follows the same flow as view1 but matches ad_id 2 and
                                    // shows the ad through showGdtRewardAdFor.
                                    if (rewardBean.getAd_id() == 2) {
                                        when (rewardBean.getCan()) {
                                            0 -> {
                                                setAdClicked(false)
                                                setVideoPlaying(false)
                                                setRewardVerified(false)
                                                showGdtRewardAdFor(this@WelfareFastAwardNewActivity,this@WelfareFastAwardNewActivity)
                                            }
                                            1 -> {
                                                ToastUtil.showToast("领奖时间间隔不够，请稍后再试")
                                            }

                                            else -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
        }
        findViewById<View>(R.id.view3).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "视频赚")

            val jsonObject = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonObject)
            val signString = jsonObject + jsonObject.length
            RetrofitManager.getInstance().getmRetrofit()
                    .create(CommonService::class.java)
                    .getAdAwardNewConfig(MD5Coder.encode(signString), body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                            for (rewardBean in dto.data.getBusData().getRewards()) {
                                if (rewardBean.getType_id() == 1) {
                                    // The ad_id for each tile does not follow tile order: view3
                                    // uses 5, view4 uses 6 and view5 uses 3. Keep these pairs in
                                    // step with the server's reward list.
                                    if (rewardBean.getAd_id() == 5) {
                                        when (rewardBean.getCan()) {
                                            0 -> {
                                                setAdClicked(false)
                                                setVideoPlaying(false)
                                                setRewardVerified(false)
                                                showRewardVideoAd2(this@WelfareFastAwardNewActivity)
                                            }
                                            1 -> {
                                                ToastUtil.showToast("领奖时间间隔不够，请稍后再试")
                                            }

                                            else -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
        }

        findViewById<View>(R.id.view4).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "视频赚")
            val jsonObject = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonObject)
            val signString = jsonObject + jsonObject.length
            RetrofitManager.getInstance().getmRetrofit()
                    .create(CommonService::class.java)
                    .getAdAwardNewConfig(MD5Coder.encode(signString), body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                            for (rewardBean in dto.data.getBusData().getRewards()) {
                                if (rewardBean.getType_id() == 1) {
                                    if (rewardBean.getAd_id() == 6) {
                                        when (rewardBean.getCan()) {
                                            0 -> {
                                                setAdClicked(false)
                                                setVideoPlaying(false)
                                                setRewardVerified(false)
                                                showRewardVideo(this@WelfareFastAwardNewActivity)
                                            }
                                            1 -> {
                                                ToastUtil.showToast("领奖时间间隔不够，请稍后再试")
                                            }

                                            else -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
        }

        findViewById<View>(R.id.view5).setOnClickListener {
            ReportManager.reportAction("点击" + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l") + "天天赚-" + "视频赚")
            val jsonObject = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonObject)
            val signString = jsonObject + jsonObject.length
            RetrofitManager.getInstance().getmRetrofit()
                    .create(CommonService::class.java)
                    .getAdAwardNewConfig(MD5Coder.encode(signString), body).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                        override fun onNext(dto: RespDTO<WelfareInfoData>) {
                            for (rewardBean in dto.data.getBusData().getRewards()) {
                                if (rewardBean.getType_id() == 1) {
                                    if (rewardBean.getAd_id() == 3) {
                                        when (rewardBean.getCan()) {
                                            0 -> {
                                                setAdClicked(false)
                                                setVideoPlaying(false)
                                                setRewardVerified(false)
                                                forwardShowActivity(this@WelfareFastAwardNewActivity,this@WelfareFastAwardNewActivity)
                                            }
                                            1 -> {
                                                ToastUtil.showToast("领奖时间间隔不够，请稍后再试")
                                            }

                                            else -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
        }
    }

    /**
     * This returns adClicked, which each video tile clears before showing an ad.
     */
    fun isRewardPending(): Boolean {
        return adClicked
    }

    fun getRewardCount(): Int {
        return adStep
    }
    fun getRewardVideoAd(): RewardVideoAD? {
        return qqRewardAd
    }

    fun getAdRetryLimit(): Int {
        return adCount
    }


    /**
     * Every ad held in either list is destroyed and the floating window is detached. This happens
     * after super.onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()

        ttFeedAds?.let {
            for (ad in ttFeedAds) ad.destroy()
        }
        nativeAds?.let {
            for (ad in nativeAds) ad.destroy()
        }

        floatingWindow?.apply {
            floatingWindow?.detach()
        }


    }


    /**
     * This runs on the main thread because it starts loadAdAwardConfig. Only code 3010 triggers
     * the reload, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any>) {
        when (msg.code) {

            3010 -> loadAdAwardConfig(true)

        }
    }




    companion object {

        /**
         * Being in the companion, this is one value for the whole process. It is shared by every
         * instance of this activity and outlives any single instance.
         */
        var awardCount: Int = 0
    }



    /**
     * This timer switches one reward row between a locked state and a claimable state. While
     * ticking it shows the remaining seconds, greys the button and hides the coin and reward
     * views. onFinish reverses all four changes.
     */
    class AdCountDownTimer(millisInFuture: Long, countDownInterval: Long, val tag: String, val countDownText: TextView, val coinLayout: LinearLayout, val videoAcquireView: TextView, val rewardView: View) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 9800 ms left shows as "9s后领".
            val seconds = millisUntilFinished / 1000

            countDownText.text = "${seconds}s后领"
            countDownText.visibility = View.VISIBLE

            videoAcquireView.setBackgroundResource(R.drawable.shape_dialog_publish_notice_gray)

            coinLayout.visibility = View.GONE
            rewardView.visibility = View.GONE
        }

        override fun onFinish() {

            countDownText.visibility = View.GONE
            videoAcquireView.setBackgroundResource(R.drawable.shape_welfare_new_video_10dp)

            coinLayout.visibility = View.VISIBLE
            rewardView.visibility = View.VISIBLE
        }
    }


}
