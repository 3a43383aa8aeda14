package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.view.dialog.LoadingDialog

import java.util.Collections

@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {

    /**
     * Because it lives on the companion object, this flag is shared by every instance of the
     * activity.
     */
    companion object {
        var isRequesting = false
    }

    private var isAdOpen: Boolean = true
    var adLimit = 0
    private var isAdOpen2: Boolean = true
    private var awardIndex: Int = 0
    var ddzBdCount = 0
    /**
     * mainList is never cleared here, so setList shows ads gathered from every code id tried so
     * far.
     */
    val mainList = ArrayList<Any>()


    /**
     * Count is the 1-based position of this request among codeIdList. Only its size is read here;
     * the id itself comes from orderList.
     */
    private fun loadNativeAds(Count:Int,codeIdList:ArrayList<Int>,orderList:String,isNeedSwitch: Boolean){
        var nextIndex = Count
        nextIndex++
        val codeId = orderList
        // orderList must parse as a Long, or toLong() throws NumberFormatException. Each request
        // asks for up to 5 ads.
        val mScene: KsScene = KsScene.Builder(codeId.toLong()).adNum(5).build()
        val loadManager = KsAdSDK.getLoadManager()
        loadManager?.loadNativeAd(mScene, object : KsLoadManager.NativeAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.e("onADLoadErrorks--->", code.toString())
                Log.e("onADLoadErrorks--->", msg!!)
                // On the last code id, the panels are finalised even though this load failed.
                // Earlier ids fall through to the next one only when isNeedSwitch is set.
                if (Count == codeIdList.size) {
                    // If both lists are empty, the empty view shows when any of the flags is set,
                    // and the limit view shows otherwise.
                    if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()){
                        if (isAdOpen || isAdOpen2 || csjOpen || dareNewlyday) {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    }else{
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        imgAdapter2.setList(ddz2List)
                    }
                    if (mainList.isNullOrEmpty()){
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter.setList(mainList)
                    }

                    // The loading dialog is cancelled only after the last code id, whether that
                    // load failed or succeeded.
                    LoadingDialog.cancel()
                }else {
                    if (isNeedSwitch) {
                        loadAdByIndex(false, nextIndex, codeIdList)

                    }
                }
            }


            @Suppress("DEPRECATION")
            override fun onNativeAdLoad(ad: MutableList<KsNativeAd>?) {
                // An empty result does nothing more: no panel changes and no next code is tried.
                if (ad!!.isNotEmpty()) {
                    for (index in ad.indices) {
                        if (ad[index].interactionType != 1) {
                            // This moves the first ad whose interactionType is not 1 to the front,
                            // so that when csjOpen is set, the first ad goes to ddz2List.
                            Collections.swap(ad, index, 0) //把第一个非下载类广告换到首位
                            break
                        }
                    }
                    var addedCount = 0
                    var imgAdover= false
                    for (kn in ad) {
                        Log.e("XXXXXXXX",kn.interactionType.toString())
                        if (csjOpen) {
                            // addedCount resets on every callback, so adLimit caps each load, not
                            // the total. For example, with adLimit 3 and 5 ads, 3 are kept. With
                            // adLimit 0, none are kept.
                            if (addedCount < adLimit) {
                                // Once imgAdover is set, only one ad per load reaches ddz2List.
                                // The rest go to mainList.
                                if (!imgAdover){
                                    if (kn.interactionType != 1 ){
                                        ddz2List.add(
                                            Ddz2Data(
                                                AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                                AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                                0,
                                                false,
                                                false,
                                                false,
                                                kn
                                            )
                                        )
                                        addedCount++
                                        imgAdover = true
                                        // ddzBdCount is never reset here, so it counts ads kept
                                        // across all loads.
                                        ddzBdCount++
                                    }else{
                                        mainList.add(kn)
                                        addedCount++
                                        ddzBdCount++
                                    }
                                }else{
                                    mainList.add(kn)
                                    addedCount++
                                    ddzBdCount++
                                }
                            }
                        } else {
                            if (addedCount < adLimit) {
                                mainList.add(kn)
                                addedCount++
                                ddzBdCount++
                            }
                        }
                    }

                    // This is the same finalising step as in onError, run once the last code id
                    // has loaded.
                    if (Count == codeIdList.size) {


                        if (ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()) {
                            if (isAdOpen || isAdOpen2 || csjOpen || dareNewlyday) {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                            }else{
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                            }
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                            imgAdapter2.setList(ddz2List)
                        }
                        if (mainList.isNullOrEmpty()){
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                        }else{
                            findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                            imgAdapter.setList(mainList)
                        }
                        LoadingDialog.cancel()
                    }else{
                        if (isNeedSwitch) {
                            loadAdByIndex(false, nextIndex, codeIdList)
                        }
                    }
                }
            }
        })
    }

}
