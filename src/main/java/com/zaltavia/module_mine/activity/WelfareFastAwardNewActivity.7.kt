package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.base.core.manager.ActivityManager
import app.common.utils.json.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardNewAdapter
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

/**
 * 新版fl天天赚主页面
 */
@Route(path = "/moduleMine/WelfareNewActivity", name = "新版fl天天赚主页面")
class WelfareFastAwardNewActivity : BaseActivity() {

    var baiduRewardAd: RewardVideoAd? = null
    var isVideoPlayed: Boolean = false
    var isRewardPending: Boolean = false
    var adNum = 5

    private var adapter = WelfareFastAwardNewAdapter(ArrayList())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(ArrayList())

    private var ad1Code: String = ""
    private var ad2Code: String = ""
    private var ad3Code: String = ""
    private var ad5Code: String = ""
    private var ad6Code: String = ""
    private var canReward = true

    /**
     * Filled across all loads of one chain and never cleared here, so a repeated chain appends to
     * the earlier results.
     */
    val primaryAds = ArrayList<Any>()
    val secondaryAds = ArrayList<Any>()

    companion object {
        // Kept in the companion, so the value is shared by all instances and outlives any one
        // activity.
        var selectedIndex = 0
    }

    /**
     * Handles position i of mutableList. When i equals mutableList.size this is the final step,
     * which shows the collected lists and closes the loading dialog. Otherwise it hands next to
     * showAwardItem.
     */
    private fun loadBannerAdConfig(i: Int, mutableList: ArrayList<Int>) {
        val next = i + 1
        var code = ""
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!config.isNullOrEmpty()) {// 信息流的聚合缓存
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            // If several styles have id "40", the last one wins. The same holds for ad_id "5"
            // below.
            val style = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java).styles
            if (style != null) {
                val size = style.size
                for (k in 0 until size) {
                    if (style[k].style_id == "40") {
                        ads = style[k].ads!!
                    }
                }
            }
            var remarks = ArrayList<String>()
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "5") {
                        remarks = ad.remark!!
                        code = ad.code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    // each configured code is loaded; only the last one continues with the next step
                    for (index in remarks) {
                        // Codes are matched by value, not position, so any entry equal to the last
                        // code also gets true and continues the chain. For example, with remarks
                        // a, b, a, both loads of a pass true.
                        if (index == remarks[remarks.size - 1]) {
                            // Every post uses the same 200 ms delay, so all configured codes are
                            // requested together, not one after another.
                            postDelayed(200L) {
                                loadGdtAds(i, mutableList, index, true)
                            }
                        } else {
                            postDelayed(200L) {
                                loadGdtAds(i, mutableList, index, false)
                            }
                        }
                    }
                } else {
                    loadGdtAds(i, mutableList, code, true)
                }
            } else if (i == mutableList.size) {
                // Primary ads go through loadAdAwardConfig. Secondary ads are handed straight to
                // imgAdapter. An empty primary list shows the empty view instead of recycler1.
                if (primaryAds.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdAwardConfig(adapter, primaryAds)
                }
                if (secondaryAds.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(secondaryAds)
                }
                LoadingDialog.cancel()
            } else {
                showAwardItem(false, next, mutableList)
            }
        } else if (i == mutableList.size) {
            if (primaryAds.isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                loadAdAwardConfig(adapter, primaryAds)
            }
            if (secondaryAds.isEmpty()) {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                imgAdapter.setList(secondaryAds)
            }
            LoadingDialog.cancel()
        } else {
            showAwardItem(false, next, mutableList)
        }
    }

    private fun loadGdtAds(i: Int, mutableList: ArrayList<Int>, code: String, flag: Boolean) {
        var next = i
        next += 1
        Log.e("XXXXXXXks code:", code)
        // code must parse as a Long, or toLong throws before any request is made.
        val scene: KsScene = KsScene.Builder(code.toLong())
            .adNum(adNum)
            .build()

        KsAdSDK.getLoadManager()?.loadNativeAd(scene,
            object : KsLoadManager.NativeAdListener {
                override fun onError(errorCode: Int, msg: String?) {
                    Log.e("onADLoadErrorks--->", errorCode.toString())
                    Log.e("onADLoadErrorks--->", msg!!)
                    if (i == mutableList.size) {
                        if (primaryAds.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            loadAdAwardConfig(adapter, primaryAds)
                        }
                        if (secondaryAds.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList(secondaryAds)
                        }
                        LoadingDialog.cancel()
                    } else {
                        // flag only decides whether the chain moves on. At the last position the
                        // lists are rendered whatever flag holds.
                        if (flag) showAwardItem(false, next, mutableList)
                    }
                }

                override fun onNativeAdLoad(list: List<KsNativeAd>?) {
                    if (list?.isNotEmpty()!!) {
                        var x = 0
                        list.forEach {
                            Log.e("XXXXXXXX", it.interactionType.toString())
                            // Primary slots are counted per load callback. With 5 download-type
                            // ads for apps that are not installed, the first 3 go to primaryAds
                            // and the last 2 to secondaryAds. When canShowPrimaryAds is false,
                            // everything goes to secondaryAds.
                            if (canShowPrimaryAds) {
                                if (x < 3) {
                                    if (it.interactionType == 1) {
                                        // download ads of apps that are not installed go to the primary list
                                        if (!AppInfoUtils.getAllAppName(this@WelfareFastAwardNewActivity)
                                                .contains(it.appName)
                                        ) {
                                            primaryAds.add(it)
                                            x++
                                        } else {
                                            secondaryAds.add(it)
                                        }
                                    } else {
                                        secondaryAds.add(it)
                                    }
                                } else {
                                    secondaryAds.add(it)
                                }
                            } else {
                                secondaryAds.add(it)
                            }
                        }
                        if (i == mutableList.size) {
                            if (primaryAds.isEmpty()) {
                                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                loadAdAwardConfig(adapter, primaryAds)
                            }
                            if (secondaryAds.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                                imgAdapter.setList(
                                    secondaryAds
                                )
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (flag) showAwardItem(false, next, mutableList)

                        }
                    }
                }
            })
    }


    /**
     * 播放首个激励视频
     */
    fun showRewardVideo(activity: Activity) {
        LoadingDialog.show(this@WelfareFastAwardNewActivity)
        val config = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (!config.isNullOrEmpty()) {
            val gsonx = JsonUtils.fromJson(
                config,
                AdConfig2Data.BusData::class.java
            )
            val style = gsonx.styles
            var ad: ArrayList<AdConfig2Data.Ads>? = null
            if (style != null) {
                val size = style.size
                for (i in 0 until size) {
                    if (style[i].style_id == "20") {
                        ad = style[i].ads!!
                    }
                }
            }
            // When a config is stored but has no style "20" entry, this throws and no video is
            // created.
            if (ad == null) throw NullPointerException()
            // Only ad6Code is used below. The other codes are stored on the activity.
            for (k in ad.indices) {
                when {
                    ad[k].ad_id == "1" -> {
                        ad1Code = ad[k].code!!
                    }
                    ad[k].ad_id == "2" -> {
                        ad2Code = ad[k].code!!
                    }
                    ad[k].ad_id == "3" -> {
                        ad3Code = ad[k].code!!
                    }
                    ad[k].ad_id == "5" -> {
                        ad5Code = ad[k].code!!
                    }
                    ad[k].ad_id == "6" -> {
                        ad6Code = ad[k].code!!
                    }
                }
            }
        }

        // Without a stored config, ad6Code keeps whatever an earlier call set.
        baiduRewardAd = RewardVideoAd(activity, ad6Code, object : RewardVideoAd.RewardVideoAdListener {
            override fun onAdLoaded() {
                LoadingDialog.cancel()
                // The video is shown as soon as it loads, with no separate trigger.
                baiduRewardAd?.show()
            }

            override fun onAdShow() {
                LoadingDialog.cancel()
                forwardShowFloatingWindow()
            }

            override fun onAdFailed(msg: String?) {
                Log.e("XXXXXXX", msg.toString())
                LoadingDialog.cancel()
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onAdSkip(percent: Float) {}

            override fun onAdClick() {
                // Marks the click and drops the floating window only when the current activity has
                // floating-window permission.
                if (AppOpenUtils.hasFloatingPermission(ActivityManager.getInstance().currentActivity())) {
                    setAdClicked(true)
                    floatingWindow?.detach()
                }
            }

            override fun onAdClose(percent: Float) {
                LoadingDialog.cancel()
                floatingWindow?.detach()
                // The reward call is made only when isRewardPending is set. It passes 1 only if
                // isVideoPlayed and rewardPending both hold; every other case passes 0.
                if (isRewardPending) {
                    if (isVideoPlayed) {
                        if (rewardPending) {
                            updateAward("1", "6", 1)
                        } else {
                            updateAward("1", "6", 0)
                        }
                    } else {
                        updateAward("1", "6", 0)
                    }
                }
            }

            override fun onVideoDownloadSuccess() {}
            override fun playCompletion() {}
            override fun onVideoDownloadFailed() {}
            override fun onRewardVerify(verified: Boolean) {
                Log.e("XXXXXXX","reward")
                // The flag is set on every callback, whatever verified holds.
                setRewardVerified(true)
            }
        })
        baiduRewardAd?.load()
    }
}
