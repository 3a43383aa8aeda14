package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.report.ReportManager
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import com.alibaba.android.arouter.facade.annotation.Route
import app.core.frame.base.http.BaseObserver
import app.core.utils.json.JsonUtils
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {
    private var imgAdapter2 = WelfareFastAwardImgNewAdapter(arrayListOf())
    private var ddz2Adapter = WelfareFastAwardDdz2Adapter(arrayListOf())

    private var adDisposable: Disposable? = null
    private var clickLimit = 0
    private var ddzCsjCount = 0
    private var completeCount = 10
    private var adIndex = 0

    companion object {
        var floatingWindow4: FloatingWindow? = null
    }

    private var adEnabled = true
    private var adReady2 = true
    private var adReady3 = true
    private var adDone = true

    val ddz1List = arrayListOf<Ddz1Data>()
    val ddz2List = arrayListOf<Ddz2Data>()
    val recyclerItems = arrayListOf<Any>()

    private var awardIndex2 = 0
    private var adLimit = 0

    private fun loadAndShowAd(index: Int, data: ArrayList<Int>) {
        val nextIndex = index + 1
        val adConfig = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if(!adConfig.isNullOrEmpty()){
            val busData: AdConfig2Data.BusData = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busData.styles?.forEachIndexed { index, it ->
                if(it.style_id == "43"){
                    ads = busData.styles!![index].ads!!
                }
            }
            if(ads == null){
                if(index == data.size) {
                    if(ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()){
                        if(!adEnabled  && !adReady2 && !adReady3 && !adDone){
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                        }
                    }else{
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                        ddz2Adapter.setList(ddz2List)
                    }

                    if(recyclerItems.isNullOrEmpty()){
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                        imgAdapter2.setList(recyclerItems)
                    }
                    LoadingDialog.cancel()
                }else{
                    dispatchPosition(false, nextIndex, data)
                }
            }else{
                var jlList: ArrayList<String> = arrayListOf()
                var code = ""
                ads?.forEach {
                    when(it.ad_id){
                        "2" -> {
                            jlList = it.remark!!
                            code = it.code!!
                        }
                    }
                }
                if(jlList.isNullOrEmpty()){
                    ddzCsjCount = completeCount
                    loadNativeAds3(index, data, code, true)
                }else {
                    for (it in jlList){
                        ddzCsjCount += completeCount
                        if(it == jlList.last()){
                            postDelayed(200){
                                loadNativeAds3(index, data, it, true)
                            }
                        }else{
                            postDelayed(200) {
                                loadNativeAds3(index, data, it, false)
                            }
                        }
                    }
                }

            }
        }else {
            if (index == data.size) {
                if(ddz1List.isNullOrEmpty() && ddz2List.isNullOrEmpty()){
                    if(!adEnabled  && !adReady2 && !adReady3 && !adDone){
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    }else{
                        findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    }
                }else{
                    findViewById<LinearLayout>(R.id.ll_empty_ddz).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    ddz2Adapter.setList(ddz2List)
                }

                if(recyclerItems.isNullOrEmpty()){
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.GONE
                }else{
                    findViewById<RecyclerView>(R.id.recycler5).visibility = View.VISIBLE
                    imgAdapter2.setList(recyclerItems)
                }
                LoadingDialog.cancel()
            }else{
                dispatchPosition(false, nextIndex, data)
            }
        }

    }

    /**
     * 领取弹弹赚奖励
     */
    private fun requestWelfareAward() {
        ReportManager.reportAction("领取弹弹赚${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")

        val params0 = RetrofitManager.getInstance().getParams(null)
        val body0 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params0)
        val mSign0 = MD5Coder.encode(params0 + params0.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .getToken(mSign0, body0)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        val token1 = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
                        val token2 = MD5Coder.getSHA256StrJava(token1).substring(10, 50)

                        val params = RetrofitManager.getInstance().getParams(WelfareNewAwardReq("4", "1", "", token2, 0,sharedTotal))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val mSign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                                .getWelfareAdAward(mSign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                                    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                        when (t.data.busData.coin_status) {
                                            0,-2 -> {
                                                AccountDialog3_2.show(this@WelfareFastAward2Activity,1,t.data.busData.coin,object : AccountDialog3_2.AccountDialog3_2Listener{
                                                    override fun complete() {
                                                        refreshAwardState(false, false)
                                                    }

                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        forwardLayoutSetup(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }
                                                })
                                            }
                                            -1 -> {
                                                ToastUtil.showToast("未配置")
                                                refreshAwardState(false, false)
                                            }
                                            -3 -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                                refreshAwardState(false, false)
                                            }
                                        }
                                    }
                                })
                    }
                })
    }


}
