/*
 * Test screen that fetches native feed ads from four ad SDKs and shows each source in its own
 * three-column grid: TTFeedAd in recycler1, KsNativeAd in recycler2, NativeResponse from
 * BaiduNativeManager in recycler3 and NativeUnifiedADData in recycler4. initData sets up the
 * grids, empties the four lists and starts all four loads back to back. Each load reports through
 * its own callback, which appends the returned ads to its list and passes the whole list to the
 * matching adapter, so the grids fill in whatever order the callbacks arrive. Failures show a
 * toast with the SDK's message and log the code.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import app.core.ad.util.AdManagerHolder
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter13
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_ad13_test.*

@Route(path = "/moduleMine/AdTest13Activity", name = "广告测试13主页面")
class AdTest13Activity : BaseActivity() {

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ad13_test
    }

    // Latest TTFeedAd batch, kept so it can be destroyed when a new batch arrives or in onDestroy.
    private var feedAds: List<TTFeedAd>? = null
    // There is one list per source, and each callback only appends, so initData clears them before
    // loading.
    val ttFeedAds = ArrayList<TTFeedAd>()
    val ksAds = ArrayList<KsNativeAd>()
    val baiduAds = ArrayList<NativeResponse>()
    val gdtAds = ArrayList<NativeUnifiedADData>()

    private var adapter1 = AdAdapter13(ArrayList())
    private var adapter2 = AdAdapter13(ArrayList())
    private var adapter3 = AdAdapter13(ArrayList())
    private var adapter4 = AdAdapter13(ArrayList())

    override fun initListener() {
    }

    // Destroys the TTFeedAd batch and every NativeUnifiedADData item before the base teardown.
    override fun onDestroy() {
        feedAds?.forEach { it.destroy() }
        gdtAds.forEach { it.destroy() }
        super.onDestroy()
    }

    override fun initData() {
        //广告

        recycler1.layoutManager = GridLayoutManager(this, 3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = adapter1

        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter = adapter2

        recycler3.layoutManager = GridLayoutManager(this, 3)
        recycler3.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler3.adapter = adapter3

        recycler4.layoutManager = GridLayoutManager(this, 3)
        recycler4.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler4.adapter = adapter4

        ttFeedAds.clear()
        ksAds.clear()
        baiduAds.clear()
        gdtAds.clear()

        loadTtAds(this, "905143611")
        loadKsAds(this, "9533000047")
        loadBaiduAds(this, "8143995")
        loadGdtAds(this, "7023045707907591")
    }

    private fun loadKsAds(activity: Activity, code: String) {
        // The code id is parsed as a Long, so a non-numeric id throws NumberFormatException;
        // 9533000047 is above Int.MAX_VALUE (2147483647) and needs the Long. adNum(5) asks for up
        // to five ads.
        val scene = KsScene.Builder(code.toLong())
                .adNum(5)
                .build()
        // A null load manager means no request is made and recycler2 stays empty.
        KsAdSDK.getLoadManager()?.loadNativeAd(
                scene,
                object : KsLoadManager.NativeAdListener {
                    override fun onError(code: Int, message: String?) {
                        ToastUtil.showToast(message)
                        Log.e("onADLoadError--->", code.toString())
                        Log.e("onADLoadError--->", message ?: "")
                    }

                    override fun onNativeAdLoad(ads: MutableList<KsNativeAd>?) {

                        // A null or empty result is ignored; otherwise each ad's interactionType
                        // is logged before the ad is added.
                        if (!ads.isNullOrEmpty()) {
                            ads.forEach {
                                Log.e("XXXXXXXX","${it.interactionType}")
                                ksAds.add(it)
                            }
                            adapter2.setList(ksAds)
                        }

                    }

                })
    }

    private fun loadBaiduAds(activity: Activity, code: String) {
        // A new manager is built on each call from the activity and the code id.
        val baiduNativeManager = BaiduNativeManager(activity, code)
        val mainParameters = RequestParameters.Builder()
                .downloadAppConfirmPolicy(RequestParameters.DOWNLOAD_APP_CONFIRM_ONLY_MOBILE)
                .build()
        baiduNativeManager.loadFeedAd(mainParameters, object : BaiduNativeManager.FeedAdListener {
            // onNoAd and onNativeFail are handled the same way; message.toString() logs the text
            // null when the message is null.
            override fun onNoAd(code: Int, message: String?) {
                ToastUtil.showToast(message)
                Log.e("onADLoadError--->", code.toString())
                Log.e("onADLoadError--->", message.toString())
            }

            override fun onNativeFail(code: Int, message: String?) {
                ToastUtil.showToast(message)
                Log.e("onADLoadError--->", code.toString())
                Log.e("onADLoadError--->", message.toString())
            }

            // Video download and landing-page close events are ignored.
            override fun onVideoDownloadSuccess() = Unit
            override fun onLpClosed() = Unit
            override fun onNativeLoad(arg: MutableList<out NativeResponse>?) {

                // A null or empty result is ignored; otherwise each ad's adActionType is logged
                // and the ad is added.
                if (!arg.isNullOrEmpty()) {
                    arg.forEach {
                        Log.e("XXXXXXXX","${it.adActionType}")
                        baiduAds.add(it)
                    }
                    adapter3.setList(baiduAds)
                }

            }

            override fun onVideoDownloadFailed() = Unit

        })
    }

    private fun loadGdtAds(activity: Activity, code: String) {
        val adListener: NativeADUnifiedListener = object : NativeADUnifiedListener {
            // Unlike the other sources, there is no empty check, so an empty result still re-sets
            // adapter4 with the current list.
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                ads.forEach{
                    gdtAds.add(it)
                }
                adapter4.setList(gdtAds)
            }

            override fun onNoAD(error: AdError) {
                ToastUtil.showToast(error.errorMsg)
                Log.e("XXXXXXXXXX", "onNoAd error code: ${error.errorCode}, error msg: ${error.errorMsg}")
            }
        }
        // loadData(10) asks for up to ten ads from this NativeUnifiedAD instance.
        NativeUnifiedAD(activity, code, adListener)
                .loadData(10)
    }

    /**
     * 拉取原生模板信息流广告
     */
    private fun loadTtAds(activity: Activity, code: String) {
        val mTTAdNative = AdManagerHolder.getAdManager()?.createAdNative(activity)
        // Asks for up to three feed ads for the code id at a 640 by 320 image size; a null ad
        // manager skips the request.
        mTTAdNative?.loadFeedAd(
                AdSlot.Builder().setCodeId(code)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(3)
                        .build(),
                object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, message: String?) {
                        ToastUtil.showToast(message)
                        Log.e("onADLoadError--->", code.toString())
                        Log.e("onADLoadError--->", message ?: "")
                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {

                        // An empty result keeps the previous batch.
                        if (ads.isEmpty()) return

                        // The previous batch is destroyed before the reference is replaced, so
                        // only the latest batch is held for onDestroy.
                        if (feedAds != null) {
                            for (ad in feedAds!!) {
                                ad.destroy()
                            }
                        }
                        feedAds = ads

                        for (nativeAd in ads) {
                            ttFeedAds.add(nativeAd)
                        }

                        adapter1.setList(ttFeedAds)

                    }

                })
    }

}
