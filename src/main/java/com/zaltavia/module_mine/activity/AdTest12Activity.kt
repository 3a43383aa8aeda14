/*
 * Test screen that loads native ads through the ad manager from AdManagerHolder and shows them in
 * two three-column grids: download-type ads in recycler1 and all others in recycler2. initData
 * prepares the grids, empties both lists and starts the load. The load callback destroys any
 * earlier batch, sorts the new one and pushes each list to its adapter, and onDestroy destroys the
 * current batch.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import app.core.ad.util.AdManagerHolder
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter12
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_ad12_test.*

@Route(path = "/moduleMine/AdTest12Activity", name = "广告测试12主页面")
class AdTest12Activity : BaseActivity() {

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ad12_test
    }

    // Most recent batch returned by the SDK, kept only so it can be destroyed when replaced or
    // when the screen ends.
    private var nativeAds: List<TTNativeAd>? = null
    val downloadAds = ArrayList<TTNativeAd>()
    val browseAds = ArrayList<TTNativeAd>()
    private var adapter1 = AdAdapter12(ArrayList())
    private var adapter2 = AdAdapter12(ArrayList())

    override fun initListener() {
    }

    override fun initData() {
        //广告


        recycler1.layoutManager = GridLayoutManager(this, 3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter = adapter1

        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter = adapter2

        // The load callback only appends to these lists, so they are emptied before each load.
        downloadAds.clear()
        browseAds.clear()
        loadNativeAds(this, "905143038")
    }

    /**
     * 拉取原生模板信息流广告
     */
    private fun loadNativeAds(activity: Activity, code: String) {
        // If getAdManager returns null, no ad is requested and both grids stay empty.
        val mTTAdNative = AdManagerHolder.getAdManager()?.createAdNative(activity)
        // Asks for up to three ads for the given code id, with deep links allowed and a 600 by 257
        // image size.
        mTTAdNative?.loadNativeAd(
            AdSlot.Builder().setCodeId(code)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(600, 257)
            .setAdCount(3)
            .build(),
            object : TTAdNative.NativeAdListener {
                override fun onError(code: Int, message: String?) {
                    ToastUtil.showToast(message)
                    Log.e("onADLoadError--->", code.toString())
                    Log.e("onADLoadError--->", message ?: "")
                }

                override fun onNativeAdLoad(ads: MutableList<TTNativeAd>) {

                    // An empty result leaves the previous batch and both lists untouched.
                    if (ads.isEmpty()) return

                    if (nativeAds != null) {
                        for (ad in nativeAds!!) {
                            ad.destroy()
                        }
                    }
                    nativeAds = ads

                    for (nativeAd in ads) {
                        // For example, a batch of one download ad and two others puts one item in
                        // recycler1 and two in recycler2.
                        if (nativeAd.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            downloadAds.add(nativeAd)
                        } else {
                            browseAds.add(nativeAd)
                        }
                    }

                    adapter1.setList(downloadAds)

                    adapter2.setList(browseAds)

                }

            })
    }

    override fun onDestroy() {
        nativeAds?.forEach { it.destroy() }
        nativeAds = null
        super.onDestroy()
    }

}
