/*
 * Requests ten native ads for the ad id passed in the launching intent and shows only the
 * app-download ones in a three-column grid. initData reads the id, wires the RecyclerView to the
 * adapter and starts the first load, and the button repeats the load. Each successful result
 * destroys the batch held in loadedAds, keeps the new batch there, filters it into appAds and
 * hands that list to the adapter. onDestroy releases whatever batch is still held.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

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

@Route(path = "/moduleMine/AdTest23Activity", name = "广告测试23主页面")
class AdTest23Activity : BaseActivity() {

    /**
     * Whole latest batch, including non-download ads, kept so it can be destroyed later; null
     * until the first load succeeds.
     */
    private var loadedAds: List<NativeUnifiedADData>? = null



    var adCode=""
    /**
     * A new NativeUnifiedAD is built on every call, so each button press starts its own request.
     */
    private fun loadAds(mActivity: Activity, adId: String){
        val nativeAD =
            NativeUnifiedAD (mActivity, adId, object : NativeADUnifiedListener {
                override fun onNoAD(adError: AdError) {
                    ToastUtil.showToast(adError.errorMsg)
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error code: ${adError.errorCode}, error msg: ${adError.errorMsg}"
                    )
                }

                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                    ToastUtil.showToast("")
                    // Destroys the previous batch before the reference is overwritten, since
                    // nothing else keeps it.
                    if (loadedAds != null) {
                        for (ad in loadedAds!!) {
                            ad.destroy()
                        }
                    }
                    loadedAds = ads
                    // Both callers clear appAds first, so it ends up holding only this batch's app
                    // ads; for example, 10 ads with 3 app ads give 3 cells.
                    for (ad in ads) {
                        Log.e("XXXXXXXXXX", (ad.isAppAd).toString())
                        Log.e("XXXXXXXXXX", (ad.title))
                        if (ad.isAppAd) {
                            appAds.add(ad)
                        }
                    }
                    // The toast only reports that none of the ads were download ads; the empty
                    // list is still passed to the adapter.
                    if (appAds.isEmpty()) {
                        ToastUtil.showToast("拉取成功，但全部是非下载类")
                    }

                    adapter.setList(appAds)
                }

            })
        // The result arrives later through onADLoaded or onNoAD.
        nativeAD.loadData(10)
    }
    val appAds = ArrayList<NativeUnifiedADData>()
    private var adapter = AdAdapter3(arrayListOf())
    override fun onBindLayout(): Int  = R.layout.activity_ad19_test

    override fun enableToolbar(): Boolean {
        return true
    }

    @SuppressLint("")
    override fun initData() {
        // The intent must carry a string extra named obj; the !! throws NullPointerException when
        // it is absent.
        adCode=intent.getStringExtra("obj")!!
        findViewById<TextView>(R.id.tv_ad).text = "$adCode"
        findViewById<RecyclerView>(R.id.recycler1).layoutManager = GridLayoutManager(this, 3)
        // Spacing of 10dp is converted to pixels to match the three-column layout manager.
        findViewById<RecyclerView>(R.id.recycler1).addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10F)))
        findViewById<RecyclerView>(R.id.recycler1).adapter = adapter
        appAds.clear()
        loadAds(this,adCode)
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn1).setOnClickListener {
            appAds.clear()
            loadAds(this,adCode)
        }

    }
    /**
     * Only the last batch is destroyed here; earlier ones were released in onADLoaded.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (loadedAds != null) {
            for (ad in loadedAds!!) {
                ad.destroy()
            }
        }
    }
}
