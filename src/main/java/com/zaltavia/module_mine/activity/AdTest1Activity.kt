/*
 * Requests up to three feed ads once, when the screen opens, and splits them between two
 * three-column grids. Ads whose interactionType is 4 go to appAdItems and recycler1. All others go
 * to otherAdItems and recycler2. feedAdList keeps the batch returned by the SDK so its ads can be
 * destroyed when a newer batch arrives or when the activity ends.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter1
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration

import app.core.ad.util.AdLogUtils

import kotlinx.android.synthetic.main.activity_ad1_test.*

@Route(path = "/moduleMine/AdTest1Activity", name = "广告测试1主页面")
class AdTest1Activity :BaseActivity(){


    // These two lists are cleared only in initData before the single request, and each ad lands in
    // exactly one of them.
    val appAdItems = ArrayList<TTFeedAd>()
    val otherAdItems = ArrayList<TTFeedAd>()

    // Latest batch from the SDK, kept only so its ads can be destroyed.
    private var feedAdList: List<TTFeedAd>? = null

    private var appAdapter = AdAdapter1(arrayListOf())
    private var otherAdapter = AdAdapter1(arrayListOf())

    override fun getLayoutId(): Int {
        return R.layout.activity_ad1_test
    }

    override fun initData() {

        recycler1.layoutManager = GridLayoutManager(this,3)
        // The span count 3 matches the layout manager; the 10dp spacing is converted to pixels, as
        // done again for recycler2.
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10F)))
        recycler1.adapter = appAdapter

        recycler2.layoutManager = GridLayoutManager(this,3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10F)))
        recycler2.adapter = otherAdapter


        appAdItems.clear()
        otherAdItems.clear()

        // This is the only request; initListener registers nothing, so the grids are never
        // refreshed afterwards.
        loadFeedAd(this,"YOUR_AD_CODE_ID")


    }

    override fun initListener() {
    }


    private fun loadFeedAd(activity: Activity,adPosition:String){

        val ttAdManager = AdLogUtils.AdManagerHolder.getAdManager()

        // A null manager or null TTAdNative skips the request silently.
        ttAdManager?.let {  it ->  //step3:创建TTAdNative对象,用于调用广告请求接口
            it.createAdNative(activity)?.let {
                //step4:创建广告请求参数AdSlot
                val adSlot = AdSlot.Builder()
                    .setCodeId(adPosition) //广告位id
                    .setImageAcceptedSize(640, 320) //允许的广告图片大小
                    .setAdCount(3)
                    .build()
                //step5:请求feed广告，加载到广告后交给列表渲染
                it.loadFeedAd(adSlot,  object : TTAdNative.FeedAdListener {
                    override fun onError(code: Int, message: String?) {
                        ToastUtil.showToast(message)
                        Log.e("onADLoadError--->", "$code")
                        Log.e("onADLoadError--->", message ?: "")
                    }

                    override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                        // An empty result returns early, leaving the previous batch and both grids
                        // unchanged.
                        if (ads.isEmpty()) {
                            return
                        }

                        ads.let {

                            feedAdList?.let {
                                // Each ad of the older batch is destroyed before feedAdList is
                                // overwritten; otherwise those ads would become unreachable.
                                for (nativeAd in it) {
                                    //在不需要时，调用 destroy() 销毁ad
                                    nativeAd.destroy()
                                }
                            }

                            feedAdList = ads

                            ads.forEach {
                                // For example, a batch whose types are 4, 2 and 4 gives appAdItems
                                // two ads and otherAdItems one.
                                when(it.interactionType){
                                    // 下载类广告
                                    4 ->{
                                        appAdItems.add(it)
                                    }

                                    else ->{
                                        otherAdItems.add(it)
                                    }
                                }

                            }

                            // Both adapters are refreshed only after the whole batch has been
                            // sorted.
                            appAdapter.setList(appAdItems)
                            otherAdapter.setList(otherAdItems)

                        }


                    }

                } )

            }
        }

    }


    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun onDestroy() {
        // The batch is released before super.onDestroy(); nulling the list prevents a second
        // destroy of the same ads.
        feedAdList?.forEach { it.destroy() }
        feedAdList = null
        super.onDestroy()
    }

}
