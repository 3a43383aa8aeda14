package com.zaltavia.module_lorrorix

import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.ad.banner.AdBannerLoader
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import androidx.databinding.ViewDataBinding

@Route(name = "", path = "/moduleCoreLorrorix/OperationCashPackageKeepActivity")
class OperationCashPackageKeepActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    private var csjAdAvailable = true// 穿山甲短视频广告是否可用

    private fun showBanner(view: LinearLayout) {
        // Banner spans the screen width minus a 30dp margin, at a 300:45 ratio
        val screenWidth = resources.displayMetrics.widthPixels
        val width_ad = screenWidth - DensityUtils.dp2px(30F)

        val layoutParams = view.layoutParams
        layoutParams.width=width_ad
        val height_ad = layoutParams.width * 45 / 300
        layoutParams.height=height_ad
        view.layoutParams=layoutParams

        AdBannerLoader.loadBanner(this, view, DensityUtils.px2dp(width_ad), DensityUtils.px2dp(height_ad), object :
            ExpressAdLoadListener(view) {})
    }

    private fun addTaskViews(index: Int, loadCount: Int, restCount: Int) {
        if (index == 1) {
            for (i in 0 until loadCount) {
                val child =
                    layoutInflater.inflate(R.layout.item_keep_task_ttz, findViewById<HorizontalScrollView>(R.id.scroll1), false)
                findViewById<LinearLayout>(R.id.ll_step1).addView(child)
                child.setOnClickListener {
                    if (AppOpenUtils.hasFloatingPermission(this)) {
                        startKeepTask()
                    } else {
                        AppOpenUtils.startFloatingPermissionActivity(this)
                    }
                }
            }
            if (restCount > 0) {
                for (i in 0 until restCount) {
                    val child =
                        layoutInflater.inflate(R.layout.item_keep_task_complete, findViewById<HorizontalScrollView>(R.id.scroll1), false)
                    findViewById<LinearLayout>(R.id.ll_step1).addView(child)
                }
            }
        } else {
            for (i in 0 until loadCount) {
                val child =
                    layoutInflater.inflate(R.layout.item_keep_task_ttz, findViewById<HorizontalScrollView>(R.id.scroll2), false)
                findViewById<LinearLayout>(R.id.ll_step2).addView(child)
                child.setOnClickListener {
                    if (AppOpenUtils.hasFloatingPermission(this)) {
                        startKeepTask()
                    } else {
                        AppOpenUtils.startFloatingPermissionActivity(this)
                    }
                }
            }
            if (restCount > 0) {
                for (i in 0 until restCount) {
                    val child =
                        layoutInflater.inflate(R.layout.item_keep_task_complete, findViewById<HorizontalScrollView>(R.id.scroll2), false)
                    findViewById<LinearLayout>(R.id.ll_step2).addView(child)
                }
            }
        }
    }

    private fun showShortVideoAd() {
        var codeId = ""
        val shortVideoData =
            SPUtils.getInstance().get("short_video_interaction", "")
        if (shortVideoData.isNullOrEmpty()) {
            csjAdAvailable = false
            return
        }
        var updateAds: ArrayList<AdConfig2Data.Ads>? = null
        val shortVideo = JsonUtils.fromJson<AdConfig2Data.BusData>(shortVideoData, AdConfig2Data.BusData::class.java)
        val noEdit3 = shortVideo.styles

        if (noEdit3 != null) {
            // The last style with id "41" provides the ad list
            for (style in noEdit3) {
                if (style.style_id == "41") {
                    updateAds = style.ads!!
                }
            }
        }
        if (updateAds != null) {
            for (it2 in updateAds) {
                if (it2.ad_id == "1") {
                    it2.remark!!
                    codeId = it2.code!!
                }
            }

            val ttAdManager: TTAdManager? = AdLogUtils.AdManagerHolder.manager
            ttAdManager?.let {
                val tTAdNative: TTAdNative? = it.createAdNative(this)
                val adSlot: AdSlot = AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .build()

                tTAdNative?.loadFullScreenVideoAd(
                    adSlot,
                    object : TTAdNative.FullScreenVideoAdListener {
                        override fun onError(p0: Int, p1: String?) {
                            Log.e("XXXXXXXXXX", "onNoAd error code: $p0, error msg: $p1")
                            csjAdAvailable = false
                        }

                        override fun onFullScreenVideoAdLoad(p0: TTFullScreenVideoAd?) {
                        }

                        override fun onFullScreenVideoCached() {
                        }

                        override fun onFullScreenVideoCached(p0: TTFullScreenVideoAd?) {
                            p0?.let {
                                it.showFullScreenVideoAd(
                                    this@OperationCashPackageKeepActivity,
                                    TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                                    null
                                )

                                it.setFullScreenVideoAdInteractionListener(object :
                                    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                    override fun onAdShow() {
                                        SPUtils.getInstance()
                                            .put(
                                                "key_ttz_csj_time",
                                                System.currentTimeMillis()
                                            )
                                        adLoadCount = adLoadCount + 1
                                    }

                                    override fun onAdVideoBarClick() {
                                        adClickCount = adClickCount + 1
                                        Log.e("XXXXXXXXXX", adClickCount.toString())
                                        Log.e(
                                            "XXXXXXXXXX",
                                            requiredAdClicks.toString()
                                        )
                                        if (adClickCount >= requiredAdClicks) {
                                            floatingWindow?.detach()

                                        }
                                    }

                                    override fun onAdClose() {
                                        // 每点击一次弹窗关闭弹窗
                                        if (adClickCount > 0) {
                                            floatingWindow?.detach()
                                        }

                                        adLoadCount = adLoadCount - 1
                                        if (adLoadCount == 0) {
                                            floatingWindow?.detach()
                                            if (isLoading()) {
                                                when {
                                                    adClickCount == 0 -> {
                                                        //未点击弹窗
                                                        findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE

                                                        postDelayed(3000L) {
                                                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                        }

                                                    }

                                                    adClickCount < requiredAdClicks -> {
                                                        //点击次数不够
                                                        findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE

                                                        postDelayed(3000L) {
                                                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                        }
                                                    }

                                                    else -> {
                                                        //  领奖
                                                        viewModel.createScanOrder(1)
                                                    }
                                                }
                                            } else {
                                                findViewById<TextView>(R.id.tv_tips).text=
                                                    "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                postDelayed(3000L) {
                                                    findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                }
                                            }

                                        }
                                    }

                                    override fun onVideoComplete() {
                                    }

                                    override fun onSkippedVideo() {
                                    }

                                })
                            }


                        }
                    })


            }
        } else {
            csjAdAvailable = false
        }

    }
}
