package com.zaltavia.module_mine.activity

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.report.ReportManager
import app.core.utils.json.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.AnswerAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(name = "新版fl天天赚主页面", path = "/moduleMine/WelfareAnswerActivity")
class WelfareAnswerFastAwardActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun getRecyclerContainer(activity: WelfareAnswerFastAwardActivity): ViewGroup? {
            return activity.adContainer2
        }

    }

    private var adContainer2: ViewGroup? = null
    private var imgAdapter: WelfareFastAwardImgNewAdapter = WelfareFastAwardImgNewAdapter(ArrayList())
    private val imageItems: ArrayList<Any> = ArrayList<Any>()
    private var maxDdz1Show: Int = 10
    private var tabIndex: Int = 0
    private var ddz1Loaded: Boolean = true
    private var ddz2Loaded: Boolean = true
    private var adEnabled: Boolean = true
    private var ddz2Adapter: WelfareFastAwardDdz2AnswerAdapter = WelfareFastAwardDdz2AnswerAdapter(ArrayList())
    private var ddz2total: Int = 0
    private var secondFlag: Boolean = true
    private val ddz1List: ArrayList<Ddz1Data> = ArrayList<Ddz1Data>()
    private val ddz2DataList: ArrayList<Ddz2Data> = ArrayList<Ddz2Data>()
    private var adLimit: Int = 0

    private fun bindAnswerList(index: Int, data: ArrayList<Int>) {
        val adJson = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (!adJson.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson<AdConfig2Data.BusData>(adJson, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = busData.styles
            var adIds: ArrayList<String> = arrayListOf<String>()
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "43") {
                        ads = styles[i].ads ?: throw KotlinNullPointerException()
                    }
                }
            }
            if (ads != null) {
                var code: String = ""
                for (ads in ads!!) {
                    if (ads.ad_id == "2") {
                        adIds = ads.remark ?: throw KotlinNullPointerException()
                        code = ads.code ?: throw KotlinNullPointerException()
                    }
                }
                if (adIds.isNotEmpty()) {
                    adIds.forEach {
                        ddz2total += maxDdz1Show
                        if (it == adIds[adIds.size - 1]) {
                            postDelayed(200L) { dispatchAdLoad(this, index, data, it, true) }
                        } else {
                            postDelayed(200L) { dispatchAdLoad(this, index, data, it, false) }
                        }
                    }
                } else {
                    ddz2total = maxDdz1Show
                    loadNativeAd(index, data, code, true)
                }
            } else {
                if (index != data.size) {
                    loadAwardItem(false, index + 1, data)
                } else {
                    if (ddz1List == null || ddz1List.isEmpty()) {
                        if (ddz2DataList == null || ddz2DataList.isEmpty()) {
                            // 两个列表都为空：标志全为false时显示上限提示，否则显示空页面
                            if (!ddz1Loaded && !ddz2Loaded && !adEnabled && !secondFlag) {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                            ddz2Adapter.setList(ddz2DataList)
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2DataList)
                    }
                    if (imageItems == null || imageItems.isEmpty()) {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter.setList(imageItems)
                    }
                    LoadingDialog.cancel()
                }
            }
        } else {
            if (index != data.size) {
                loadAwardItem(false, index + 1, data)
            } else {
                if (ddz1List == null || ddz1List.isEmpty()) {
                    if (ddz2DataList == null || ddz2DataList.isEmpty()) {
                        // 两个列表都为空：标志全为false时显示上限提示，否则显示空页面
                        if (!ddz1Loaded && !ddz2Loaded && !adEnabled && !secondFlag) {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2DataList)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2DataList)
                }
                if (imageItems == null || imageItems.isEmpty()) {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter.setList(imageItems)
                }
                LoadingDialog.cancel()
            }
        }
    }

    /**
     * 提交答题领取奖励接口
     */
    private fun requestAnswerAward(type: String, answer: String, all_award: Int) {
        ReportManager.reportAction("领取答题视频赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))

        val param = RetrofitManager.getInstance().getParams(
            AnswerAwardReq(
                6,
                5,
                0, SPUtils.getInstance().get("key_welfare_from", 0) as Int
            )
        )
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val sign = MD5Coder.encode(param + param.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAnswerAward(sign,body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(AwardDataSubscriber())
    }

}
