package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

import i.b.a.a.e.b.d_2
import app.base.utils.json.JsonUtils

import java.util.Collections

@d_2(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {
    private var imgAdapter2 = WelfareFastAwardImgNewAdapter(ArrayList())
    private val imgData2: ArrayList<Any> = ArrayList<Any>()
    private var adIndex4 = 0
    private var headerCount = 5
    private var adEnabled2 = true
    private var adEnabled3 = true
    private var adEnabled4 = true
    private var adEnabled5 = true
    private var ddz2Adapter = WelfareFastAwardDdz2Adapter(ArrayList<Ddz2Data>())
    private val ddz1List: ArrayList<Ddz1Data> = ArrayList<Ddz1Data>()
    private val ddz2List: ArrayList<Ddz2Data> = ArrayList<Ddz2Data>()
    private var ddzCount2 = 0
    private var adOffset = 0
    // 为 true 时，第一个非下载类快手广告填入 ddz 位置
    private var fillDdzSlot = true

    /**
     * 为 ddz 位置加载快手原生广告，多余的广告加入图片列表
     */
    private fun loadAdForPosition(position: Int) {
        LoadingDialog.show(this)
        val asList = ArrayList<Any>()
        val esBeanListNew = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!esBeanListNew.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(esBeanListNew, AdConfig2Data.BusData::class.java)
            var total: ArrayList<AdConfig2Data.Ads>? = null
            val w9Style = busData.styles
            if (w9Style != null) {
                var n1 = 0
                var size = w9Style!!.size
                while (n1 < size) {
                    // The loop does not break, so the last style with style_id "37" wins.
                    if (w9Style!![n1].style_id == "37") {
                        total = w9Style!![n1].ads!!
                    }
                    n1++
                }
            }
            var ks_code_id = ""
            if (total != null) {
                var n2 = 0
                val size = total.size
                while (n2 < size) {
                    // The loop does not break, so the last ad with ad_id "5" supplies the code.
                    if (total.get(n2).ad_id == "5") {
                        ks_code_id = total[n2].code!!
                    }
                    ++n2
                }
            }
            // The code string must hold a decimal number, because it becomes the KsScene id.
            var bid = ks_code_id.toLong()
            // Asks for up to five ads in one request. One may fill the slot and the rest feed the
            // image list.
            val scene = KsScene.Builder(bid).adNum(5).build()
            val ksLoadManager = KsAdSDK.getLoadManager()
            ksLoadManager?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                override fun onError(i: Int, s: String?) {
                    LoadingDialog.cancel()
                    Log.e("onADLoadErrorks--->", i.toString())
                    Log.e("onADLoadErrorks--->", s!!)
                    // The callback writes to data[position], so position must still be a valid
                    // index of ddz2Adapter.data when the SDK answers.
                    ddz2Adapter.data[position].countDown = false
                    ddz2Adapter.data[position].isNull = true
                    ddz2Adapter.notifyItemChanged(position)
                }

                override fun onNativeAdLoad(list: List<KsNativeAd>?) {
                    LoadingDialog.cancel()
                    if (list!!.isEmpty()) {
                        ddz2Adapter.data[position].countDown = false
                        ddz2Adapter.data[position].isNull = true
                        ddz2Adapter.notifyItemChanged(position)
                        return
                    }
                    var i = 0
                    val size = list.size
                    while (i < size) {
                        if (list[i].interactionType != 1) {
                            // Moves the first ad whose interactionType is not 1 to index 0, so the
                            // loop below meets it first and can place it in the ddz slot.
                            Collections.swap(list, i, 0)
                            break
                        }
                        i++
                    }
                    var num = 0
                    for (ksNativeAd in list) {
                        Log.e("XXXXXXXX", ksNativeAd.interactionType.toString())
                        if (fillDdzSlot) {
                            // num caps the slot at one ad. Once it reaches 1, every later ad goes
                            // to the image list instead.
                            if (num < 1) {
                                if (ksNativeAd.interactionType != 1) {
                                    ddz2Adapter.data[position] = Ddz2Data(
                                        AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                        AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                        position,
                                        false,
                                        false,
                                        false,
                                        ksNativeAd
                                    )
                                    num++
                                } else {
                                    // Ads with interactionType 1 never fill the slot. Each ad
                                    // added to the image list raises ddzBdCount, so with
                                    // ddzBdCount 0 and ddzKsCount 2 at most three ads are added.
                                    if (ddzBdCount <= ddzKsCount) {
                                        asList.add(ksNativeAd)
                                        ddzBdCount++
                                    }
                                }
                            } else {
                                if (ddzBdCount <= ddzKsCount) {
                                    asList.add(ksNativeAd)
                                    ddzBdCount++
                                }
                            }
                        } else {
                            if (ddzBdCount <= ddzKsCount) {
                                asList.add(ksNativeAd)
                                ddzBdCount++
                            }
                        }
                    }
                    // If no ad took the slot, it stops its countdown and is marked empty, the same
                    // as on error or an empty result.
                    if (num == 0) {
                        ddz2Adapter.data[position].countDown = false
                        ddz2Adapter.data[position].isNull = true
                    }
                    ddz2Adapter.notifyItemChanged(position)
                    // asList holds only the ads not placed in the slot, and they are appended
                    // after whatever the image adapter already shows.
                    imgAdapter2.addData(asList)
                }
            })
        }
    }

    /**
     * 原生广告加载流程
     */
    private fun loadAdsAndRender(position: Int, data: ArrayList<Int>) {
        val nextPos = position + 1
        val s7old = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (s7old.isNullOrEmpty()) {
            // position equal to data.size means every position has been dispatched, so the final
            // layout is shown. Otherwise dispatch moves on to nextPos.
            if (position == data.size) {
                if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                    // With no ddz items at all, the empty view shows if any adEnabled flag is set,
                    // and the limit view shows otherwise.
                    if (adEnabled2 || adEnabled3 || adEnabled4 || adEnabled5) {
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2List)
                }
                // The image list is hidden when imgData2 is empty, so an empty RecyclerView never
                // takes space.
                if (imgData2.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter2.setList(imgData2)
                }
                LoadingDialog.cancel()
            } else {
                dispatchPosition(false, nextPos, data)
            }
            return
        }
        val busData = JsonUtils.fromJson(s7old, AdConfig2Data.BusData::class.java)
        var total: ArrayList<AdConfig2Data.Ads>? = null
        val w9Styles = busData.styles
        if (w9Styles != null) {
            var index = 0
            val size = w9Styles.size
            while (index < size) {
                if (w9Styles[index].style_id == "37") {
                    total = w9Styles[index].ads!!
                }
                index++
            }
        }
        var ks_code_id = ""
        var list = java.util.ArrayList<String>()
        if (total != null) {
            var index = 0
            val size = total.size
            while (index < size) {
                if (total[index].ad_id == "5") {
                    // The remark list and the code are taken from the same last matching ad.
                    list = total[index].remark!!
                    ks_code_id = total[index].code!!
                }
                index++
            }
            if (list.isNotEmpty()) {
                // 每个备注代码延迟加载，最后一个标记为结束
                for (index in list) {
                    // ddzCount2 grows by headerCount for each remark code. With three codes and
                    // headerCount 5 it grows by 15.
                    ddzCount2 += headerCount
                    if (index == list[list.size - 1]) {
                        // Every remark code is posted with the same 200 ms delay, so the loads are
                        // not staggered relative to each other.
                        postDelayed(200L) {
                            loadNativeAds(position, data, index, true)
                        }
                    } else {
                        postDelayed(200L) {
                            loadNativeAds(position, data, index, false)
                        }
                    }
                }
            } else {
                // Without remark codes, ddzCount2 is set to headerCount rather than added to.
                ddzCount2 = headerCount
                loadNativeAds(position, data, ks_code_id, true)
            }
        } else {
            // When no style 37 exists, this renders the same final state as when the config is
            // empty.
            if (position == data.size) {
                if (ddz1List.isEmpty() && ddz2List.isEmpty()) {
                    if (adEnabled2 || adEnabled3 || adEnabled4 || adEnabled5) {
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2List)
                }
                if (imgData2.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter2.setList(imgData2)
                }
                LoadingDialog.cancel()
            } else {
                dispatchPosition(false, nextPos, data)
            }
        }
    }

    companion object {
        private var adRequestCountC = 0
    }
}
