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
import com.zaltavia.common.json.JsonUtils
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardNewAdapter
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

@Route(path = "/moduleMine/WelfareNewActivity", name = "新版fl天天赚主页面")
class WelfareFastAwardNewActivity : BaseActivity() {

    private var adapter = WelfareFastAwardNewAdapter(arrayListOf())
    private var imgAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())

    private var canRewardU: Boolean = true


    private var bottomAdEnabled = true

    /**
     * Both lists keep growing across every request and position in this file, and nothing here
     * clears them. Each end step therefore shows all ads collected so far.
     */
    val primaryAds = ArrayList<Any>()
    val secondaryAds = ArrayList<Any>()
    /**
     * Passed to NativeUnifiedAD.loadData, whose int argument is the number of ads to request.
     */
    private var adLoadTimeout = 10

    /**
     * Reads the cached banner config and starts one request per remark of the ad_id "2" entry
     * under style "44". With no usable config it finishes or advances the position directly.
     */
    private fun loadBannerAdConfig(position: Int, names: ArrayList<Int>) {
        var pos = position
        val adCache = SPUtils.getInstance().get("ad_banner_mine_new", "")
        var adConfigList: ArrayList<AdConfig2Data.Ads>? = null
        var remarks = arrayListOf<String>()
        var codeS = ""
        if (!adCache.isNullOrEmpty()) {
            val data = JsonUtils.fromJson(adCache, AdConfig2Data.BusData::class.java)
            if (data.styles != null) {
                for (i in 0 until data.styles.size) {
                    // There is no break, so if several styles have id "44" the last one wins. The
                    // same holds for ad_id "2" below.
                    if (data.styles[i].style_id == "44") {
                        // A matching style must carry ads, or this !! throws; the remark and code
                        // of a matching ad have the same requirement.
                        adConfigList = data.styles[i].ads!!
                    }
                }
            }
            if (adConfigList != null) {
                for (k in 0 until (adConfigList.size)) {
                    if (adConfigList[k].ad_id == "2") { //广点通
                        remarks = adConfigList[k].remark!!
                        codeS = adConfigList[k].code!!
                    }
                }
                if (remarks.isNotEmpty()) {
                    for (j in remarks) {
                        // Remarks are compared by value, so any remark equal to the last entry
                        // passes true. Only a request given true moves the chain on; the others
                        // just add their ads to the shared lists.
                        if (j == remarks[remarks.size - 1]) {
                            // Every remark is posted with the same 200 ms delay, so the requests
                            // start together rather than one after another.
                            postDelayed(200) {
                                forwardLoadVideo(this, pos, names, j, true)
                            }
                        } else {
                            postDelayed(200) {
                                forwardLoadVideo(this, pos, names, j, false)
                            }
                        }
                    }
                } else {
                    // With no remarks, the single code is loaded through the fallback, which moves
                    // on to the next position by itself.
                    loadGdtAdsFallback(pos,names,codeS,true)
                }
            } else {
                // Without a style "44" entry nothing is requested, and the position is either
                // finished or advanced.
                if (pos == names.size) {
                    if (primaryAds.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        loadAdAwardConfig(adapter, primaryAds)
                    }
                    if (secondaryAds.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        imgAdapter.setList(secondaryAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    pos++
                    showAwardItem(false,pos,names)
                }
            }
        } else {
            // With an empty cache no request is made, and the same end-or-advance step runs.
            if (pos == names.size) {
                if (primaryAds.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    loadAdAwardConfig(adapter, primaryAds)
                }
                if (secondaryAds.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    imgAdapter.setList(secondaryAds)
                }
                LoadingDialog.cancel()
            } else {
                pos++
                showAwardItem(false,pos,names)
            }
        }

    }

    /**
     * Requests ads for codeS at the current position. It hands the unchanged position to
     * forwardUpdateList, and only when b is true.
     */
    private fun loadGdtAds(position: Int, names: ArrayList<Int>, codeS: String, b: Boolean) {
        Log.e("XXXXXXXgdt1 code:", codeS)
        val adListener = object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                // Every loaded ad is handed to getGdtNativeAds, whichever list it ends up in.
                getGdtNativeAds(this@WelfareFastAwardNewActivity).addAll(ads)
                var count = 0
                for (i in ads) {
                    Log.e("XXXXXXXXXXgdt",i.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt",i.title)
                    // Example with isEnabled true: for four not-installed app ads followed by one
                    // non-app ad, the first three go to primaryAds and the other two to
                    // secondaryAds. With isEnabled false every ad goes to secondaryAds.
                    if (isEnabled(this@WelfareFastAwardNewActivity)) {
                        // at most three app ads that are not installed yet go to the primary list
                        if (count < 3) {
                            if (i.isAppAd) {
                                if (!AppInfoUtils.getAllAppName(this@WelfareFastAwardNewActivity).contains(i.appMiitInfo.appName)) {
                                    primaryAds.add(i)
                                    count++
                                } else {
                                    secondaryAds.add(i)
                                }
                            } else {
                                secondaryAds.add(i)
                            }
                        } else {
                            secondaryAds.add(i)
                        }
                    } else {
                        secondaryAds.add(i)
                    }
                }
                // A position equal to names.size is the last step. Both lists are shown once, the
                // empty view replaces recycler1 if no primary ad arrived, and the loading dialog
                // is closed.
                if (position == names.size) {
                    if (primaryAds.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        forwardLoadAdAwardConfig(this@WelfareFastAwardNewActivity,getAwardAdapter(this@WelfareFastAwardNewActivity), primaryAds)
                    }
                    if (secondaryAds.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        getImgAwardAdapter(this@WelfareFastAwardNewActivity).setList(secondaryAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    // When b is false the listener only collects ads. Moving to the next position
                    // is left to the request that was given true.
                    if (b) {
                        forwardUpdateList(this@WelfareFastAwardNewActivity,position,names)
                    }
                }
            }

            // A failed load runs the same end-or-continue step as a successful one, so a code with
            // no fill neither stalls the chain nor leaves the dialog open.
            override fun onNoAD(error: AdError) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                )
                if (position == names.size) {
                    if (primaryAds.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        forwardLoadAdAwardConfig(this@WelfareFastAwardNewActivity,getAwardAdapter(this@WelfareFastAwardNewActivity), primaryAds)
                    }
                    if (secondaryAds.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        getImgAwardAdapter(this@WelfareFastAwardNewActivity).setList(secondaryAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (b) {
                        forwardUpdateList(this@WelfareFastAwardNewActivity,position,names)
                    }
                }
            }
        }
        val nativeUnifiedAD = NativeUnifiedAD(this, codeS, adListener)
        nativeUnifiedAD.loadData(adLoadTimeout)
    }

    /**
     * Like loadGdtAds, but it continues through continueLoading with the next position instead of
     * the current one.
     */
    private fun loadGdtAdsFallback(position: Int, names: ArrayList<Int>, codeS: String, b: Boolean) {
        Log.e("XXXXXXXgdt2 code:", codeS)
        var pos = position
        // Raised before the listener is built so continueLoading gets the next position; position
        // 1 continues at 2.
        pos++
        val adListener = object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                getGdtNativeAds(this@WelfareFastAwardNewActivity).addAll(ads)
                var appad = 0
                for (i in ads) {
                    Log.e("XXXXXXXXXXgdt",i.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt",i.title)
                    if (isEnabled(this@WelfareFastAwardNewActivity)) {
                        // at most three app ads that are not installed yet go to the primary list
                        if (appad < 3) {
                            if (i.isAppAd) {
                                if (!AppInfoUtils.getAllAppName(this@WelfareFastAwardNewActivity).contains(i.appMiitInfo.appName)) {
                                    primaryAds.add(i)
                                    appad++
                                } else {
                                    secondaryAds.add(i)
                                }
                            } else {
                                secondaryAds.add(i)
                            }
                        } else {
                            secondaryAds.add(i)
                        }
                    } else {
                        secondaryAds.add(i)
                    }
                }
                // The end check uses the incoming position, but the chain continues with pos,
                // which is already one higher.
                if (position == names.size) {
                    if (primaryAds.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        forwardLoadAdAwardConfig(this@WelfareFastAwardNewActivity,getAwardAdapter(this@WelfareFastAwardNewActivity), primaryAds)
                    }
                    if (secondaryAds.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        getImgAwardAdapter(this@WelfareFastAwardNewActivity).setList(secondaryAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (b) {
                        continueLoading(this@WelfareFastAwardNewActivity,false,pos,names)
                    }
                }
            }

            override fun onNoAD(error: AdError) {
                Log.e(
                    "XXXXXXXXXX",
                    "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                )
                if (position == names.size) {
                    if (primaryAds.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        forwardLoadAdAwardConfig(this@WelfareFastAwardNewActivity,getAwardAdapter(this@WelfareFastAwardNewActivity), primaryAds)
                    }
                    if (secondaryAds.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        getImgAwardAdapter(this@WelfareFastAwardNewActivity).setList(secondaryAds)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (b) {
                        continueLoading(this@WelfareFastAwardNewActivity,false,pos,names)
                    }
                }
            }
        }
        val nativeUnifiedAD = NativeUnifiedAD(this, codeS, adListener)
        nativeUnifiedAD.loadData(adLoadTimeout)
    }


}
