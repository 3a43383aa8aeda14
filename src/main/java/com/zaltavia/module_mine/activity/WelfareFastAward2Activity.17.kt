package com.zaltavia.module_mine.activity

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import app.shared.base.core.observer.BaseObserver
import app.report.ReportManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq1
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.Collections

@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {


    private fun welfareAward(id: String, userId: String, len: Int, award: String) {
        ReportManager.reportAction("领取视频赚"+ReplaceLetterUtils.replaceText("jl_j")+ ReplaceLetterUtils.replaceText("jl_l"))
        val json = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val signature = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(
            signature,
            body
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
            BaseObserver<RespDTO<SkinTokenData>>() {
            override fun onNext(data: RespDTO<SkinTokenData>) {
                // The award token is derived from the session token by hashing twice and cutting out fixed ranges
                val skinToken = MD5Coder.getSHA256StrJava(data.data.busData.token)
                val substring = skinToken.substring(10, 40)
                val second = MD5Coder.getSHA256StrJava(substring)
                val finalToken = second.substring(10, 50)

                val firstInt = award.toDouble().toInt()
                val useId = TokenManager.getUseID()
                val sign1 = firstInt + useId
                val sign2 = sign1 + ConfigManager.getAppId().toInt() + 100
                val sign3Source = StringBuilder()
                    .append(award.toDouble().toInt())
                    .append(TokenManager.getUseID())
                    .append(ConfigManager.getAppId())
                    .append(TokenManager.getUseID())
                    .toString()
                val sign3 = MD5Coder.encode(sign3Source)

                val request = WelfareNewAwardReq1(
                    id,
                    userId,
                    "",
                    finalToken,
                    len,
                    ddzCount,
                    1,
                    award.toDouble().toInt(),
                    sign2,
                    sign3
                )
                val awardJson = RetrofitManager.getInstance().getParams(request)
                val awardBody = RequestBody.create(
                    MediaType.get(RetrofitManager.JsonMediaType),
                    awardJson
                )
                val awardSignature = MD5Coder.encode(awardJson + awardJson.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getWelfareAdAward(awardSignature, awardBody)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                        override fun onNext(data: RespDTO<WelfareResultInfoData>) {
                            val status = data.data.busData.coin_status
                            when (status) {
                                -3 -> {
                                    ToastUtil.showToast("今日已抢完，请明日再来")
                                    applyT3(this@WelfareFastAward2Activity, false, false)
                                }
                                -2, 0 -> {
                                    val coin = data.data.busData.coin
                                    AccountDialog3_2.show(this@WelfareFastAward2Activity, 1, coin,
                                        object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun complete() {
                                                applyT3(this@WelfareFastAward2Activity, false, false)
                                            }

                                            override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout,
                                                fl_layout_csj: FrameLayout,
                                                fl_container_csj: FrameLayout
                                            ) {
                                                forwardLayoutSetup(this@WelfareFastAward2Activity, fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }
                                        })
                                }
                                -1 -> {
                                    ToastUtil.showToast("未配置")
                                    applyT3(this@WelfareFastAward2Activity, false, false)
                                }
                            }
                        }
                    })
            }
        })
    }



    private fun loadNativeAds3(index: Int, idx: ArrayList<Int>, id: String, close: Boolean) {
        val nextIndex = index + 1
        NativeUnifiedAD(this@WelfareFastAward2Activity, id, object : NativeADUnifiedListener {
            override fun onADLoaded(dataList: MutableList<NativeUnifiedADData>) {
                // Move the first non-app ad to the front of the list
                val dataListSize = dataList.size
                for (index in 0 until dataListSize) {
                    val data = dataList[index]
                    if (!data.isAppAd) {
                        Collections.swap(dataList, index, 0)
                        break
                    }
                }
                var count = 0
                var flag = false
                for (adData in dataList) {

                    Log.e("XXXXXXXXXXgdt", adData!!.isAppAd.toString() + "")
                    Log.e("XXXXXXXXXXgdt", adData!!.title)
                    if (isGdtEnabled(this@WelfareFastAward2Activity)) {

                        if (count < maxItemCount){

                            if (!flag){
                                if (!adData!!.isAppAd) {
                                    ddz2List.add(
                                        Ddz2Data(
                                            AppOpenUtils.hasUsageStatsPermission(this@WelfareFastAward2Activity),
                                            AppOpenUtils.hasFloatingPermission(this@WelfareFastAward2Activity),
                                            0,
                                            false,
                                            false,
                                            true,
                                            adData
                                        )
                                    )
                                    count += 1
                                    setDdzGdtCount(pendingLoads + 1)
                                    flag = true
                                }else{
                                    mixedList.add(adData)
                                    count += 1
                                    setDdzGdtCount(pendingLoads + 1)
                                }
                            }else{
                                mixedList.add(adData)
                                count += 1
                                setDdzGdtCount(pendingLoads + 1)
                            }
                        }
                    }else{
                        if (count < maxItemCount) {
                            mixedList.add(adData)
                            count += 1
                            setDdzGdtCount(pendingLoads + 1)
                        }
                    }

                }
                if (index == idx!!.size) {
                    if (ddz1List.isEmpty()&&ddz2List.isEmpty()) {
                        if (!isAdEnabled(this@WelfareFastAward2Activity) && !isGdtEnabled(this@WelfareFastAward2Activity) && !isTimerEnabled(this@WelfareFastAward2Activity) && !getDdz4Ready(this@WelfareFastAward2Activity)) {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            ll_recycle.visibility = View.GONE
                        }else{
                            ll_empty_ddz.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.GONE
                        }
                    }else{
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.VISIBLE


                        getDdz2Adapter(this@WelfareFastAward2Activity).setList(ddz2List)
                    }

                    if (mixedList.isEmpty()) {
                        recycler5.visibility = View.GONE
                    }else{
                        recycler5.visibility = View.VISIBLE

                        getImgAdapter2(this@WelfareFastAward2Activity).setList(mixedList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (!close) {
                        return
                    }
                    dispatchAdData(this@WelfareFastAward2Activity, false, nextIndex, idx)
                }

            }

            override fun onNoAD(adError: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error codegdt: " + adError.errorCode + ", error msg: " + adError.errorMsg)
                if (index == idx!!.size) {

                    if (ddz1List.isEmpty()&&ddz2List.isEmpty()) {
                        if (!isAdEnabled(this@WelfareFastAward2Activity) && !isGdtEnabled(this@WelfareFastAward2Activity) && !isTimerEnabled(this@WelfareFastAward2Activity) && !getDdz4Ready(this@WelfareFastAward2Activity)) {
                            ll_empty_ddz.visibility = View.GONE
                            ll_limit.visibility = View.VISIBLE
                            ll_recycle.visibility = View.GONE
                        }else{
                            ll_empty_ddz.visibility = View.VISIBLE
                            ll_limit.visibility = View.GONE
                            ll_recycle.visibility = View.GONE
                        }
                    }else{
                        ll_empty_ddz.visibility = View.GONE
                        ll_limit.visibility = View.GONE
                        ll_recycle.visibility = View.VISIBLE


                        getDdz2Adapter(this@WelfareFastAward2Activity).setList(ddz2List)
                    }

                    if (mixedList.isEmpty()) {
                        recycler5.visibility = View.GONE
                    }else{
                        recycler5.visibility = View.VISIBLE

                        getImgAdapter2(this@WelfareFastAward2Activity).setList(mixedList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (!close) {
                        return
                    }
                    dispatchAdData(this@WelfareFastAward2Activity, false, nextIndex, idx)
                }
            }

        }).loadData(10)
    }

    }
