package com.zaltavia.module_lorrorix

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import i.b.a.a.e.b.d_2
import com.zaltavia.utils.json.JsonUtils

@d_2(name = "", path = "/moduleCoreLorrorix/OperationCashPackageKeepActivity")
class OperationCashPackageKeepActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    private var adEnabled = true

    // Loads the GDT interstitial ad configured under style "41" and shows it as soon as it is received.
    private fun loadInterstitialAd2() {
        val aString = SPUtils.getInstance().get("short_video_interaction", "")
        // With no stored config, ads are marked disabled and nothing is loaded.
        if (aString.isNullOrEmpty()){
            adEnabled = false
            return
        }
        val data = JsonUtils.fromJson(aString, AdConfig2Data.BusData::class.java)
        val styles = data.styles
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            for (i in styles.indices) {
                // The loop does not break, so if several styles share id "41", the last one's ads
                // are used.
                if (styles[i].style_id == "41") {
                    ads = styles[i].ads!!
                }
            }
        }
        arrayListOf<Any>()

        var appId: String? = ""
        if (ads != null) {
            for (i in ads.indices) {
                // The last entry with ad_id "2" supplies the code passed to the interstitial.
                if (ads[i].ad_id == "2") { /** 2、广点通 */
                    ads[i].remark!!
                    appId = ads[i].code!!
                }
            }
        } else {
            adEnabled = false
            return
        }
        // Declared before construction so the listener's onADReceive can call show() on this same
        // instance.
        var iad: UnifiedInterstitialAD? = null

        iad = UnifiedInterstitialAD(this, appId, object : UnifiedInterstitialADListener {
            override fun onNoAD(p0: AdError?) {
                Log.e("XXXXXXXXXX", "onNoAd error code: ${p0?.errorCode}error msg:${p0?.errorMsg}")
                gdtAdAvailable = false
            }

            override fun onADReceive() {
                // Stores the receive time in epoch milliseconds.
                SPUtils.getInstance().put("key_ttz_gdt_time", System.currentTimeMillis())
                adLoadCount = adLoadCount + 1
                iad?.show()
            }

            override fun onVideoCached() {

            }

            override fun onADExposure() {
                Log.e("XXXXXXXXXgdt", "expos")

            }

            override fun onADClicked() {
                adClickCount = adClickCount + 1
                Log.e("XXXXXXXXXX", adClickCount.toString())
                Log.e("XXXXXXXXXX", requiredAdClicks.toString())
                // The floating window is detached as soon as the click count reaches
                // requiredAdClicks.
                if (adClickCount >= requiredAdClicks) {
                    floatingWindow?.let {
                        it.detach()
                    }
                }
            }

            override fun onADLeftApplication() {

            }

            override fun onADClosed() {
                // On close, a single click is enough to detach the floating window.
                if (adClickCount > 0) {
                    floatingWindow?.let {
                        it.detach()
                    }
                }
                // Each received ad raises adLoadCount and each close lowers it, so the reward
                // check below runs only once the last shown interstitial has closed.
                adLoadCount = adLoadCount - 1
                if (adLoadCount == 0) {
                    floatingWindow?.let {
                        it.detach()
                    }
                    // When isLoading() is true there are three outcomes: no clicks shows a failure
                    // tip, fewer than requiredAdClicks shows a too-few-clicks tip, and enough
                    // clicks calls createScanOrder(1). Each tip hides itself after 3000 ms.
                    if (isLoading()) {

                        if (adClickCount == 0) {
                            findViewById<TextView>(R.id.tv_tips).text = "未点击弹窗，领奖失败"
                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            postDelayed(3000) {
                                findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                            }
                        } else {
                            if (adClickCount < requiredAdClicks) {
                                findViewById<TextView>(R.id.tv_tips).text = "点击弹窗广告次数不够"
                                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                                postDelayed(3000) {
                                    findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                                }
                            } else {
                                viewModel.createScanOrder(1)

                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_tips).text = "请按提示操作，否则无" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l") + "！"
                        findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                        postDelayed(3000) {
                            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                        }
                    }

                }

            }

            override fun onRenderSuccess() {

            }

            override fun onRenderFail() {

            }

            override fun onADOpened() {

            }
        })
        val builder = VideoOption.Builder()
        builder.build()

        builder.setAutoPlayMuted(true) //自动播放时设置是否静音
            .setAutoPlayPolicy(0)
        val videoOption: VideoOption = builder.build()
        iad?.setVideoOption(videoOption)

        iad?.loadAD()

    }

}
