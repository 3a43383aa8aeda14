/*
 * Shows self-rendered NativeUnifiedAD ads in two three-column grids, split into app ads and other
 * ads. initData attaches both adapters, empties the buckets and asks for up to 50 ads. onADLoaded
 * then destroys the previous batch, stores and sorts the new one, and hands both buckets to the
 * adapters. loadedAds is the batch the activity owns, and onDestroy releases it when the screen is
 * torn down.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter3
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_ad7_test.*

/**
 * 广告测试7
 */
@Route(path = "/moduleMine/AdTest7Activity", name = "广告测试7主页面")
class AdTest7Activity : BaseActivity() {
    override fun onBindLayout(): Int {
        return R.layout.activity_ad7_test
    }

    override fun initData() {
        // Both grids use three columns with a 10dp gap, and the decoration's span count matches
        // the layout manager's span count of 3.
        recycler1.layoutManager=GridLayoutManager(this@AdTest7Activity,3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter=appAdapter
        recycler2.layoutManager=GridLayoutManager(this@AdTest7Activity,3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter=otherAdapter
        // The buckets are emptied before the request because onADLoaded only appends to them.
        appAds.clear()
        otherAds.clear()
        // The position id is passed as a string to NativeUnifiedAD.
        loadAd(this@AdTest7Activity, "0000000000000000")
    }

    override fun initListener() {
    }

    override fun enableToolbar(): Boolean {
        return true
    }

    // Holds the batch the activity currently owns, and each of its ads gets destroy() either when
    // the next batch arrives or in onDestroy.
    private var loadedAds: List<NativeUnifiedADData>? = null
    // Ads whose isAppAd is true, shown in recycler1.
    val appAds: ArrayList<NativeUnifiedADData> = arrayListOf()
    // Ads whose isAppAd is false, shown in recycler2.
    val otherAds: ArrayList<NativeUnifiedADData> =arrayListOf()
    private var appAdapter: AdAdapter3 =
        AdAdapter3(arrayListOf())
    private var otherAdapter: AdAdapter3 =
        AdAdapter3(arrayListOf())
    /**
     * 自渲染广告
     */
    private fun loadAd(activity: Activity, posId: String){
        // The listener must exist before the manager, because NativeUnifiedAD takes it at
        // construction.
        val adListener : NativeADUnifiedListener = object : NativeADUnifiedListener {
            override fun onADLoaded(nativeADDataList: MutableList<NativeUnifiedADData>) {
                // 释放前一批NativeUnifiedADData
                if(loadedAds!=null){
                    for(ad in loadedAds!!){
                        ad.destroy()
                    }
                }

                // The reference is replaced only after the old batch is destroyed, so this
                // listener destroys each batch once.
                loadedAds=nativeADDataList

                // For a batch of three where only the second ad is an app ad, appAds gains one
                // entry and otherAds gains two.
                for(ad in loadedAds!!){
                    Log.e("XXXXXXXXXX",ad.isAppAd.toString()) // true应用类 false非应用类
                    Log.e("XXXXXXXXXX",ad.title)
                    if (ad.isAppAd){
                        appAds.add(ad)
                    }else{
                        otherAds.add(ad)
                    }
                }
                // The adapters receive the lists after sorting, so each grid updates once per
                // batch.
                appAdapter.setList(appAds)
                otherAdapter.setList(otherAds)
            }

            // On a no-fill or error, errorMsg is shown as a toast and the code and message are
            // logged, while loadedAds and the buckets stay unchanged.
            override fun onNoAD(error: AdError) {
                ToastUtil.showToast(error.errorMsg)
                Log.e("XXXXXXXXXX", "onNoAd error code: " + error.errorCode + ", error msg: " + error.errorMsg)
            }

        }
        // The manager is bound to the activity and posId, and loadData(50) asks for up to 50 ads,
        // which are delivered to adListener.
        val mAdManager = NativeUnifiedAD(activity, posId, adListener)
        mAdManager.loadData(50)//加载广告
    }

    // super.onDestroy runs first, then each ad in the last batch is destroyed; if no batch ever
    // loaded, loadedAds is null and nothing is released.
    override fun onDestroy() {
        super.onDestroy()
        if (loadedAds != null) {
            for (nativeUnifiedADData in loadedAds!!) {
                nativeUnifiedADData.destroy()
            }
        }
    }
}
