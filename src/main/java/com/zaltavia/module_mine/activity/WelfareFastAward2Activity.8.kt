package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import common.util.json.JsonUtils
import java.util.Collections

@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {

    private var firstLoad = true
    private val adItems = ArrayList<Any>()

    private var adEnabled: Boolean = true

    var bdCount: Int = 0
    var ksCount: Int = 0
    private var gdtCount: Int = 0
    var maxItemCount: Int = 0
    private var adIndex4: Int = 0

    /**
     * Handles one native ad request. When b equals c.size, this is the last code slot, so the
     * layouts are set and the loading dialog is closed. Otherwise dispatchK3 is called only when d
     * is true. When d is false nothing more happens and the dialog stays up.
     */
    private fun loadNativeAds(b: Int, c: ArrayList<Int>, code: String, d: Boolean) {
        val adListener = object : NativeADUnifiedListener {

            override fun onNoAD(error: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)

                //所有代码位都已请求
                if(b == c.size){
                    // Exactly one of the three layouts ends up visible. The empty placeholder
                    // shows when any of the four flags is set, and ll_limit shows when none is.
                    if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                        //不显示ddz2
                        if (adEnabled  || gdtEnabled || timerEnabled || ddzIsReady4){
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    }else{
                        //显示ddz2
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        //设置ddz2
                        ddz2Adapter.setList(ddz2List)
                    }

                    //混合占位图
                    if (mixedItems.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter2.setList(mixedItems)
                    }
                    //取消加载提示框
                    LoadingDialog.cancel()
                }else{
                    if (d) {
                        dispatchK3(b, c)
                    }
                }

            }

            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                for (i in 0 until ads.size) {
                    if (!ads[i].isAppAd) {
                        // 如果非应用广告不在第一位，则交换以使其位于第一位
                        Collections.swap(ads, i, 0)
                        break
                    }
                }

                // index counts every accepted ad, including the ddz2 one, so one callback adds at
                // most maxItemCount ads. bdCount grows by the same amount and is never reset here.
                var index = 0
                //记录插入的ddz2广告
                var index_ddz2 = 0
                for (data in ads) {
                    Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", data.title)
                    if (gdtEnabled){
                        if(index < maxItemCount){
                            // index_ddz2 allows at most one ddz2 entry per callback. It takes the
                            // first non-app ad, and every later ad goes to mixedItems.
                            if (index_ddz2 == 0 ){
                                if (!data.isAppAd){
                                    ddz2List.add(
                                        Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                            AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                            adType = 0,
                                            bindWx = false,
                                            payTaobao = false,
                                            payMiniProgram = false,
                                            nativeUnifiedADData = data
                                        )
                                    )
                                    index++
                                    bdCount += 1
                                    index_ddz2 = 1
                                }else{
                                    mixedItems.add(data)
                                    index++
                                    bdCount += 1
                                }
                            }else{
                                mixedItems.add(data)
                                index++
                                bdCount += 1
                            }
                        }
                    }else{
                        if(index < maxItemCount){
                            mixedItems.add(data)
                            index++
                            bdCount += 1
                        }
                    }
                }

                //所有代码位都已请求
                if(b == c.size){
                    if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                        //不显示ddz2
                        if (adEnabled || gdtEnabled  || timerEnabled || ddzIsReady4){
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    }else{
                        //显示ddz2
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        //设置ddz2
                        ddz2Adapter.setList(ddz2List)
                    }


                    //混合占位图
                    if (mixedItems.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter2.setList(mixedItems)
                    }

                    //取消加载提示框
                    LoadingDialog.cancel()
                }else{
                    if (d) {
                        dispatchK3(b, c)
                    }
                }
            }

        }

        val adManager = NativeUnifiedAD(this, code, adListener)
        // Requests up to 10 ads for this code slot.
        adManager.loadData(10)
    }

    /**
     * Refills the ddz2 item at position with a fresh ad. If that fails, the item is greyed out.
     */
    private fun loadAdAt(position: Int) {
        LoadingDialog.show(this)
        val list: MutableList<Any> = ArrayList()
        val adConfigDialog = SPUtils.getInstance().get("ad_express_dialog_new", "")
        //广告配置
        if (adConfigDialog.isNullOrEmpty()){
            // Returning here leaves the loading dialog that was shown above still open.
            return
        }else{
            val adConfig = JsonUtils.fromJson(adConfigDialog, AdConfig2Data.BusData::class.java)
            var adSize: ArrayList<AdConfig2Data.Ads>? = null
            adConfig.styles?.let { styleList ->
                // 遍历样式列表以找到样式 ID 为 "37" 的广告配置
                for (i in 0 until styleList.size) {
                    if (styleList[i].style_id == "37") {
                        // The loop does not break, so the last style with id "37" wins. The !!
                        // throws if that entry has no ads.
                        adSize = styleList[i].ads!!
                    }
                }
            }

            var code = ""
            adSize?.let { adList ->
                // 遍历广告列表以找到广告 ID 为 "2" 的广告代码
                for (ads in adList) {
                    if (ads.ad_id == "2") {
                        // The last ad with id "2" wins. If none matches, code stays empty.
                        code = ads.code!!
                    }
                }
            }

            val adListener = object : NativeADUnifiedListener {


                override fun onNoAD(error: AdError) {
                    LoadingDialog.cancel()
                    Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg)
                    //替换为灰色牌子
                    ddz2Adapter.data[position]
                            .let {
                                // This throws ClassCastException if the item at position is not a
                                // Ddz2Data.
                                it as Ddz2Data
                            }
                            .also {
                                it.countDown = false
                                it.setNull(true)
                            }
                    ddz2Adapter.notifyItemChanged(position)

                }

                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                    LoadingDialog.cancel()
                    for (i in 0 until ads.size) {
                        if (!ads[i].isAppAd) {
                            // 如果非应用广告不在第一位，则交换以使其位于第一位
                            Collections.swap(ads, i, 0)
                            break
                        }
                    }

                    //记录插入的ddz2广告
                    var index = 0
                    for (data in ads) {
                        Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", data.title)
                        if (gdtEnabled){
                            // Only one non-app ad replaces the item at position, and adType here
                            // is set to position.
                            if(index < 1){
                                if (!data.isAppAd){
                                    ddz2Adapter.data[position] = Ddz2Data(adType = position,bindWx = false,payTaobao = false,payMiniProgram = false, nativeUnifiedADData = data, hasStatePermission = AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity), floatWindowPermission = AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity))
                                    index++
                                }else{
                                    // Extra ads are kept only while bdCount <= ksCount, so the
                                    // total can reach ksCount + 1. With bdCount = 3 and ksCount =
                                    // 4, two ads are added and bdCount ends at 5.
                                    if (bdCount <= ksCount){
                                        list.add(data)
                                        bdCount += 1
                                    }
                                }
                            }else{
                                if (bdCount <= ksCount){
                                    list.add(data)
                                    bdCount += 1
                                }
                            }
                        }else{
                            if (bdCount <= ksCount){
                                list.add(data)
                                bdCount += 1
                            }
                        }
                    }

                    // No replacement happened, either because all ads were app ads or because
                    // gdtEnabled is false, so the old item is greyed out.
                    if (index == 0){
                        //替换为灰色牌子
                        ddz2Adapter.data[position]
                                .let {
                                    it as Ddz2Data
                                }
                                .also {
                                    it.countDown = false
                                    it.setNull(true)

                                }
                    }
                    // The list element was set directly, so only this position is refreshed.
                    ddz2Adapter.notifyItemChanged(position)

                    // This appends to the existing items, even when list is empty.
                    imgAdapter2.addData(list)

                }

            }

            val adManager = NativeUnifiedAD(this, code, adListener)
            adManager.loadData(10)
        }

    }

}
