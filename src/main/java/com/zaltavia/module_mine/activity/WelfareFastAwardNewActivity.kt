package com.zaltavia.module_mine.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardVideo.WindRewardAdRequest
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardNewAdapter
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

import lib.core.ad.helper.AdDisplayHelper
import lib.core.ad.utils.JsonUtils
import lib.core.ad.utils.tt.TTAdManagerHolder
import lib.core.base.common.util.ActivityManager
import ad.duoyou.AdConfig

import java.util.ArrayList
import java.util.HashMap

@Route(path = "/moduleMine/WelfareNewActivity",name = "新版fl天天赚主页面")
class WelfareFastAwardNewActivity : BaseActivity(){

    var baiduRewardAd: RewardVideoAd? = null
    var qqRewardAd: RewardVideoAD? = null

    var floatingWindow: FloatingWindow? = null
    var floatWindowView: View? = null
    var adClicked = false
    var adFlagV = false
    var adFlagW = false
    private var adStep = 0

    companion object {
        /**
         * Because this lives in the companion, the count is shared by every instance of the
         * activity and survives the activity being recreated within the same process.
         */
        private var sCounter: Int = 0
        fun getAwardCount(): Int {
            return sCounter
        }

        fun setAwardCount(value: Int) {
            sCounter = value
        }
    }

    var pageTitle: String = ""

    private var adCount: Int = 3
    private var adLoadTimeout: Int = 10
    private var adThreshold: Int = 5

    var adapter: WelfareFastAwardNewAdapter? = WelfareFastAwardNewAdapter(arrayListOf())
    private var imgAdapter: WelfareFastAwardImgNewAdapter? =//图片集合的adapter
        WelfareFastAwardImgNewAdapter(arrayListOf())

    private var ttFeedAds: List<TTFeedAd?> = ArrayList()
    private var nativeAds: List<NativeUnifiedADData> = ArrayList()

    var ad1Code: String = ""
    //广告位2
    var ad2Code: String = ""
    //广告位3
    var ad3Code: String = ""
    //广告位5
    var ad5Code: String = ""
    //广告位6
    var ad6Code: String = ""

    private lateinit var countDownTimerM: AdCountDownTimer  //项目中的倒计时类
    private lateinit var countDownTimerN: AdCountDownTimer  //项目中的倒计时类
    private lateinit var countDownTimerO: AdCountDownTimer  //项目中的倒计时类
    private lateinit var countDownTimerP: AdCountDownTimer  //项目中的倒计时类
    private lateinit var countDownTimerQ: AdCountDownTimer  //项目中的倒计时类

    var bottomAdEnabled: Boolean = true
    private var canLoadFeedAd: Boolean = true
    private var canLoadNativeAd: Boolean = true
    private var canLoadImgAd: Boolean = true

    val firstAdList: ArrayList<Any> = arrayListOf()

    val bottomAds: ArrayList<Any> = arrayListOf()

    /**
     * Loads a TT rewarded video with ad1Code and plays it as soon as it loads. The award is
     * reported on close.
     */
    private fun showTouTiaoRewardAd(activity: Activity) {
        LoadingDialog.show(this)

        // With no cached config, the codes keep whatever an earlier call stored (initially ""),
        // and the request below goes out with that code.
        val content = SPUtils.getInstance()["ad_video_dialog_new", ""]
        // 从缓存的广告配置里取样式 20 下各广告位的 code
        if (!content.isNullOrEmpty()) {
            val styles =
                JsonUtils.fromJson(content, AdConfig2Data.BusData::class.java).styles
            var dataList: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in 0 until styles.size) {
                    // There is no break, so when several styles carry style_id "20", the last one
                    // wins.
                    if (styles[i].style_id == "20") {
                        dataList = styles[i].ads!!
                    }
                }
            }
            // If the cached config has no style "20", dataList is still null here and the !!
            // throws. A matching entry with a null code throws the same way. Entries with any
            // other ad_id are ignored.
            for (i in dataList!!.indices) {
                if (dataList[i].ad_id == "1") {
                    ad1Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "2") {
                    ad2Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "3") {
                    ad3Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "5") {
                    ad5Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "6") {
                    ad6Code = dataList[i].code!!
                }
            }
        }

        // 创建TTAdNative对象,createAdNative(Context context) context需要传入Activity对象
        val manager: TTAdManager? = TTAdManagerHolder.get()
        val mTTAdNative: TTAdNative? = manager?.createAdNative(activity)

        // 创建广告请求参数AdSlot,具体参数含义参考文档
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(ad1Code) //广告id
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(10f, 10f)
            .setImageAcceptedSize(1080, 1920)
            .setUserID("") //用户id,必填参数
            .setMediaExtra(activity.getString(R.string.app_name)) //附加参数，选填
            .setOrientation(1) //必填参数，期望视频的播放方向
            .build()

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                ad?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    // The floating window appears when the ad shows and is detached again on a
                    // counted click or on close.
                    override fun onAdShow() {
                        LoadingDialog.cancel()
                        forwardShowFloatingWindow()
                    }

                    override fun onRewardArrived(
                        isRewardValid: Boolean,
                        rewardType: Int,
                        extraInfo: Bundle?
                    ) {
                    }

                    // The click is counted and the window is dropped only with floating
                    // permission. Otherwise the window stays until close.
                    override fun onAdVideoBarClick() {
                        // The click only counts when the current activity has floating permission.
                        // Without it, adClicked stays false and the award flag cannot become 1.
                        if (AppOpenUtils.hasFloatingPermission(ActivityManager.getInstance().currentActivity())) {
                            adClicked = true
                            floatingWindow?.detach()
                        }
                    }

                    override fun onAdClose() {
                        LoadingDialog.cancel()
                        floatingWindow?.detach()
                        // The award flag passed to updateAward is 1 only when all of these hold:
                        // the reward was verified, the bar was clicked while floating permission
                        // was granted, and adFlagW is set. Every other rewarded close sends 0. An
                        // unrewarded close sends nothing.
                        if (adFlagV) {
                            if (adClicked) {
                                if (adFlagW) {
                                    // The second argument names the network: "1" for this path,
                                    // "2" for GDT and "3" for Sigmob.
                                    updateAward("1", "1", 1)
                                } else {
                                    updateAward("1", "1", 0)
                                }
                            } else {
                                updateAward("1", "1", 0)
                            }
                        }
                    }

                    // Finishing the video grants nothing by itself; only the verify callback sets
                    // adFlagV.
                    override fun onVideoComplete() {
                        LoadingDialog.cancel()
                    }

                    override fun onVideoError() {
                        // 广告加载失败关闭弹窗
                        LoadingDialog.cancel()
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String?,
                        errorCode: Int,
                        errorMsg: String?
                    ) {
                        LoadingDialog.cancel()
                        // This is set whatever rewardVerify says, so any verify callback counts as
                        // rewarded. This method does not reset adFlagV or adClicked, so values
                        // left by an earlier ad carry into the next close.
                        adFlagV = true
                    }

                    override fun onSkippedVideo() {
                    }
                })
                ad?.showRewardVideoAd(activity)
            }

            // Both cached overloads are empty, so this path shows the ad straight from
            // onRewardVideoAdLoad without waiting for the cache.
            override fun onRewardVideoCached() {

            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            }

        })

    }


    /**
     * Loads a GDT rewarded video with ad2Code and plays it once cached. The award is reported on
     * close.
     */
    private fun showGdtRewardAd(activity: Activity) {
        LoadingDialog.show(this)

        val content = SPUtils.getInstance()["ad_video_dialog_new", ""]
        // 从缓存的广告配置里取样式 20 下各广告位的 code
        if (!content.isNullOrEmpty()) {
            val styles =
                JsonUtils.fromJson(content, AdConfig2Data.BusData::class.java).styles
            var dataList: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "20") {
                        dataList = styles[i].ads!!
                    }
                }
            }
            for (i in dataList!!.indices) {
                if (dataList[i].ad_id == "1") {
                    ad1Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "2") {
                    ad2Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "3") {
                    ad3Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "5") {
                    ad5Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "6") {
                    ad6Code = dataList[i].code!!
                }
            }
        }

        // GDT uses ad2Code from the same style "20" config.
        qqRewardAd = RewardVideoAD(activity, ad2Code, object : RewardVideoADListener {
            override fun onADLoad() {
            }

            // The ad is shown only once the video is cached, not on onADLoad.
            override fun onVideoCached() {
                qqRewardAd?.showAD(activity)
            }

            override fun onADShow() {
                LoadingDialog.cancel()
                forwardShowFloatingWindow()
            }

            override fun onADExpose() {
            }

            override fun onReward(map: MutableMap<String, Any>?) {
                adFlagV = true
            }

            override fun onADClick() {
                if (AppOpenUtils.hasFloatingPermission(ActivityManager.getInstance().currentActivity())) {
                    adClicked = true
                    floatingWindow?.detach()
                }
            }

            override fun onVideoComplete() {
            }

            override fun onADClose() {
                LoadingDialog.cancel()

                floatingWindow?.detach()
                if (adFlagV) {
                    if (adClicked) {
                        if (adFlagW) {
                            updateAward("1", "2", 1)
                        } else {
                            updateAward("1", "2", 0)
                        }
                    } else {
                        updateAward("1", "2", 0)
                    }
                }
            }

            override fun onError(error: AdError?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

        })
        // This only starts the request. showAD runs later from onVideoCached, and the award is
        // sent from onADClose.
        qqRewardAd?.loadAD()
    }

    private fun openWelfareDialog() {
        AdDisplayHelper().show(this, AdConfig.AdConfigProvider.getConfig(), WelfareDialogListener())
    }

    /**
     * Loads a Sigmob rewarded video with ad3Code and plays it as soon as it loads. The award is
     * reported on close.
     */
    private fun showSigmobRewardAd(activity: Activity) {
        // This flag is local to this request, unlike adFlagV, so a reward from an earlier Sigmob
        // ad cannot carry into this close.
        var isRewarded = false

        LoadingDialog.show(this)

        val content = SPUtils.getInstance()["ad_video_dialog_new", ""]
        // 从缓存的广告配置里取样式 20 下各广告位的 code
        if (!content.isNullOrEmpty()) {
            val styles =
                JsonUtils.fromJson(content, AdConfig2Data.BusData::class.java).styles
            var dataList: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "20") {
                        dataList = styles[i].ads!!
                    }
                }
            }
            for (i in dataList!!.indices) {
                if (dataList[i].ad_id == "1") {
                    ad1Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "2") {
                    ad2Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "3") {
                    ad3Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "5") {
                    ad5Code = dataList[i].code!!
                } else if (dataList[i].ad_id == "6") {
                    ad6Code = dataList[i].code!!
                }
            }
        }

        // Sigmob uses ad3Code and passes the logged-in user id as the reward user id.
        val request = WindRewardAdRequest(ad3Code, TokenManager.useID.toString(), HashMap())
        val rewardedVideoAd = WindRewardVideoAd(request)
        rewardedVideoAd.loadAd()

        rewardedVideoAd.setWindRewardVideoAdListener(object : WindRewardVideoAdListener {
            override fun onRewardAdRewarded(info: WindRewardInfo?, placementId: String?) {
                // A null info throws here instead of counting as no reward.
                isRewarded = info?.isReward!!
            }

            override fun onRewardAdClicked(placementId: String?) {
                if (AppOpenUtils.hasFloatingPermission(ActivityManager.getInstance().currentActivity())) {
                    adClicked = true
                    floatingWindow?.detach()
                }
            }

            override fun onRewardAdPlayStart(placementId: String?) {
                LoadingDialog.cancel()
                forwardShowFloatingWindow()
            }

            override fun onRewardAdPlayError(error: WindAdError?, placementId: String?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onRewardAdLoadError(error: WindAdError?, placementId: String?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onRewardAdClosed(placementId: String?) {
                LoadingDialog.cancel()

                floatingWindow?.detach()

                // Only this request's reward decides whether updateAward runs. adClicked and
                // adFlagW are still the shared fields.
                if (isRewarded) {
                    if (adClicked) {
                        if (adFlagW) {
                            updateAward("1", "3", 1)
                        } else {
                            updateAward("1", "3", 0)
                        }
                    } else {
                        updateAward("1", "3", 0)
                    }
                }
            }

            override fun onRewardAdLoadSuccess(placementId: String?) {
                LoadingDialog.cancel()
                // The ad plays straight after a successful load, so the loading dialog is
                // cancelled first.
                rewardedVideoAd.show(HashMap())
            }

            override fun onRewardAdPlayEnd(placementId: String?) {
            }

            override fun onRewardAdPreLoadSuccess(placementId: String?) {
            }

            override fun onRewardAdPreLoadFail(placementId: String?) {
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

        })
    }

}
