/*
 * Shows native ads from KsAdSDK in two three-column grids, sorting each loaded batch by its
 * interactionType. initData attaches both RecyclerViews to their adapters, empties the two bucket
 * lists and then starts one asynchronous load. The NativeAdListener fills the buckets when a batch
 * arrives and hands them to the adapters, so the grids stay empty until that callback runs.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter2
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_ad2_test.*

/**
 * 广告测试2
 */
@Route(path = "/moduleMine/AdTest2Activity", name = "广告测试2主页面")
class AdTest2Activity : BaseActivity() {
    override fun onBindLayout(): Int {
        return R.layout.activity_ad2_test
    }

    override fun initData() {
        // Both grids use three columns with a 10dp gap, and the span count given to
        // GridItemDecoration matches the layout manager's span count of 3.
        recycler1.layoutManager=GridLayoutManager(this@AdTest2Activity,3)
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler1.adapter=interactionAdapter
        recycler2.layoutManager=GridLayoutManager(this@AdTest2Activity,3)
        recycler2.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
        recycler2.adapter=otherAdapter
        // The buckets are emptied before the request starts because the load callback only appends
        // to them.
        interactionAds.clear()
        otherAds.clear()
        // The slot id is parsed with Long.parseLong, so it must hold only digits or the call
        // throws NumberFormatException before any request is made.
        loadNativeAd(this, "0000000000")
    }

    override fun initListener() {
    }

    override fun enableToolbar(): Boolean {
        return true
    }
    // Holds the latest non-empty batch from onNativeAdLoad and stays null until one arrives.
    private var loadedAds: List<KsNativeAd>? = null
    // Ads whose interactionType equals 1, shown in recycler1.
    val interactionAds: ArrayList<KsNativeAd> = arrayListOf()
    // Every other ad, shown in recycler2.
    val otherAds: ArrayList<KsNativeAd> =arrayListOf()
    private var interactionAdapter: AdAdapter2 =
        AdAdapter2(arrayListOf())
    private var otherAdapter: AdAdapter2 =
        AdAdapter2(arrayListOf())

    private fun loadNativeAd(activity: Activity, id: String){
        // The request asks for up to 5 ads for this slot.
        var adScene : KsScene = KsScene.Builder(java.lang.Long.parseLong(id))
            .adNum(5) // 请求广告数量
            .build();

        // If KsAdSDK returns no load manager, no request is made and no callback fires, so both
        // grids stay empty and no message appears.
        var mLoadManager: KsLoadManager? = KsAdSDK.getLoadManager();
        if (mLoadManager != null) {
            mLoadManager.loadNativeAd(adScene, object : KsLoadManager.NativeAdListener{
                // On failure, the SDK's message is shown as a toast and the code and message are
                // logged, while the buckets are left untouched.
                override fun onError(p0: Int, p1: String?) {
                    ToastUtil.showToast(p1)
                    Log.e("onADLoadError--->", p0.toString())
                    Log.e("onADLoadError--->", p1.toString())
                }

                override fun onNativeAdLoad(adList: MutableList<KsNativeAd>?) {
                    // A null or empty list is ignored, which leaves the grids unchanged.
                    if(!adList.isNullOrEmpty()){
                        loadedAds=adList
                        // Each ad goes into exactly one bucket: a batch with interaction types 1,
                        // 2, 1 puts two ads in interactionAds and one in otherAds.
                        for(ad in loadedAds!!){
                            Log.e("XXXXXXXX",ad.interactionType.toString())
                            if (ad.interactionType==1){
                                interactionAds.add(ad)
                            }else{
                                otherAds.add(ad)
                            }
                        }
                        // The adapters get the lists only after the loop ends, so both grids
                        // update once per batch.
                        interactionAdapter.setList(interactionAds)
                        otherAdapter.setList(otherAds)
                    }
                }
            })
        }
    }
}
