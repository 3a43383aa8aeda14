/*
 * Loads up to ten NativeUnifiedADData items for the slot id passed under "obj" and shows them in a
 * three-column grid through AdAdapter3. The button clears adItems and requests again. adItems is
 * the list handed to the adapter. adDataList keeps the last batch returned so it can be destroyed
 * when the next batch arrives and again in onDestroy.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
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

import kotlinx.android.synthetic.main.activity_ad19_test.*

@Route(path = "/moduleMine/AdTest19Activity", name = "广告测试19主页面")
class AdTest19Activity :BaseActivity(){


     var adPosition = ""
    // Filled only from onADLoaded and cleared before each request, so after a load it holds just
    // the newest batch.
    val adItems = ArrayList<NativeUnifiedADData>()

    // Last batch from the SDK; destroyed when replaced.
    private var adDataList: List<NativeUnifiedADData>? = null

    private var adapter = AdAdapter3(arrayListOf())


    override fun getLayoutId(): Int {
        return R.layout.activity_ad19_test
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The !! throws if the launching intent lacks the "obj" extra.
        adPosition = intent.getStringExtra("obj")!!
        tv_ad.text = "广告位：${adPosition}"

        recycler1.layoutManager = GridLayoutManager(this,3)
        // The span count 3 matches the GridLayoutManager; the 10dp gap is converted to pixels for
        // the decoration.
        recycler1.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10F)))
        recycler1.adapter = adapter


        adItems.clear()
        loadNativeAd(this,adPosition)


    }

    override fun initListener() {


        btn1.setOnClickListener {
            adItems.clear()
            loadNativeAd(this,adPosition)
        }

    }


    private fun loadNativeAd(activity: Activity,adPosition:String){


        val  adListener = object : NativeADUnifiedListener {
            // The old batch is destroyed, the new one is kept for later cleanup, and each item is
            // copied into adItems before the adapter is refreshed.
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                ToastUtil.showToast("刷新成功")
                //加载成功

                adDataList?.let {
                    for (nativeAd in it) {
                        //在不需要时，调用 destroy() 销毁广告
                        nativeAd.destroy()
                    }
                }

                adDataList = ads

                ads.forEach {
                    Log.e("XXXXXXXXXX",it.isAppAd.toString())
                    // it.title is passed straight to Log.e, which expects a non-null message.
                    Log.e("XXXXXXXXXX",it.title)

                    adItems.add(it)
                }
                adapter.setList(adItems)


            }

            // Only reports the error; adDataList keeps the previous batch and the adapter is not
            // updated.
            override fun onNoAD(error: AdError) {

                ToastUtil.showToast(error.errorMsg)
                Log.e(
                    "XXXXXXXXXX", "onNoAd error code: "
                        + error.errorCode + ", error msg: " + error.errorMsg
                )
            }

        }

        // A new NativeUnifiedAD is built per request, bound to this listener; loadData asks for at
        // most ten ads.
        val nativeAD = NativeUnifiedAD(activity,adPosition, adListener)

        // count 指定期望返回的广告数目
        nativeAD.loadData(10)

    }


    override fun onDestroy() {
        super.onDestroy()
        // The last batch is destroyed here after super.onDestroy().
        adDataList?.let {
            for (nativeAd in it) {
                //在不需要时，调用 destroy() 销毁广告
                nativeAd.destroy()
            }
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

}
