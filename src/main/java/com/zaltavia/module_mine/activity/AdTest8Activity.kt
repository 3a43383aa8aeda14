/*
 * Test screen that loads native ads for five ad codes and shows each set in its own three-column
 * grid. initData sets up five RecyclerViews, clears the display lists, then starts one
 * NativeUnifiedAD load per code, tagged with a slot number from 1 to 5. Each load's listener uses
 * that slot number to pick which adList, loadedAds list and adapter to update, and destroys the
 * slot's previous batch first. A failed load shows a toast and logs the error code and message.
 * onDestroy destroys the batch each slot received last.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.util.Log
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
import kotlinx.android.synthetic.main.activity_ad8_test.*

@Route(path = "/moduleMine/AdTest8Activity", name = "广告测试8主页面")
class AdTest8Activity : BaseActivity() {


    // Latest batch delivered for each slot, kept so it can be destroyed when a newer batch arrives
    // or when the activity is destroyed.
    private var adList1: List<NativeUnifiedADData>? = null
    private var adList2: List<NativeUnifiedADData>? = null
    private var adList3: List<NativeUnifiedADData>? = null
    private var adList4: List<NativeUnifiedADData>? = null
    private var adList5: List<NativeUnifiedADData>? = null

    // Lists each adapter displays; they are cleared only in initData, and every load for the slot
    // appends to them.
    val loadedAds1 = arrayListOf<NativeUnifiedADData>()
    val loadedAds2 = arrayListOf<NativeUnifiedADData>()
    val loadedAds3 = arrayListOf<NativeUnifiedADData>()
    val loadedAds4 = arrayListOf<NativeUnifiedADData>()
    val loadedAds5 = arrayListOf<NativeUnifiedADData>()

    // One adapter per RecyclerView, starting empty and filled through setList in onADLoaded.
    private var adapter1 = AdAdapter3(arrayListOf())
    private var adapter2 = AdAdapter3(arrayListOf())
    private var adapter3 = AdAdapter3(arrayListOf())
    private var adapter4 = AdAdapter3(arrayListOf())
    private var adapter5 = AdAdapter3(arrayListOf())


    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ad8_test
    }




    // Recyclers get their layout and adapters before any load starts, so results arriving in
    // onADLoaded have a grid to fill. Each grid uses 3 columns and a 10dp gap converted to pixels.
    override fun initData() {
        recycler1.layoutManager = GridLayoutManager(this, 3)
        recycler1.addItemDecoration(
            GridItemDecoration(
                3,
                DensityUtils.dp2px(
                    10f
                )
            )
        )
        recycler1.adapter = adapter1
        recycler2.layoutManager = GridLayoutManager(this, 3)
        recycler2.addItemDecoration(
            GridItemDecoration(
                3,
                DensityUtils.dp2px(
                    10f
                )
            )
        )
        recycler2.adapter = adapter2
        recycler3.layoutManager = GridLayoutManager(this, 3)
        recycler3.addItemDecoration(
            GridItemDecoration(
                3,
                DensityUtils.dp2px(
                    10f
                )
            )
        )
        recycler3.adapter = adapter3
        recycler4.layoutManager = GridLayoutManager(this, 3)
        recycler4.addItemDecoration(
            GridItemDecoration(
                3,
                DensityUtils.dp2px(
                    10f
                )
            )
        )
        recycler4.adapter = adapter4
        recycler5.layoutManager = GridLayoutManager(this, 3)
        recycler5.addItemDecoration(
            GridItemDecoration(
                3,
                DensityUtils.dp2px(
                    10f
                )
            )
        )
        recycler5.adapter = adapter5

        // Display lists are emptied only here, so each later onADLoaded call for a slot appends to
        // whatever that slot already shows.
        loadedAds1.clear()
        loadedAds2.clear()
        loadedAds3.clear()
        loadedAds4.clear()
        loadedAds5.clear()

        // Each call gets a slot number that onADLoaded and onNoAD use to route their results;
        // nothing here orders the five callbacks relative to each other.
        loadNativeAds(this, "3033244593235452", 1)
        loadNativeAds(this, "8053648563934721", 2)
        loadNativeAds(this, "8083349543845050", 3)
        loadNativeAds(this, "9083248573844239", 4)
        loadNativeAds(this, "3053544563041640", 5)

    }

    override fun initListener() {
    }

    // Builds a listener bound to type and starts one NativeUnifiedAD request for code; a type
    // outside 1 to 5 leaves the results unused, because the when has no else branch.
    private fun loadNativeAds(
        activity: Activity,
        code: String,
        type: Int,
    ) {
        val nativeAdUnifiedListener = object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                // Each slot runs the same steps: destroy the previous batch, remember the new one,
                // append it to the display list, then hand that whole list to the adapter. For
                // example, a batch of 4 arriving after a batch of 10 leaves adList1 with 4 entries
                // and loadedAds1 with 14.
                when (type) {
                    1 -> {
                        // Destroying the old batch before adList1 is overwritten means each batch
                        // is destroyed once, either here or in onDestroy.
                        adList1?.forEach {
                            it.destroy()
                        }
                        adList1 = ads
                        ads.forEach {
                            Log.e("XXXXXXXXXX1", it.isAppAd.toString())
                            Log.e("XXXXXXXXXX1", it.title)
                            loadedAds1.add(it)
                            it.isAppAd
                        }
                        adapter1.setList(loadedAds1)
                    }
                    2 -> {
                        adList2?.forEach {
                            it.destroy()
                        }
                        adList2 = ads
                        ads.forEach {
                            Log.e("XXXXXXXXXX2", it.isAppAd.toString())
                            Log.e("XXXXXXXXXX2", it.title)
                            loadedAds2.add(it)
                            it.isAppAd
                        }
                        adapter2.setList(loadedAds2)
                    }
                    3 -> {
                        adList3?.forEach {
                            it.destroy()
                        }
                        adList3 = ads
                        ads.forEach {
                            Log.e("XXXXXXXXXX3", it.isAppAd.toString())
                            Log.e("XXXXXXXXXX3", it.title)
                            loadedAds3.add(it)
                            it.isAppAd
                        }
                        adapter3.setList(loadedAds3)
                    }
                    4 -> {
                        adList4?.forEach {
                            it.destroy()
                        }
                        adList4 = ads
                        ads.forEach {
                            Log.e("XXXXXXXXXX4", it.isAppAd.toString())
                            Log.e("XXXXXXXXXX4", it.title)
                            loadedAds4.add(it)
                            it.isAppAd
                        }
                        adapter4.setList(loadedAds4)
                    }
                    5 -> {
                        adList5?.forEach {
                            it.destroy()
                        }
                        adList5 = ads
                        ads.forEach {
                            Log.e("XXXXXXXXXX5", it.isAppAd.toString())
                            Log.e("XXXXXXXXXX5", it.title)
                            loadedAds5.add(it)
                            it.isAppAd
                        }
                        adapter5.setList(loadedAds5)
                    }
                }


            }

            // The toast puts the slot number before the message, so a failure in slot 3 shows "3"
            // followed by the error text; the log adds the numeric error code.
            override fun onNoAD(error: AdError) {
                ToastUtil.showToast(type.toString() + error.errorMsg)
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error code: " + error.errorCode + ", error msg: " + error.errorMsg
                )
            }
        }
        // The listener is attached at construction, and loadData(10) starts a request for 10 ads
        // whose results come back through the callbacks above.
        val nativeUnifiedAD = NativeUnifiedAD(activity, code, nativeAdUnifiedListener)
        nativeUnifiedAD.loadData(10);

    }


    // adListN holds only the last batch for each slot, so only those batches are destroyed here;
    // earlier batches were destroyed when they were replaced.
    override fun onDestroy() {
        super.onDestroy()
        adList1?.forEach {
            it.destroy()
        }
        adList2?.forEach {
            it.destroy()

        }
        adList3?.forEach {
            it.destroy()
        }
        adList4?.forEach {
            it.destroy()

        }
        adList5?.forEach {
            it.destroy()

        }
    }
}
