/*
 * Loads a batch of feed ads for the ad position id in the "obj" extra and shows the filtered ones
 * in a three-column grid through AdAdapter1. The first load and each button press clear
 * feedAdDataList and request three ads. On load, feedAdList keeps the whole batch for later
 * destroy calls. Only items with interactionType 4 are copied into feedAdDataList, which the
 * adapter displays. onDestroy releases the last batch.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.AdAdapter1
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.decoration.GridItemDecoration

import com.alibaba.android.arouter.facade.annotation.Route
import app.core.ad.util.AdManagerHolder

@Route(path = "/moduleMine/AdTest22Activity",name = "广告测试22主页面")
class AdTest22Activity : BaseActivity(){

    var adPosition: String = ""

    /**
     * The reused layout must provide tv_ad, recycler1 and btn1, which are the ids this screen
     * looks up.
     */
    override fun getLayoutId() = R.layout.activity_ad19_test

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The extra is required; if it is missing, !! throws during setup.
        adPosition = intent.getStringExtra("obj")!!
        val tv_ad = findViewById<TextView>(R.id.tv_ad)
        tv_ad.text = "广告位：$adPosition"
        findViewById<RecyclerView>(R.id.recycler1).let {
            it.layoutManager = GridLayoutManager(this,3)
            it.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
            it.adapter = adapter
        }
        feedAdDataList.clear()
        requestFeedAd(this,adPosition)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun onDestroy() {
        // The last batch is destroyed before the base class tears down, and the reference is
        // dropped.
        feedAdList?.forEach { it.destroy() }
        feedAdList = null
        super.onDestroy()
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn1).setOnClickListener {
            feedAdDataList.clear()
            requestFeedAd(this,adPosition)
        }
    }

    val feedAdDataList = ArrayList<TTFeedAd>()

    private var feedAdList: List<TTFeedAd>? = null

    private var adapter: AdAdapter1 = AdAdapter1(arrayListOf())

    private fun requestFeedAd(activity: Activity, code:String) {
        val mAdManager: TTAdManager? = AdManagerHolder.get()
        // If the manager is null, mAdNative is null, so no request is sent and no callback runs.
        val mAdNative = mAdManager?.createAdNative(activity)
        val slotBuilder = AdSlot.Builder()

        mAdNative?.loadFeedAd(
            slotBuilder.setCodeId(code)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build(),
            object : TTAdNative.FeedAdListener {
                override fun onError(settype: Int, msg: String?) {
                    ToastUtil.showToast(msg)
                    Log.e("onADLoadError--->",settype.toString())
                    Log.e("onADLoadError--->",msg.toString())
                }

                override fun onFeedAdLoad(advertiseList: List<TTFeedAd>) {
                    // An empty batch returns before feedAdList or the adapter are touched,
                    // although feedAdDataList was already cleared by the caller.
                    if (advertiseList.isEmpty()) {
                        return
                    }
                    // The whole previous batch is destroyed, including items that were filtered
                    // out of the grid.
                    if (feedAdList != null) {
                        for (item in feedAdList!!) {
                            item.destroy()
                        }
                    }
                    feedAdList = advertiseList

                    for (item in advertiseList) {
                        // Only items whose interactionType equals 4 reach the grid. For example,
                        // if 1 of 3 loaded ads matches, the grid shows 1 item.
                        if (item.interactionType == 4) {
                            feedAdDataList.add(item)
                        }
                    }

                    // When nothing passes the filter, a toast is shown and the adapter still
                    // receives the empty list below.
                    if (feedAdDataList.isEmpty()) {
                        ToastUtil.showToast("拉取成功，但全部是非下载类")
                    }

                    adapter.setList(feedAdDataList)
                }
            })
    }
}
