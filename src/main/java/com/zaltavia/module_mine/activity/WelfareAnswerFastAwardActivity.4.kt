package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.common.lib.utils.AdManagerHolder
import com.common.lib.utils.JsonUtils
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.disposables.Disposable

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {
    private var canShowAd = true
    private var delayStep = 5
    private var isSecondFlag = true

    private var answerAdapter: WelfareFastAward2AnswerAdapter = WelfareFastAward2AnswerAdapter(ArrayList())
    private var imgAdapter: WelfareFastAwardImgNewAdapter = WelfareFastAwardImgNewAdapter(ArrayList())
    private var ddz1Adapter: WelfareFastAwardDdz1AnswerAdapter = WelfareFastAwardDdz1AnswerAdapter(ArrayList())


    val data0 = ArrayList<WelfareAdTypeData>()

    val ddz = ArrayList<Any>()

    val ddz1 = ArrayList<Ddz1Data>()

    private var adDisposable2: Disposable? = null

    private var floatVideoChance = 0

    companion object {
        private var imgAdCount = 0

        /**
         * This is static, so its value is shared by every instance of the activity.
         */
        private var awardEnabled = false

        @JvmStatic
        fun getAwardEnabled(): Boolean = awardEnabled

        @JvmStatic
        fun setCanShowAd(activity: WelfareAnswerFastAwardActivity, flag: Boolean) {
            activity.canShowAd = flag
        }

        @JvmStatic
        fun setFirstLoad(activity: WelfareAnswerFastAwardActivity, flag: Boolean) {
            activity.isSecondFlag = flag
        }

        @JvmStatic
        fun runRefresh(activity: WelfareAnswerFastAwardActivity) {
            activity.loadInteractionAds2()
        }
    }

    /**
     * The parameter data0 shadows the property, so this.data0 below means the WelfareAdTypeData
     * list while data0 means the Int list. Indexes run until i equals data0.size, which finishes
     * the page; before that, i1 is passed on to dispatchItem.
     */
    private fun loadNextAward(i: Int, data0: ArrayList<Int>) {
        val i1 = i + 1
        val config3 = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var style: AdConfig2Data.Style
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var ads1: ArrayList<String> = ArrayList()
        var code = ""

        if (config3.isNullOrEmpty().not()) {
            val data1 = JsonUtils.createObject(config3, AdConfig2Data.BusData::class.java).styles
            if (data1 != null) {
                for (i2 in data1.indices) {
                    style = data1[i2]
                    // The loop does not break, so if several styles have id "40" the last one
                    // wins. A matching style with null ads throws on the !! below.
                    if (style.style_id == "40") {
                        ads = data1[i2].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ads2 in ads) {
                    // The last ad with id "5" supplies both the remark list and the code. If none
                    // matches, the remark list stays empty and code stays "".
                    if (ads2.ad_id == "5") {
                        ads1 = ads2.remark!!
                        code = ads2.code!!
                    }
                }

                if (ads1.isNotEmpty()) {
                    // every remark entry is requested as a slot code; the last one is flagged with true
                    for (index in ads1) {
                        // Each remark entry adds delayStep to ddzOffset. Starting from 0 with
                        // three entries and delayStep 5, ddzOffset ends at 15.
                        ddzOffset += delayStep
                        val currentSlotId = index
                        // The last-entry test compares strings by value, so any entry equal to the
                        // final one is also flagged true. Every entry uses the same 200 ms delay,
                        // so the calls are not spaced apart.
                        if (index == ads1[ads1.size - 1]) {
                            LifecycleOwner.postDelayed(this@WelfareAnswerFastAwardActivity, 200L) {
                                loadAdsForPosition(i, data0, currentSlotId, true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this@WelfareAnswerFastAwardActivity, 200L) {
                                loadAdsForPosition(i, data0, currentSlotId, false)
                            }
                        }
                    }
                } else {
                    // With no remarks, the offset is reset to a single step rather than added to,
                    // and the lone code is requested at once.
                    ddzOffset = delayStep
                    loadAdsForPosition(i, data0, code, true)
                }
            } else {
                // Without style "40", no ad is requested. The page either finishes here or moves
                // on to the next index.
                if (i == data0.size) {
                    if (this.data0.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdList(answerAdapter, this.data0)
                    }

                    if (ddz.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(ddz)
                    }

                    // The loading dialog is closed only when the last index is reached.
                    LoadingDialog.cancel()
                } else {
                    dispatchItem(false, i1, data0)
                }

            }
        } else {
            // With no stored config at all, this follows the same finish-or-advance rule as the
            // branch above.
            if (i == data0.size) {
                if (this.data0.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdList(answerAdapter, this.data0)
                }

                if (ddz.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(ddz)
                }

                LoadingDialog.cancel()
            } else {
                dispatchItem(false, i1, data0)
            }
        }

    }

    /**
     * This grows across calls and is reset only when an entry has no remarks.
     */
    private var ddzOffset = 0

    private fun loadExpressAd() {
        val configInterstitial = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var code = ""

        if (configInterstitial.isNullOrEmpty().not()) {
            val data = JsonUtils.createObject(configInterstitial, AdConfig2Data.BusData::class.java).styles
            if (data != null) {
                for (i in data.indices) {
                    if (data[i].style_id == "45") {
                        ads = data[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ads2 in ads!!) {
                    if (ads2.ad_id == "1") {
                        code = ads2.code!!
                    }
                }
                val displayMetrics = resources.displayMetrics
                val mWidth = displayMetrics.widthPixels
                // The ad width is the screen width minus 30dp, then converted to dp. At 1080px and
                // density 3, that is 1080 - 90 = 990px, or 330dp. A height of 0 lets the SDK
                // choose it.
                val expressW = mWidth - DensityUtils.dp2px(30f)
                val adSlot = AdSlot.Builder().setCodeId(code).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(
                    DensityUtils.px2dp(expressW)*1f, 0f).build()
                AdManagerHolder.getTTAdManager()?.createAdNative(getContext())?.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                    // On error, any ads already held in ddz1 are still shown. recycler3 is hidden
                    // only when ddz1 is empty.
                    override fun onError(i: Int, s: String?) {
                        Log.e("XXXXXXXXXXcsj信息流模板", "1、$s")
                        if (ddz1.isNotEmpty()) {
                            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.VISIBLE
                            ddz1Adapter.setList(ddz1)
                        } else {
                            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.GONE
                        }
                    }

                    override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
                        // An empty or null result returns without touching recycler3's visibility.
                        if (list == null || list.size == 0) {
                            return
                        }
                        var i3 = 0
                        for (ad in list) {
                            // Only the first returned ad is kept, matching setAdCount(1).
                            if (i3 >= 1) {
                                break
                            }
                            val mTTAd = ad
                            // ddz1 is never cleared here, so each successful load appends to the
                            // ads already listed.
                            ddz1.add(Ddz1Data(0, false, false, false, mTTAd))
                            i3++
                        }
                        if (ddz1.isNotEmpty()) {
                            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.VISIBLE
                            ddz1Adapter.setList(ddz1)
                        } else {
                            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.GONE
                        }
                    }

                })

            } else {
                if (ddz1.isNotEmpty()) {
                    findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.VISIBLE
                    ddz1Adapter.setList(ddz1)
                } else {
                    findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.GONE
                }
            }
        } else {
            if (ddz1.isNotEmpty()) {
                findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.VISIBLE
                ddz1Adapter.setList(ddz1)
            } else {
                findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler3).visibility = android.view.View.GONE
            }
        }
    }

    private fun loadShortVideoInteraction() {
        val shortVideoInteractionConfig = SPUtils.getInstance().get("short_video_interaction", "")
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var remarks: ArrayList<String> = ArrayList()
        var code = ""

        // With no stored config, or no style "41", nothing is loaded and nothing is shown.
        if (shortVideoInteractionConfig.isNullOrEmpty().not()) {
            val data = JsonUtils.createObject(shortVideoInteractionConfig, AdConfig2Data.BusData::class.java).styles
            if (data != null) {
                for (i in data.indices) {
                    if (data[i].style_id == "41") {
                        ads = data[i].ads!!
                    }
                }
            }
            if (ads != null) {
                for (ads2 in ads!!) {
                    if (ads2.ad_id == "5") {
                        remarks = ads2.remark!!
                        code = ads2.code!!
                    }
                }

                if (remarks.isNotEmpty()) {
                    for (index in remarks) {
                        // All remark codes are posted with the same 200 ms delay.
                        LifecycleOwner.postDelayed(this@WelfareAnswerFastAwardActivity, 200L) {
                            loadInteractionAd(this@WelfareAnswerFastAwardActivity, index)
                        }
                    }
                } else {
                    loadInteractionAd(this, code)
                }

            }
        }
    }

    private fun addFloatVideo() {
        // pick is 1..100, so with floatVideoChance at 0 the float video never shows. At 30, it
        // shows for picks 1..30, about 30% of the time.
        val pick = (1..100).random()
        if (pick > floatVideoChance) {
            ddz2Enabled = false
            return
        }
        ddz2Enabled = true
        // The view is attached to whichever activity is on top, which need not be this one.
        val activity = AppInfoUtils.getTopActivity()
        val decorView = activity.window.decorView
        val rootView = decorView.rootView
        adContainer = rootView.findViewById(android.R.id.content)
        // Inflating with a null parent drops the layout params of the layout's root element.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.float_video_layout, null)
        startTextScaleAnimation(headerView?.findViewById<TextView>(R.id.tv_tips)!!)

        adContainer?.addView(headerView)
    }

    private var ddz2Enabled = false

    private var headerView: View? = null

    private var adContainer: ViewGroup? = null
}
