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
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Collections

@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {

    var adRetryCount = 0

    private var awardSlotE = 0

    private var adIndex2 = 0

    private var awardIndex2 = 0

    private var awardIndex = 0

    private var ddzCsjCount=0

    private var bannerAdCount = 0


    //悬浮窗
    private var floatingWindow: FloatingWindow? = null;


    /**
     * Both adapters start with empty lists and are filled only when the last group finishes.
     */
    private var adapter: WelfareFastAward2Adapter = WelfareFastAward2Adapter(ArrayList())
    private var imgAdapter: WelfareFastAwardImgNewAdapter = WelfareFastAwardImgNewAdapter(ArrayList())



    //adtype
    val adTypeList = arrayListOf<WelfareAdTypeData>()

    /**
     * Holds the ads not chosen for adTypeList, shown in recycler2.
     */
    val itemList = arrayListOf<Any>()

    /**
     * Kept in the companion, so the counter is shared by every instance of this activity rather
     * than reset with each one.
     */
    companion object{
        //重试请求计数器
        private var  adRequestCountA = 0

        fun getRetryCount():Int{
            return adRequestCountA
        }
    }

    private fun loadGdtAds(
        index: Int,
        typeList: ArrayList<Int>,
        code: String,
        isRetry: Boolean
    ){
        Log.e("XXXXXXXXXXXXXXgdt", index.toString())

        val unifiedAdListener1 = object : NativeADUnifiedListener {

            override fun onNoAD(adError: AdError) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error codegdt: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg()
                )
                // Only the last group in typeList publishes the collected lists and closes the
                // loading dialog; earlier groups just pass control on when isRetry is set, and do
                // nothing more otherwise.
                if (index == typeList.size) {
                    // ll_empty is only ever made visible here; it is hidden again only by a
                    // first-time dispatchItem call.
                    if (adTypeList.isEmpty()) {
                        //没有数据显示无数据
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        updateListAdapter(adapter, adTypeList)
                    }

                    if ( itemList.isEmpty()) {
                        //没有数据显示无数据
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList( itemList)
                    }

                    LoadingDialog.cancel()

                } else {
                    // The retry here passes the same index to dispatchReward, unlike
                    // loadGdtAdsWithFlag, which moves on to index + 1.
                    if (isRetry ) {
                        dispatchReward(
                            index,
                            typeList
                        )
                    }
                }
            }

            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                //第一条下载类广告换到首位
                for ((position, adData) in ads.withIndex()) {
                    if (adData.isAppAd()) {
                        // Moving the first download ad to position 0 makes it the first one the
                        // loop below sees, so with ddzIndex 0 it is the one that goes into
                        // adTypeList. The break is needed because the list is changed while it is
                        // being walked.
                        Collections.swap(
                            ads,
                            position,
                            0
                        )
                        break
                    }
                }
                val iterator1 = ads.iterator()
                // isDym limits each response to at most one entry in adTypeList; every other
                // accepted ad goes to itemList.
                var isDym: Boolean = false
                // ddzNum counts per response, so maxAdCount caps each batch, not the lists as a
                // whole. With maxAdCount 3 and 10 ads returned, 3 are kept and the rest are
                // dropped.
                var ddzNum = 0
                while (iterator1.hasNext()) {
                    val adData=iterator1.next()
                    Log.e("XXXXXXXXXXgdt",adData.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt",adData.title)
                    //网赚开关开启
                    if (isEarnSwitchOn()) {
                        //广点通的下载类广告
                        if (adData.isAppAd()) {
                            //请求到的广告为第一页 取第一条
                            if (ddzIndex == 0) {
                                if (!isDym) {
                                    if (ddzNum < this@WelfareFastAward2Activity.maxAdCount) {
                                        isDym = true
                                        adTypeList.add(
                                            WelfareAdTypeData(0, false, false, false, adData)
                                        )
                                        ddzNum++
                                        awardSlotC = awardSlotC + 1
                                    }
                                } else {
                                    if ( ddzNum < this@WelfareFastAward2Activity.maxAdCount) {
                                        this@WelfareFastAward2Activity.itemList.add(adData)
                                        ddzNum++
                                        awardSlotC = awardSlotC + 1
                                    }
                                }
                                //如果不是0 则取已安装广告
                            } else {
                                // Once the single adTypeList entry has been taken, every later
                                // download ad goes to itemList, installed or not.
                                if (isDym) {
                                    if ( ddzNum < this@WelfareFastAward2Activity.maxAdCount) {
                                        this@WelfareFastAward2Activity.itemList.add(adData)
                                        ddzNum++
                                        awardSlotC = awardSlotC + 1
                                    }
                                } else if(AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity).contains(adData.appMiitInfo.appName)){
                                    if (ddzNum < this@WelfareFastAward2Activity.maxAdCount) {
                                        this@WelfareFastAward2Activity.itemList.add(adData)
                                        ddzNum++
                                        awardSlotC = awardSlotC + 1
                                    }
                                } else {
                                    //取第一条未安装
                                    if (ddzNum < this@WelfareFastAward2Activity.maxAdCount) {
                                        isDym = true
                                        adTypeList.add(
                                            WelfareAdTypeData(0, false, false, false, adData)
                                        )
                                        ddzNum++
                                        awardSlotC = awardSlotC + 1
                                    }
                                }

                            }
                        } else {
                            if (ddzNum < this@WelfareFastAward2Activity.maxAdCount) {
                                this@WelfareFastAward2Activity.itemList.add(adData)
                                ddzNum++
                                awardSlotC = awardSlotC + 1
                            }
                        }
                    } else {
                        if (ddzNum < this@WelfareFastAward2Activity.maxAdCount) {
                            this@WelfareFastAward2Activity. itemList.add(adData)
                            ddzNum++
                            awardSlotC = awardSlotC + 1
                        }
                    }

                }

                //最后一组广告商消耗结束
                if (index == typeList.size) {
                        if (adTypeList.isEmpty()) {
                            //没有数据显示无数据
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            updateListAdapter(adapter, adTypeList)
                        }

                        if ( itemList.isEmpty()) {
                            //没有数据显示无数据
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            imgAdapter.setList( itemList)
                        }


                    LoadingDialog.cancel()

                } else {
                    if (isRetry ) {
                         dispatchReward(
                            index,
                            typeList
                        )
                    }
                }

            }
        }

        // Up to 10 ads are requested per call; the callbacks run later, so state changed before
        // they arrive is what they see.
        NativeUnifiedAD(
            this,
            code,
            unifiedAdListener1
        ).loadData(10)


    }
    private fun dispatchItem(
        isFirst: Boolean,
        index: Int,
        typeList: ArrayList<Int>,
    ) {

        // A first call clears both lists, both adapters and the counters, so the results of an
        // earlier run are not mixed into a new one.
        if (isFirst) {
            this.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            this.findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
            //首次加载时重置计数和列表
            this. adIndex2 = 0
            this. adRetryCount = 0
            this. awardIndex = 0
            this. awardIndex2 = 0
            this. awardSlotE = 0
            adTypeList.clear()
            itemList.clear()
            this. adapter.setList( null)
            this. imgAdapter.setList(null)
        }


        //最大数返回不添加数据
        if (index > typeList.size) {
            return
        }
        // index is 1-based: index 1 reads typeList[0], and the guard above stops once index passes
        // the last entry. Values other than 1 to 4 start no request, so nothing further is loaded
        // from this call.
        when (typeList[index - 1]) {
            1 -> {
                 loadAdsFrom( index, typeList)
            }
            2 ->{
                loadExpressAds(index, typeList)
            }
            3 ->{
                showAdStep(index, typeList)
            }
            4 ->{
                loadExpressAds2(index, typeList)
            }
             else -> {

            }
        }
    }

    private fun loadGdtAdsWithFlag(
        index: Int,
        typeList: ArrayList<Int>,
        code: String,
        isRetry: Boolean
    ){
        //下一组请求的下标
        var gdtResuestCode = index
        // The follow-up request goes to the next entry of typeList, so a failed or finished GDT
        // group hands over to the next provider type through dispatchItem.
        gdtResuestCode = index + 1

        val unifiedAdListener1 = object : NativeADUnifiedListener {

            // With no ads and more groups left, isRetry decides whether the chain continues; when
            // it is false and this is not the last group, the loading dialog stays open.
            override fun onNoAD(adError: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg())
                if (index == typeList.size) {
                    if (adTypeList.isEmpty()) {
                        //没有数据显示无数据
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        updateListAdapter(adapter, adTypeList)
                    }

                    if ( itemList.isEmpty()) {
                        //没有数据显示无数据
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList( itemList)
                    }

                    LoadingDialog.cancel()
                } else {
                    if (isRetry ) {
                       dispatchItem(false, gdtResuestCode, typeList)
                    }
                }
            }

            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                //第一条下载类广告换到首位
                for ((position, adData) in ads.withIndex()) {
                    if (adData.isAppAd()) {
                        Collections.swap(
                            ads,
                            position,
                            0
                        )
                        break
                    }
                }
                val iterator1 = ads.iterator()
                var isDym: Boolean = false
                var ddzNum = 0
                while (iterator1.hasNext()) {
                    val adData=iterator1.next()
                    Log.e("XXXXXXXXXXgdt",adData.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt",adData.title)
                    //网赚开关开启
                    if (isEarnSwitchOn()) {
                        //广点通的下载类广告
                        if (adData.isAppAd()) {
                            //请求到的广告为第一页 取第一条
                            if (ddzIndex == 0) {
                                // Same selection as loadGdtAds, except that entries are built with
                                // the fourth flag true and counted in awardSlotA instead of
                                // awardSlotC.
                                if (!isDym) {
                                    if (ddzNum < maxAdCount) {
                                        isDym = true
                                        adTypeList.add(
                                            WelfareAdTypeData(0, false, false, true, adData)
                                        )
                                        ddzNum++
                                        awardSlotA = awardSlotA + 1
                                    }
                                } else {
                                    if ( ddzNum < maxAdCount) {
                                        itemList.add(adData)
                                        ddzNum++
                                        awardSlotA = awardSlotA + 1
                                    }
                                }
                                //如果不是0 则取已安装广告
                            } else {
                                // Unlike loadGdtAds, an installed download ad is sent to itemList
                                // even before the adTypeList entry is taken.
                                if(AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity).contains(adData.appMiitInfo.appName)){
                                    if (ddzNum < maxAdCount) {
                                        itemList.add(adData)
                                        ddzNum++
                                        awardSlotA = awardSlotA + 1
                                    }
                                } else {
                                    //取第一条未安装
                                    if (!isDym) {
                                        if (ddzNum < maxAdCount) {
                                            isDym = true
                                            adTypeList.add(
                                                WelfareAdTypeData(0, false, false, true, adData)
                                            )
                                            ddzNum++
                                            awardSlotA = awardSlotA + 1
                                        }
                                    } else {
                                        if ( ddzNum < maxAdCount) {
                                            itemList.add(adData)
                                            ddzNum++
                                            awardSlotA = awardSlotA + 1
                                        }
                                    }
                                }

                            }
                        } else {
                            if (ddzNum < maxAdCount) {
                                itemList.add(adData)
                                ddzNum++
                                awardSlotA = awardSlotA + 1
                            }
                        }
                    } else {
                        if (ddzNum < maxAdCount) {
                            itemList.add(adData)
                            ddzNum++
                            awardSlotA = awardSlotA + 1
                        }
                    }

                }

                //最后一组广告商消耗结束
                if (index == typeList.size) {
                    if (adTypeList.isEmpty()) {
                        //没有数据显示无数据
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        updateListAdapter(adapter, adTypeList)
                    }

                    if ( itemList.isEmpty()) {
                        //没有数据显示无数据
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList( itemList)
                    }

                    LoadingDialog.cancel()
                } else {
                    if (isRetry ) {
                       dispatchItem(false, gdtResuestCode, typeList)
                    }
                }

            }
        }

        NativeUnifiedAD(
            this,
            code,
            unifiedAdListener1
        ).loadData(10)


    }
}
