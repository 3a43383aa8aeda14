/*
 * Loads up to 10 native ads for the ad position id in the "obj" extra and lists them in a
 * three-column grid through AdAdapter3. Both initData and the button clear adDataList before a
 * request. The load callback fills adDataList and hands it to the adapter. adList keeps the last
 * loaded batch so it can be destroyed when the next batch arrives or when the screen is destroyed.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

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

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/moduleMine/AdTest21Activity",name = "广告测试21主页面")
class AdTest21Activity : BaseActivity(){

    var adPosition: String = ""

    override fun getLayoutId() = R.layout.activity_ad21_test

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The extra is required; if it is missing, !! throws during setup.
        adPosition = intent.getStringExtra("obj")!!
        val tv_ad = findViewById<TextView>(R.id.tv_ad)
        tv_ad.text = "广告位：$adPosition"
        findViewById<RecyclerView>(R.id.recycler1).let {
            it.layoutManager = GridLayoutManager(this,3)
            it.addItemDecoration(
                GridItemDecoration(
                    3,
                    DensityUtils.dp2px(10f)
                )
            )
            // Property initializers run at construction, so adapter already exists here even
            // though it is declared further down.
            it.adapter = adapter
        }
        // Clearing before each request means the grid shows only the next batch rather than an
        // accumulation of batches.
        adDataList.clear()
        requestNativeAd(this,adPosition)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn1).setOnClickListener {
            adDataList.clear()
            requestNativeAd(this,adPosition)
        }
    }

    private var adList: List<NativeUnifiedADData>? = null

    val adDataList = ArrayList<NativeUnifiedADData>()

    private var adapter: AdAdapter3 = AdAdapter3(arrayListOf())

    private fun requestNativeAd(activity: Activity,code:String) {
        val nativeUnifiedAd = NativeUnifiedAD(activity,code,
            object : NativeADUnifiedListener {
                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                    ToastUtil.showToast("刷新成功")
                    // The previous batch is destroyed before adList points at the new one. An
                    // error callback leaves adList untouched.
                    if (adList != null) {
                        for (item in adList!!) {
                            item.destroy()
                        }
                    }
                    adList = ads
                    ads.forEach {
                        Log.e("XXXXXXXXXX",it.isAppAd.toString())
                        Log.e("XXXXXXXXXX",it.title)
                        adDataList.add(it)
                    }

                    // adDataList now holds exactly this batch, because it was emptied before the
                    // request.
                    adapter.setList(adDataList)
                }

                override fun onNoAD(error: AdError) {
                    ToastUtil.showToast(error.errorMsg)
                    Log.e("XXXXXXXXXX", "onNoAd error code: " + error.errorCode + ", error msg: " + error.errorMsg)
                }

            }
        )
        // The argument is the number of ads requested, so one load yields at most 10 grid items.
        nativeUnifiedAd.loadData(10)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null adList becomes an empty list, so destroying before any load is a no-op.
        for (item in adList ?: arrayListOf()) {
            item.destroy()
        }
    }
}
