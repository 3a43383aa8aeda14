package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.ad.utils.AdManagerHolder
import com.base.ad.utils.JsonUtils
import com.base.lib.common.manager.ActivityManager
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.disposables.Disposable

@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {

    private var adIndex3 = 0
    private var adDisposable: Disposable? = null
    private var adView: View? = null
    private var adContainer: ViewGroup? = null
    private var adLoaded = false
    private var awardRetryCount = 0
    private var adCountY = 5
    private var adapter = WelfareFastAward2Adapter(ArrayList())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(ArrayList())

    private var adLoadAllowed = true

    private val adTypeList = ArrayList<WelfareAdTypeData>()

    private val adDataList = ArrayList<Any>()

    private var refreshFlag = true
    private var ddz1Adapter = WelfareFastAwardDdz1Adapter(ArrayList())
    val ddz1List = ArrayList<Ddz1Data>()


    /**
     * position == data.size is the terminal step: it settles recycler1, recycler2 and the empty
     * view and closes the loading dialog. Any other position hands off to dispatchItem with
     * position + 1.
     */
    private fun showAdStep(position: Int, data: ArrayList<Int>) {

        val newPosition = position + 1

        // An empty setting and a setting without style "40" take the same terminal-or-advance
        // path. Only a matching style leads to native ad loading.
        val adSettings = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (adSettings.isNullOrEmpty()) {
            if (position == data.size) {
                if (adTypeList.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdsIfNeeded(adapter, adTypeList)
                }

                if (adDataList.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(adDataList)
                }
                LoadingDialog.cancel()
                return
            }
            dispatchItem(false, newPosition, data)
        } else {
            var remark: ArrayList<String> = ArrayList()
            var index = ""
            var sList: ArrayList<AdConfig2Data.Ads>? = null

            val ksBusData = JsonUtils.fromJson(adSettings, AdConfig2Data.BusData::class.java)
            val ksResultData = ksBusData.styles
            // No break, so the last style with id "40" wins. A matching style whose ads is null
            // throws here.
            ksResultData?.forEach {
                if (it.style_id == "40") {
                    sList = it.ads!!
                }
            }
            if (sList == null) {
                if (position == data.size) {
                    if (adTypeList.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdsIfNeeded(adapter, adTypeList)
                    }

                    if (adDataList.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(adDataList)
                    }
                    LoadingDialog.cancel()
                    return
                }
                dispatchItem(false, newPosition, data)
                return
            }
            // The last ad with ad_id "5" supplies both remark and code. If none matches, remark
            // stays empty and index stays "".
            sList?.forEach {
                if (it.ad_id == "5") {
                    remark = it.remark!!
                    index = it.code!!
                }
            }
            if (remark.isNotEmpty()) {
                for (element in remark) {
                    // adIndex3 grows by adCountY once per remark code. With three codes and
                    // adCountY 5 it rises by 15, whereas the single-code branch resets it to
                    // exactly 5.
                    adIndex3 += adCountY

                    // 延迟 200ms 执行，最后一条标记为 true
                    if (element == remark[remark.size - 1]) {
                        // Every post is scheduled 200ms from the same moment, so the loads are not
                        // spaced apart. Only the element equal to the final entry passes true.
                        postDelayed(200L) {
                            loadKsNativeAd(position, data, element, true)
                        }
                    } else {
                        postDelayed(200L) {
                            loadKsNativeAd(position, data, element, false)
                        }
                    }
                }
            } else {
                adIndex3 = adCountY
                loadKsNativeAd(position, data, index, true)
            }
        }
    }

    private fun showFloatVideo() {
        // The roll is 1..100 inclusive and the overlay shows only when it is <= awardRetryCount.
        // So awardRetryCount 30 gives a 30% chance, 0 never shows and 100 or more always shows.
        val jiliRatio = (1..100).random()
        if (jiliRatio > awardRetryCount) {
            adLoaded = false
            return
        }
        adLoaded = true
        // The overlay is attached to the content view of whichever activity is on top, which need
        // not be this one.
        val window: Window = AppInfoUtils.getTopActivity().window
        val decorView = window.decorView
        adContainer = decorView.rootView.findViewById(android.R.id.content)
        adView = LayoutInflater.from(context).inflate(R.layout.float_video_layout, null)

        val tipsView: TextView? = adView?.findViewById(R.id.tv_tips)
        // float_video_layout must contain tv_tips, otherwise this throws.
        startPulseAnimation(tipsView!!)

        adContainer?.addView(adView)
    }

    private fun loadFeedAds() {
        val tcSettings = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var code = ""
        // Without style "45" or without an ad_id "1" entry, no request is made and only the
        // existing ddz1List is shown. In the second case code stays "".
        if (!tcSettings.isNullOrEmpty()) {
            var sList: ArrayList<AdConfig2Data.Ads>? = null
            val ksBusData = JsonUtils.fromJson(tcSettings, AdConfig2Data.BusData::class.java)
            val ksResultData = ksBusData.styles

            ksResultData?.forEach {
                if (it.style_id == "45") {
                    sList = it.ads!!
                }
            }

            if (sList != null) {

                sList?.forEach {
                    if (it.ad_id == "1") {
                        code = it.code!!
                    }
                }

                // The width is the screen minus 30dp, converted back to dp. For example, 1080px at
                // density 3 gives (1080 - 90) / 3 = 330dp. Height 0 fixes only the width.
                val expressWidth =
                    resources.displayMetrics.widthPixels - DensityUtils.dp2px(30F)
                val expressHeight = 0F

                val adSlot = AdSlot.Builder()
                    .setCodeId(code)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(
                        DensityUtils.px2dp(expressWidth).toFloat(),
                        expressHeight
                    )
                    .build()


                val manager: TTAdManager? = AdManagerHolder.getManager()
                if (manager == null) {
                    return
                }
                // 创建TTAdNative对象
                val adNativeLoader = manager.createAdNative(context) ?: return

                adNativeLoader.loadNativeExpressAd(adSlot, object :
                    TTAdNative.NativeExpressAdListener {
                    // On failure the items already collected are still shown.
                    override fun onError(errorCode: Int, message: String?) {
                        Log.e("XXXXXXXXXXcsj信息流模板", "1、$message")

                        if (ddz1List.isNotEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler3).visibility = View.VISIBLE
                            ddz1Adapter.setList(ddz1List)
                        } else {
                            findViewById<RecyclerView>(R.id.recycler3).visibility = View.GONE
                        }
                    }

                    override fun onNativeExpressAdLoad(adList: MutableList<TTNativeExpressAd>?) {
                        // An empty result leaves recycler3 as it was.
                        if (adList == null || adList.size == 0) {
                            return
                        }

                        // Only the first returned ad is kept, matching setAdCount(1).
                        var i = 0;
                        for (item in adList) {
                            if (i < 1) {
                                // ddz1List is appended to and never cleared here, so repeated
                                // loads accumulate entries.
                                ddz1List.add(
                                    Ddz1Data(
                                        0,
                                        isShowBottom = false,
                                        isShowTop = false,
                                        isLive = false,
                                        ttFeedAd = item
                                    )
                                )
                                i++
                            }
                        }


                        if (ddz1List.isNotEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler3).visibility = View.VISIBLE
                            ddz1Adapter.setList(ddz1List)
                        } else {
                            findViewById<RecyclerView>(R.id.recycler3).visibility = View.GONE
                        }

                    }

                })
            } else {
                if (ddz1List.isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler3).visibility = View.VISIBLE
                    ddz1Adapter.setList(ddz1List)
                } else {
                    findViewById<RecyclerView>(R.id.recycler3).visibility = View.GONE
                }
            }
        } else {
            if (ddz1List.isNotEmpty()) {
                findViewById<RecyclerView>(R.id.recycler3).visibility = View.VISIBLE
                ddz1Adapter.setList(ddz1List)
            } else {
                findViewById<RecyclerView>(R.id.recycler3).visibility = View.GONE
            }
        }
    }

    private fun loadShortVideoAds() {
        val adSettings = SPUtils.getInstance().get("short_video_interaction", "")
        var remark: ArrayList<String> = ArrayList()
        var index = ""
        var sList: ArrayList<AdConfig2Data.Ads>? = null

        // Without settings or style "41", no interstitial is requested.
        if (adSettings.isNullOrEmpty()) return

        val ksBusData = JsonUtils.fromJson(adSettings, AdConfig2Data.BusData::class.java)
        val ksResultData = ksBusData.styles
        ksResultData?.forEach {
            if (it.style_id == "41") {
                sList = it.ads!!
            }
        }
        if (sList == null) return
        sList?.forEach {
            if (it.ad_id == "5") {
                remark = it.remark!!
                index = it.code!!
            }
        }
        if (remark.isNotEmpty()) {
            // Each remark code gets its own interstitial request, all firing about 200ms later.
            remark.forEach {
                // 延迟 200ms 执行
                postDelayed(200L) {
                    loadKsInterstitialAd(this, it)
                }
            }
        } else {
            loadKsInterstitialAd(this@WelfareFastAward2Activity, index)
        }
    }

    private fun showDialogNativeExpress(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout
    ) {
        // The host is the activity ActivityManager reports as current, not necessarily this one.
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeManager = DialogNativeExpressManager(activity)
        dialogNativeManager.setAdLoadCallback(AdLoadListener())
        dialogNativeManager.setExpressAdCallback(DialogAdCallback())
        dialogNativeManager.showExpress(
            flLayout, flContainer, flLayoutCsj, flContainerCsj
        )
    }

    companion object {
        /**
         * Companion fields are shared by every instance of this activity.
         */
        private var globalFlag = false
        private var adIndex = 0
    }

}
