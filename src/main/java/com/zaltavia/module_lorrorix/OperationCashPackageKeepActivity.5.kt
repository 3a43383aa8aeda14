package com.zaltavia.module_lorrorix

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import i.b.a.a.e.b.d_2
import i.v0.g.i.e_2

@d_2(name = "", path = "/moduleCoreLorrorix/OperationCashPackageKeepActivity")
class OperationCashPackageKeepActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    private var adEnabled2 = true // 是否加载广告
    private fun loadInteractionAd() {
        val ttz_interaction = SPUtils.getInstance().get("short_video_interaction", "")
        if (!ttz_interaction.isNullOrEmpty()) {


            var id: String = ""
            var adShort_video_Alls2: ArrayList<AdConfig2Data.Ads>? = null
            var adShort_video_Alls1: ArrayList<AdConfig2Data.Ads> = ArrayList()
            val baseData = e_2.c(ttz_interaction, AdConfig2Data.BusData::class.java)
            val adShort_video_List = baseData.styles
            if (adShort_video_List != null) {
                for (i in adShort_video_List.indices) {
                    if (adShort_video_List[i].style_id == "41") {
                        val adShort_video_entity = adShort_video_List[i]
                        adShort_video_Alls2 = adShort_video_List[i].ads!!
                    }
                }
            }


            if (adShort_video_Alls2 != null) {
                for (i in adShort_video_Alls2.indices) {
                    if (adShort_video_Alls2[i].ad_id == "5") {
                        // remark 不能为空
                        adShort_video_Alls2[i].remark!!
                        id = adShort_video_Alls2[i].code!!
                    }
                }

                if (id.length > 0) {
                    val kslong = java.lang.Long.parseLong(id)

                    val kuaiShouScene = KsScene.Builder(kslong) // 此处传入快手提供的posId，切勿随意填写
                        .adNum(1) // 请求广告数量为1
                        .build()
                    val kuaiShouLoadManager = KsAdSDK.getLoadManager()
                    if (kuaiShouLoadManager != null) {
                        kuaiShouLoadManager.loadInterstitialAd(
                            kuaiShouScene,
                            object :
                                KsLoadManager.InterstitialAdListener {
                                override fun onError(code: Int, msg: String?) {
                                    //请求失败
                                    Log.e("adUtilsks", code.toString())
                                    Log.e("adUtilsks", msg!!)
                                    setKsAdAvailable(false)
                                }

                                override fun onInterstitialAdLoad(ksInterstitialAds: List<KsInterstitialAd>?) {
                                    if (ksInterstitialAds == null) {
                                        return
                                    }
                                    val ksInterstitialAd = ksInterstitialAds[0]

                                    val ksVideoPlayConfig = KsVideoPlayConfig.Builder()
                                        .build()
                                    //成功加载广告后显示广告
                                    ksInterstitialAd.setAdInteractionListener(object :
                                        KsInterstitialAd.AdInteractionListener {
                                        override fun onAdClicked() {
                                            adClickCount++
                                            Log.e("XXXXXXXXXX",adClickCount.toString())
                                            Log.e("XXXXXXXXXX", requiredAdClicks.toString())
                                            if (adClickCount >= requiredAdClicks) {
                                                // 点击次数足够，移除悬浮窗
                                                floatingWindow?.detach()
                                            }
                                        }

                                        override fun onPageDismiss() {
                                        }

                                        override fun onSkippedAd() {
                                        }

                                        override fun onAdClosed() {
                                            if (adClickCount > 0) {
                                                // 已点击过广告，移除悬浮窗
                                                floatingWindow?.detach()
                                            }

                                            adLoadCount--
                                            if (adLoadCount == 0) {
                                                // 展示过的广告都已关闭，移除悬浮窗
                                                floatingWindow?.detach()

                                                if (isLoading()) {
                                                    if (adClickCount == 0) {
                                                        findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                                                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                        postDelayed(3000) {
                                                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                        }
                                                    } else if (adClickCount < requiredAdClicks) {
                                                        findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                        postDelayed(3000) {
                                                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                        }
                                                    } else {
                                                        viewModel.createScanOrder(1)

                                                    }
                                                } else {
                                                    findViewById<TextView>(R.id.tv_tips).text =
                                                        "请按提示操作，否则无${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}！"
                                                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                                    postDelayed(3000) {
                                                        findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                                    }
                                                }
                                            }
                                        }

                                        override fun onAdShow() {
                                            SPUtils.getInstance().put("key_ttz_ks_time", System.currentTimeMillis())
                                            adLoadCount++

                                        }

                                        override fun onVideoPlayError(code: Int, extra: Int) {

                                        }

                                        override fun onVideoPlayStart() {

                                        }

                                        override fun onVideoPlayEnd() {

                                        }
                                    })
                                    ksInterstitialAd.showInterstitialAd(
                                        this@OperationCashPackageKeepActivity,
                                        ksVideoPlayConfig
                                    )
                                }

                                override fun onRequestResult(adNumber: Int) {
                                }
                            })
                    }
                } else {
                    adEnabled2 = false
                }
            } else {
                adEnabled2 = false
            }
        } else {
            adEnabled2 = false
        }

    }

}
