package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardNewAdapter
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import lib.base.common.utils.JsonUtils
import lib.base.common.utils.ad.AdManagerHolder

@Route(path = "/moduleMine/WelfareNewActivity", name = "新版fl天天赚主页面")
class WelfareFastAwardNewActivity:BaseActivity(){

    private val firstAdList: ArrayList<Any> = arrayListOf()
    private val bottomAds: ArrayList<Any> = arrayListOf()


    private var adapter = WelfareFastAwardNewAdapter(arrayListOf())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())
    private var adCount =3

    /**
     * Loads one feed-ad batch for step index of the list and sorts it into primaryAds and
     * secondaryAds. The last step renders both lists; earlier steps advance the chain only when
     * isShow is true.
     */
    private fun loadFeedAd7(index:Int, list: ArrayList<Int>,code: String,isShow:Boolean) {
        var positions = index
        // The next step's position is index + 1. Index itself is still what the last-step check
        // uses.
        positions = (positions + 1 )
        Log.e("XXXXXXXcsj code:", code.toString())
        val mTTAdManager: TTAdManager? = AdManagerHolder.getTtAdManager()
        if (mTTAdManager != null) {
            val mTTAdNative: TTAdNative? = mTTAdManager.createAdNative(this)
            if (mTTAdNative != null) {
                mTTAdNative.loadFeedAd(AdSlot.Builder().setCodeId(code)
                    .setImageAcceptedSize(640,320)
                    .setAdCount(adCount).build(),object : TTAdNative.FeedAdListener{
                    override fun onError(errorCode: Int, message: String?) {
                        Log.e("onADLoadErrorcsj--->", errorCode.toString())
                        Log.e("onADLoadErrorcsj--->", message!!)

                        // index == list.size marks the final step. A failed load there still
                        // renders whatever earlier steps collected and closes the loading dialog.
                        if (index==list.size){
                            if (primaryAds.isNotEmpty()){
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                forwardLoadAdAwardConfig(this@WelfareFastAwardNewActivity,getAwardAdapter(this@WelfareFastAwardNewActivity) ,primaryAds)

                            }else{
                                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE

                            }
                            if (secondaryAds.isNotEmpty()){
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                                getImgAwardAdapter(this@WelfareFastAwardNewActivity).setList(secondaryAds)
                            }else{

                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                            }
                            LoadingDialog.cancel()
                        }else{
                            // Several loads can run for one step, and only the one flagged isShow
                            // moves the chain on. Otherwise each sibling would start the next step
                            // again.
                            if (isShow)
                                continueLoading(this@WelfareFastAwardNewActivity,false,positions,list)
                        }
                    }

                    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                        // An empty batch returns before the final-step check, so it neither
                        // renders nor continues the chain.
                        if (ads!!.isEmpty()){
                            return
                        }
                        // Every returned ad is kept in this list, whichever display list it ends
                        // up in.
                        val mutableList2 = getTtFeedAds(this@WelfareFastAwardNewActivity)
                        mutableList2.addAll(ads)

                        // At most three download ads from this batch go to the first list
                        var primaryCount = 0
                        // primaryCount starts at zero on every callback. Across several batches
                        // primaryAds can therefore hold more than three ads.
                        for (bannerAd in ads) {
                            // An ad whose title matches an installed app's name always goes to the
                            // bottom list and never counts toward the three.
                            if (AppInfoUtils.getAllAppName(this@WelfareFastAwardNewActivity).contains(bannerAd.title)){
                                secondaryAds.add(bannerAd)
                                continue
                            }
                            // With the bottom-ad switch off, every ad goes to secondaryAds.
                            if (getBottomAdEnabled(this@WelfareFastAwardNewActivity)){
                                if (primaryCount<3){
                                    if (bannerAd.interactionType==4){
                                        primaryAds.add(bannerAd)
                                        primaryCount++
                                    }else{
                                        secondaryAds.add(bannerAd)
                                    }
                                }else{
                                    secondaryAds.add(bannerAd)

                                }

                            }else{
                                secondaryAds.add(bannerAd)
                            }
                        }

                        if (index==list.size){
                            if (primaryAds.isNotEmpty()){
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                forwardLoadAdAwardConfig(this@WelfareFastAwardNewActivity,getAwardAdapter(this@WelfareFastAwardNewActivity) ,primaryAds)

                            }else{
                                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE

                            }
                            if (secondaryAds.isNotEmpty()){
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                                getImgAwardAdapter(this@WelfareFastAwardNewActivity).setList(secondaryAds)
                            }else{
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                            }
                            LoadingDialog.cancel()
                        }else{
                            if (isShow)
                                continueLoading(this@WelfareFastAwardNewActivity,false,positions,list)
                        }

                    }
                })

            }
        }
    }


    /**
     * Reads the cached ad config and starts feed loads for one step. Without a usable config it
     * either renders the final lists or moves to the banner config.
     */
    private fun loadAdConfig(index: Int, list: ArrayList<Int>) {
        var adId = ""
        var positions = index
        val ad_express_dialog = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!ad_express_dialog.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var busData: AdConfig2Data.BusData =
                JsonUtils.fromJson(ad_express_dialog,
                    AdConfig2Data.BusData::class.java)
            if (busData!!.styles!=null){
                // The loop does not stop at a match, so the last style with id "40" wins.
                for (i in busData.styles!!.indices) {
                    if (busData.styles!![i].style_id == "40") {
                        ads = busData.styles!![i].ads!!
                    }
                }
            }
            var remark = arrayListOf<String>()
            if (ads != null) {
                for (ad in ads) {
                    // Likewise, the last ad with ad_id "2" supplies both remark and code.
                    if (ad.ad_id == "2") {
                        remark = ad.remark!!
                        adId = ad.code!!
                    }
                }
                if (remark.isNotEmpty()) {
                    remark.forEach {
                        // The comparison is by value, so any remark equal to the last one also
                        // gets isShow = true.
                        if (it == remark[remark.size - 1]){
                            // Every remark load is posted with the same 200 ms delay. They start
                            // together rather than staggered, and all use the same position.
                            postDelayed(200){
                                forwardLoadAd(this@WelfareFastAwardNewActivity, positions, list, it,true)
                            }

                        }else{
                            postDelayed(200){

                                forwardLoadAd(this@WelfareFastAwardNewActivity, positions, list, it,false)
                            }

                        }
                    }
                    // Remark-driven loads take over the step, so the index check below is skipped.
                    return
                }
                // With no remark codes, the single code from the config is loaded and allowed to
                // continue the chain.
                loadGdtAds(positions,list,adId,true)
                return
            }
        }
        if (index==list.size){
            if (firstAdList.isNotEmpty()){
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                loadAdAwardConfig(adapter,firstAdList)

            }else{
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE

            }
            if (bottomAds.isNotEmpty()){
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                imgAdapter.setList(bottomAds)
            }else{
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
            }
            LoadingDialog.cancel()
        }else{

            // Before the final step without a usable config, loading moves on to the banner config
            // at the same position.
            loadBannerAdConfig(positions,list)
        }
    }



    /**
     * Static entry points let callers outside the activity reach its private adapters and loaders.
     */
    companion object{
        @JvmStatic
        fun continueLoading(activity: WelfareFastAwardNewActivity,isFirst: Boolean,positions: Int,list: ArrayList<Int>){
            activity.showAwardItem(isFirst,positions,list)
        }
        @JvmStatic
        fun getAwardAdapter(activity: WelfareFastAwardNewActivity):WelfareFastAwardNewAdapter{
            return activity.adapter
        }

        @JvmStatic
        fun getImgAwardAdapter(activity: WelfareFastAwardNewActivity):WelfareFastAwardImgNewAdapter{
            return activity.imgAdapter
        }

        @JvmStatic
        fun updateAward(activity: WelfareFastAwardNewActivity,type: String,value: String,allAward: Int){
            activity.requestVideoAward(type,value,allAward)
        }

        @JvmStatic
        fun forwardLoadBaiduFeedAd(activity: WelfareFastAwardNewActivity, index: Int, list: ArrayList<Int>, code: String,isShow:Boolean) {
            activity.loadBaiduFeedAd(index,list,code,isShow)
        }
    }
}
