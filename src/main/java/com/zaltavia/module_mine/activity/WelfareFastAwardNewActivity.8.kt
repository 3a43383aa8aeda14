package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.zaltavia.core.json.JsonUtils
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import app.report.ReportManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardNewAdapter
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_welfare_task_new.*

@Route(
    path = "/moduleMine/WelfareNewActivity",
    name = "新版fl天天赚主页面"
)
class WelfareFastAwardNewActivity : BaseActivity() {
    //广告相关
    private var adCount = 3
    private var adLoadTimeout = 10
    private var adNum: Int = 5
    private var adStep = 0
    private var adFlagV: Boolean = false
    private var adFlagW: Boolean = false //广告奖励返回标记 true-达到奖励条件
    private var adClicked = false
    private var pageTitle: String = ""
    private var adapter = WelfareFastAwardNewAdapter(arrayListOf())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())
    private var baiduRewardAd: RewardVideoAd? = null

    private var qqRewardAd: RewardVideoAD? = null

    private var ad1Code: String = ""
    private var ad2Code: String = ""
    private var ad3Code: String = ""
    private var ad5Code: String = ""
    private var ad6Code: String = ""

    fun setBaiduRewardVideoAd(ad: RewardVideoAd?) {
        baiduRewardAd = ad
    }

    fun getBaiduRewardVideoAd(): RewardVideoAd? {
        return baiduRewardAd
    }

    fun showRewardVideoAd2(activity: Activity) {
        LoadingDialog.show(this)
        var config: AdConfig2Data.BusData
        var adlist: ArrayList<AdConfig2Data.Ads>? = null
        val adData = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (!adData.isNullOrEmpty()) {
            config = JsonUtils.fromJson(adData, AdConfig2Data.BusData::class.java)
            val styles = config.styles
            if (styles != null) {
                for (i in styles) {
                    if (i.style_id == "20") {
                        // If no style has style_id "20", adlist stays null and the !! below
                        // throws. When several match, the last one wins.
                        adlist = i.ads ?: throw NullPointerException()
                    }
                }
            }

            // Only ids 1, 2, 3, 5 and 6 are kept. Other ids are ignored, and an entry with a null
            // code throws.
            for (j in adlist!!.indices) {
                if (adlist[j].ad_id == "1")
                    ad1Code = adlist[j].code ?: throw NullPointerException()
                else if (adlist[j].ad_id == "2")
                    ad2Code = adlist[j].code ?: throw NullPointerException()
                else if (adlist[j].ad_id == "3")
                    ad3Code = adlist[j].code ?: throw NullPointerException()
                else if (adlist[j].ad_id == "5")
                    ad5Code = adlist[j].code ?: throw NullPointerException()
                else if (adlist[j].ad_id == "6")
                    ad6Code = adlist[j].code ?: throw NullPointerException()
            }
        }

        val loadManager = KsAdSDK.getLoadManager()
        // ad5Code must be a numeric id by now. If the stored config is missing, or has no ad_id
        // "5", the field keeps its previous value, and toLong throws NumberFormatException when
        // that is not a number.
        loadManager?.loadRewardVideoAd(KsScene.Builder(ad5Code.toLong()).build(),
            object : KsLoadManager.RewardVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }

                override fun onRewardVideoResult(results: MutableList<KsRewardVideoAd>?) {

                }

                // Only the first ad in the result list is wired up and shown.
                override fun onRewardVideoAdLoad(rewardAds: MutableList<KsRewardVideoAd>?) {
                    Log.e("XXXXXXX","succeed")
                    if (rewardAds != null && rewardAds.size > 0) {
                        //rewardAd下载的广告对象  设置任意属性事件监听器
                        rewardAds?.get(0)?.setRewardAdInteractionListener(object :
                            KsRewardVideoAd.RewardAdInteractionListener {

                            override fun onAdClicked() {
                                // The click is recorded and the floating window detached only when
                                // the current activity has floating-window permission.
                                if(AppOpenUtils.hasFloatingPermission(
                                        ActivityManager.getInstance().currentActivity())){
                                    setAdClicked(true)
                                    getFloatingWindow()?.detach()
                                }
                            }

                            // The loading dialog opened at the start of showRewardVideoAd2 is
                            // closed here, and also on load error, play start and play error.
                            override fun onPageDismiss() {
                                LoadingDialog.cancel()
                                getFloatingWindow()?.detach()
                                // Nothing is reported unless isRewardPending(). The last argument
                                // is 1 only when isVideoPlayed() and getRewardPending() both hold.
                                // Every other case reports 0.
                                if(isRewardPending()){
                                    if(isVideoPlayed()){
                                        if(getRewardPending())
                                            updateAward(this@WelfareFastAwardNewActivity,"1","5",1)
                                        else
                                            updateAward(this@WelfareFastAwardNewActivity,"1","5",0)
                                    }
                                    else
                                        updateAward(this@WelfareFastAwardNewActivity,"1","5",0)
                                }
                            }

                            override fun onRewardVerify() {
                                Log.e("XXXXXXXXX","reward")
                                // Sets adFlagW, the flag meaning the reward condition was met.
                                setRewardVerified(true)
                            }

                            // The floating window appears only once playback has begun, not when
                            // the ad loads.
                            override fun onVideoPlayStart() {
                                LoadingDialog.cancel()
                                forwardShowFloatingWindow(this@WelfareFastAwardNewActivity)
                            }

                            override fun onVideoPlayEnd() {

                            }

                            override fun onVideoPlayError(what: Int, extra: Int) {
                                LoadingDialog.cancel()
                                ToastUtil.showToast("视频加载失败，请稍后再试")
                            }

                            override fun onVideoSkipToEnd(playDuration: Long) {

                            }

                            override fun onExtraRewardVerify(playDuration: Int) {

                            }

                            override fun onRewardStepVerify(p0: Int, p1: Int) {

                            }

                        })

                        rewardAds?.get(0)?.showRewardVideoAd(activity, null)
                    }
                }

            });
    }

    fun setQqRewardVideoAd(qqRewardVideoAd: RewardVideoAD?) {
        qqRewardAd = qqRewardVideoAd
    }

    fun setAdClicked(isClicked: Boolean) {
        adClicked = isClicked
    }

    fun setAwardIndex(index: Int) {
        adStep = index
    }

    fun setSource(title: String) {
        pageTitle = title
    }

    fun setVideoLimit(num1: Int) {
        adCount = num1
    }

    fun setCountdownSeconds(num2: Int) {
        adLoadTimeout = num2
    }

    fun setAwardRounds(num3: Int) {
        adNum = num3
    }

    fun setRewardVerified(adFlag: Boolean) {
        adFlagW = adFlag
    }

    fun setVideoPlaying(adFlag: Boolean) {
        adFlagV = adFlag
    }

    private var floatingWindow: FloatingWindow? = null

    fun setFloatingWindow(fw: FloatingWindow?) {
        floatingWindow = fw
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welfare_task_new
    }

    override fun initData() {
        sCounter = 0
        // The page source comes from the "obj" extra and defaults to 0. It is kept in the
        // companion, so it is shared by every instance and readable through getAwardCount.
        sCounter = intent.getIntExtra("obj", 0)
        SPUtils.getInstance().put("key_welfare_from", sCounter)
        StatusBarUtils.transparencyBar(this, true)
        ll_empty.visibility = View.GONE
        recycler1.visibility = View.VISIBLE
        recycler2.visibility = View.VISIBLE
        //按进入页面的来源上报
        when (sCounter) {
            0 -> ReportManager.report("从其他位置进入" + ReplaceLetterUtils.replaceText("fl_f")
                    + ReplaceLetterUtils.replaceText("fl_l") + "天天赚页面")
            1 -> ReportManager.report("从" + ReplaceLetterUtils.replaceText("tx_t")
                    + ReplaceLetterUtils.replaceText("tx_x") + "进入"
                    + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l")
                    + "天天赚页面")
            2 -> ReportManager.report("从" + ReplaceLetterUtils.replaceText("fd_f")
                    + ReplaceLetterUtils.replaceText("fd_d") + "进入"
                    + ReplaceLetterUtils.replaceText("fl_f") + ReplaceLetterUtils.replaceText("fl_l")
                    + "天天赚页面")
        }
        recycler1.layoutManager = GridLayoutManager(this, 3)
        // The column count in the decoration matches the span count of 3. Change both together, or
        // the 10dp spacing misaligns.
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = adapter
        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter = imgAdapter
        // All four amount keys are reset to "0" on every entry, before loadAdAwardConfig runs.
        SPUtils.getInstance().put("key_fast_award_amount1_csj", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_gdt", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_ks", "0")
        SPUtils.getInstance().put("key_fast_award_amount1_bd", "0")
        loadAdAwardConfig(true)
        //新手引导
        NewbieGuide.with(this).setLabel("welfare")
            .addGuidePage(GuidePage.newInstance()
                .addHighLight(ll_yyhb, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                .addHighLight(ll_ttz, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                .addHighLight(ll_ddz, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                .addHighLight(ll_kkz, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                .setLayoutRes(R.layout.view_guide_welfare1, R.id.fl_know))
            .addGuidePage(GuidePage.newInstance()
                .addHighLight(fl_video, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                .setLayoutRes(R.layout.view_guide_welfare2, R.id.fl_know))
            .addGuidePage(GuidePage.newInstance()
                .addHighLight(fl_jslj, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                .setLayoutRes(R.layout.view_guide_welfare3, R.id.fl_know))
            .setShowCounts(1)
            .show()
        openWelfareDialog()
    }

    companion object {
        //页面来源
        private var sCounter: Int = 0

        /**
         * Returns sCounter, the page source set in initData, not a count of awards.
         */
        fun getAwardCount(): Int {
            return sCounter
        }

        fun setAwardCount(count: Int) {
            sCounter = count
        }
    }
}
