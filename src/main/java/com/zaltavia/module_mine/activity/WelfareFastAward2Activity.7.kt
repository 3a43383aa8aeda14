package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog


/**
 * 福利页面
 */
@Route(name = "新版fl天天赚主页面", path = "/moduleMine/Welfare2Activity")
class WelfareFastAward2Activity : BaseActivity() {

    private var adReady3: Boolean = true
    private var adDone: Boolean = true
    private var adReady2: Boolean = true
    private var adEnabled: Boolean = true
    private var completeCount: Int = 10
    private val recyclerItems = ArrayList<Any>()
    private var imgAdapter2 = WelfareFastAwardImgNewAdapter(ArrayList())
    private var firstLoad: Boolean = true
    private var ddz2Adapter = WelfareFastAwardDdz2Adapter(ArrayList())
    private val ddz1List = arrayListOf<Ddz1Data>()
    private val ddz2List = arrayListOf<Ddz2Data>()

    private var adRetryCount = 0
    private var adOffset = 0
    private var awardQuotaB = 0

    /**
     * 再加载一条原生广告
     */
    private fun showAdExpress(index: Int, keys: ArrayList<Int>) {
        // An empty string means no cached config, which sends control to the same finishing logic
        // as a missing style entry.
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            val config = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            var expressConfig: ArrayList<AdConfig2Data.Ads>? = null
            var dialogRemark: ArrayList<String> = ArrayList()
            var expressCode = ""
            //获取对应新版福利页 弹窗广告ecpm配置列表信息
            config.styles?.let {

                // A later style "37" entry overwrites an earlier one, so the last match wins.
                for (b in it.indices) {
                    if (it[b].style_id == "37") { //37是新版福利页 弹窗广告ecpm
                        expressConfig = it[b].ads!!
                    }
                }
            }

            if (expressConfig != null) {
                for (i in expressConfig!!.indices) {
                    // As with the style search, the last entry whose ad_id is "2" supplies both
                    // remark and code.
                    if (expressConfig!![i].ad_id == "2") {   //type为2，为dialog弹窗
                        dialogRemark = expressConfig!![i].remark!!
                        expressCode = expressConfig!![i].code!!
                    }
                }

                if (dialogRemark.isNotEmpty()) {
                    for (i in dialogRemark.indices) {
                        // The quota grows by completeCount per remark and is not reset first. For
                        // example, three remarks with completeCount 10 add 30 on top of any
                        // earlier total.
                        awardQuotaB += completeCount
                        // Matching is by value, so any remark whose text equals the final one's
                        // also passes true.
                        if (dialogRemark[i] == dialogRemark[dialogRemark.size - 1]) {   //最后一个显示广告，前面几个直接弹窗
                            // Every load is posted with the same 200 ms delay, so the loads are
                            // not spaced apart from one another.
                            LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, 200) { // 延时200毫秒
                                loadNativeAds2(index, keys, dialogRemark[i], true)
                            }
                        } else {
                            LifecycleOwner.postDelayed(this@WelfareFastAward2Activity, 200) { // 延时200毫秒
                                loadNativeAds2(index, keys, dialogRemark[i], false)
                            }
                        }
                    }
                } else {
                    // Without remarks the quota is set to one completeCount (e.g. 10), and
                    // expressCode stays empty if no ad_id "2" entry was found.
                    awardQuotaB = completeCount

                    //触发加载广告
                    loadNativeAds2(index, keys, expressCode, true)
                }
            } else { //没有获取到原生广告配置
                // index equal to keys.size means every key has been handled, so the page settles
                // its final layout.
                if (index == keys.size) {   //最后一个关闭弹窗
                    if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                        // The limit panel appears only when all four flags are false. Any true
                        // flag shows the empty state instead.
                        if (adEnabled || adReady2 || adReady3 || adDone) {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE

                        }

                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2List)
                    }
                    if (recyclerItems.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter2.setList(recyclerItems)
                    }
                    // The loading dialog is closed only on this final-key path.
                    LoadingDialog.cancel()
                } else {    //加载原生广告
                    loadAndShowAd(index, keys)
                }
            }
        } else { //没有获取到原生广告配置
            if (index == keys.size) {   //最后一个关闭弹窗
                if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                    if (adEnabled || adReady2 || adReady3 || adDone) {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE

                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2List)
                }
                if (recyclerItems.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter2.setList(recyclerItems)
                }
                LoadingDialog.cancel()

            } else {    //加载原生广告
                loadAndShowAd(index, keys)
            }
        }
    }

}
