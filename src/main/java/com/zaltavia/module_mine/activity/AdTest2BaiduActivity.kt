/*
 * Shows feed ads from BaiduNativeManager in two three-column grids, split by each ad's
 * adActionType. initData attaches both RecyclerViews to their adapters, empties the buckets and
 * starts one load. The FeedAdListener then sorts a successful batch into the buckets and passes
 * them to the adapters. Both a failure and a no-fill end in a toast and log lines, and the video
 * and landing-page callbacks change nothing.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter2baidu
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_ad2_test.*

/**
 * 广告测试2百度
 */
@Route(path = "/moduleMine/AdTest2BaiduActivity", name = "广告测试2百度主页面")
class AdTest2BaiduActivity : BaseActivity() {
    override fun onBindLayout(): Int {
        return R.layout.activity_ad2_test
    }

    override fun initData() {
        // Both grids use three columns with a 10dp gap, and the decoration's span count matches
        // the layout manager's span count of 3.
        recycler1.layoutManager=GridLayoutManager(this@AdTest2BaiduActivity,3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter=interactionAdapter
        recycler2.layoutManager=GridLayoutManager(this@AdTest2BaiduActivity,3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter=otherAdapter
        // The buckets are cleared before loading because the listener only appends to them.
        interactionAds.clear()
        otherAds.clear()
        // The placement id is passed as a string straight to BaiduNativeManager and is not parsed
        // here.
        loadFeedAd2(this@AdTest2BaiduActivity, "0000000")
    }

    override fun initListener() {
    }

    override fun enableToolbar(): Boolean {
        return true
    }
    // Holds the latest non-empty batch and stays null until onNativeLoad receives one.
    private var loadedAds: List<NativeResponse>? = null
    // Ads whose adActionType equals 2, shown in recycler1.
    val interactionAds = arrayListOf<NativeResponse>()
    // All remaining ads, shown in recycler2.
    val otherAds = arrayListOf<NativeResponse>()
    private var interactionAdapter: AdAdapter2baidu =
        AdAdapter2baidu(arrayListOf())
    private var otherAdapter: AdAdapter2baidu =
        AdAdapter2baidu(arrayListOf())

    /**
     * 加载信息流广告
     *
     * @param code 广告位id
     */
    private fun loadFeedAd2(context: Activity, code: String) {
        // The listener is built first and handed to loadFeedAd at the end, and onNativeLoad is the
        // only place the buckets get filled.
        var feedAdListener: BaiduNativeManager.FeedAdListener = object : BaiduNativeManager.FeedAdListener {
            // On a load failure, the message is shown as a toast and the code and message are
            // logged, while the buckets stay as they were.
            override fun onNativeFail(p0: Int, p1: String?) {
                ToastUtil.showToast(p1)
                Log.e("onADLoadError--->", p0.toString())
                Log.e("onADLoadError--->", p1.toString())
            }

            override fun onNativeLoad(adList: MutableList<NativeResponse>?) {
                // A null or empty list is ignored, so the grids keep their current contents.
                if(!adList.isNullOrEmpty()){
                    loadedAds=adList
                    // Each ad lands in one bucket: adActionType values 2, 1, 2 give two ads in
                    // interactionAds and one in otherAds.
                    for(ad in loadedAds!!){
                        Log.e("XXXXXXXX",ad.adActionType.toString())
                        if(ad.adActionType==2){
                            interactionAds.add(ad)
                        }else{
                            otherAds.add(ad)
                        }
                    }
                    // Both adapters get their lists once, after sorting is finished.
                    interactionAdapter.setList(interactionAds)
                    otherAdapter.setList(otherAds)
                }
            }

            // A no-fill is handled like a failure, so the user sees a toast in either case.
            override fun onNoAd(p0: Int, p1: String?) {
                ToastUtil.showToast(p1)
                Log.e("onADLoadError--->", p0.toString())
                Log.e("onADLoadError--->", p1.toString())
            }

            // The video-download and landing-page-close callbacks are part of the listener
            // interface but do not touch the grids.
            override fun onVideoDownloadSuccess() {
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onLpClosed() {
            }
        }
        // A new manager is created on each call and is bound to this activity and the placement
        // id.
        var baiduNativeManager : BaiduNativeManager = BaiduNativeManager(context, code)
        // The request sets only downloadAppConfirmPolicy(1) and leaves everything else at the
        // builder's defaults.
        var parameters : RequestParameters = RequestParameters.Builder()
            .downloadAppConfirmPolicy(1)
            .build()
        // The request runs asynchronously, and its results arrive only through feedAdListener.
        baiduNativeManager.loadFeedAd(parameters, feedAdListener)
    }
}
