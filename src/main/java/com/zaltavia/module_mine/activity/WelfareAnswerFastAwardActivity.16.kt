package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import app.report.ReportManager
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.dto.AnswerAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.Collections

@Route(path = "/moduleMine/WelfareAnswerActivity", name = "新版fl天天赚主页面")
class WelfareAnswerFastAwardActivity : BaseActivity() {

    private var currentIndex = 0

    private var floatingWindow: FloatingWindow? = null


    private fun loadNativeAds4(i: Int, intArray: ArrayList<Int>, posId: String, isLoad: Boolean) {
        var i1 = i
        val nativeUnifiedADData = NativeUnifiedAD(this, posId, object : NativeADUnifiedListener {
            override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                // move the first app ad to the front
                for (index in list.indices) {
                    if (list[index].isAppAd) {
                        Collections.swap(list, index, 0)
                        break
                    }
                }
                var adResult1 = 0
                var appResult = false
                list.forEach {
                    Log.e("XXXXXXXXXXgdt", it.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt", it.title)
                    if (getActive()) {
                        if (it.isAppAd) {
                            if (awardIndex == 0) {
                                if (appResult) {//之前有应用类广告已经展示过，后续只能展示图文类bigD
                                    if (adResult1 < batchSize) {
                                        objectList.add(it)
                                        adResult1 += 1
                                        awardLimit += 1
                                    }
                                } else {//首次获取到应用类数据
                                    if (adResult1 < batchSize) {
                                        adTypeList.add(WelfareAdTypeData(0, false, false, true, it))
                                        adResult1 += 1
                                        awardLimit += 1
                                        appResult = true
                                    }
                                }
                            } else {
                                val appNames = AppInfoUtils.getAllAppName(this@WelfareAnswerFastAwardActivity)

                                if (appNames.contains(it.appMiitInfo.appName)) {
                                    if (adResult1 < batchSize) {
                                        objectList.add(it)
                                        adResult1 += 1
                                        awardLimit += 1
                                    }
                                } else {
                                    if (appResult) {//之前有应用类广告已经展示过，后续只能展示图文类bigD
                                        if (adResult1 < batchSize) {
                                            objectList.add(it)
                                            adResult1 += 1
                                            awardLimit += 1
                                        }
                                    } else {//首次获取到应用类数据
                                        if (adResult1 < batchSize) {
                                            adTypeList.add(WelfareAdTypeData(0, false, false, true, it))
                                            adResult1 += 1
                                            awardLimit += 1
                                            appResult = true
                                        }
                                    }
                                }
                            }
                        } else {
                            if (adResult1 < batchSize) {
                                objectList.add(it)
                                adResult1 += 1
                                awardLimit += 1
                            }
                        }
                    } else {
                        if (adResult1 < batchSize) {
                            objectList.add(it)
                            adResult1 += 1
                            awardLimit += 1
                        }
                    }
                }
                if (i1 == intArray.size) {
                    if (adTypeList.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        attachAds(getDdz2Adapter(), adTypeList)
                    }
                    if (objectList.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        getImgAdapter().setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLoad) {
                        continueLoad(false, i1.inc(), intArray)
                    }
                }
            }

            override fun onNoAD(adError: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg)
                if (i1 == intArray.size) {
                    if (adTypeList.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        attachAds(getDdz2Adapter(), adTypeList)
                    }
                    if (objectList.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        getImgAdapter().setList(objectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isLoad) {
                        continueLoad(false, i1.inc(), intArray)
                    }
                }
            }
        })
        nativeUnifiedADData.loadData(10)
    }

    private fun requestAnswerAward() {
        ReportManager.reportAction("领取答题弹弹赚" + com.zaltavia.utils.ReplaceLetterUtils.replaceText("jl_j") + com.zaltavia.utils.ReplaceLetterUtils.replaceText("jl_l"))
        val answerAwardReq = AnswerAwardReq(6, 2, 0,
                SPUtils.getInstance().get("key_welfare_from", 0))
        val jsonStr = RetrofitManager.getInstance().getParams(answerAwardReq)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonStr)
        val signature = MD5Coder.encode(jsonStr + jsonStr.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getAnswerAward(signature, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(AwardDataSubscriberTwo());
    }
}
