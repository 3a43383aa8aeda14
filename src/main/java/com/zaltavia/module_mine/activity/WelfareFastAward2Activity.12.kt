package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.common.json.JsonUtils
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.observer.BaseObserver
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_common.widget.FloatingWindow1
import com.zaltavia.module_common.widget.FloatingWindow2
import com.zaltavia.module_common.widget.FloatingWindow3
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAward2Adapter
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.Collections

@Route(path = "/moduleMine/Welfare2Activity", name = "新版fl天天赚主页面")
class WelfareFastAward2Activity : BaseActivity() {
    private var awardIndex = 0
    private var ddzCount2 = 0
    private var ddz1Count = 0
    private var bannerBatchOffset = 0
    private var adRowIndex = 0
    private var adColumnIndex = 0
    private val adItems: ArrayList<Any> = ArrayList()
    private var countdown = 0
    private var clickCount = 0
    private var floatingWindow: FloatingWindow? = null
    private var floatingWindow2: FloatingWindow1? = null
    private var ddz2FloatWindow: FloatingWindow2? = null
    private var ddz3FloatWindow: FloatingWindow3? = null
    private var adDisposable: Disposable? = null
    private var adPosition = 0
    private var awardIndex2 = 0
    private var adShown = false
    private var adView: View? = null
    private var adContainer: ViewGroup? = null
    private var currentFloatingWindow: FloatingWindow? = null
    private var csjEnabled = true
    private var imgReady3 = true
    private var adSlotEnabled = true
    private var ddzReady3 = true


    private fun requestAwardConfig(showLoading: Boolean, refresh: Boolean) {
        countdown = 0
        clickCount = 0
        isRequesting = false
        val jsonBuild = RetrofitManager.getInstance().getParams(null)
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonBuild)
        val sign = MD5Coder.encode(jsonBuild + jsonBuild.length)
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
            .getAdAwardNewConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareInfoData>>())
            .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {

                @SuppressLint("SetTextI18n")
                override fun onNext(dto: RespDTO<WelfareInfoData>) {
                    setCurrentPage(dto.data.busData.basic_config.shi_pin_zhuan.click_rate)
                    sharedCountB = dto.data.busData.basic_config.dian_dian_zhuan.duration
                    sharedCountA = dto.data.busData.basic_config.dian_dian_zhuan.interval
                    sharedSlotD =
                        dto.data.busData.basic_config.tan_tan_zhuan.duration_per
                    adPosition =
                        dto.data.busData.basic_config.tan_tan_zhuan.duration_per
                    awardIndex2 =
                        dto.data.busData.basic_config.tan_tan_zhuan.complete_count
                    sharedSlotB =
                        dto.data.busData.basic_config.kan_kan_zhuan.duration_per * dto.data.busData.basic_config.kan_kan_zhuan.complete_count
                    findViewById<TextView>(R.id.ddz_duration).text = sharedCountB.toString()
                    for (i in dto.data.busData.rewards) {
                        if (i.type_id == 2 && i.ad_id == 1) {
                            firstLoad = i.can == 0
                            SPUtils.getInstance().put("key_fast_award_amount1_csj", i.coin)
                        }
                        if (i.type_id == 2 && i.ad_id == 2) {
                            interstitialReady =i.can == 0
                            SPUtils.getInstance().put("key_fast_award_amount1_gdt", i.coin)
                        }
                        if (i.type_id == 2 && i.ad_id == 3) {
                            imgReady3 = i.can == 0
                            SPUtils.getInstance().put("key_fast_award_amount1_ks", i.coin)
                        }
                        if (i.type_id == 2 && i.ad_id == 4) {
                            adLoadAllowed = i.can == 0
                            SPUtils.getInstance().put("key_fast_award_amount1_bd", i.coin)
                        }
                        if (i.type_id == 1 && i.ad_id == 1) {
                            findViewById<TextView>(R.id.tv_spz_coin).text = i.coin
                        }
                        if (i.type_id == 4 && i.ad_id == 1) {
                            findViewById<TextView>(R.id.tv_ttz_coin).text = i.coin
                        }
                        if (i.type_id == 5 && i.ad_id == 1) {
                            findViewById<TextView>(R.id.tv_kkz_coin).text = i.coin
                        }
                        if (i.type_id == 3 && i.ad_id == 1) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_csj",i.coin )
                            ddzDone = i.can == 0
                        }
                        if (i.type_id == 3 && i.ad_id == 2) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_gdt", i.coin)
                            ddzReady = i.can == 0
                        }
                        if (i.type_id == 3 && i.ad_id == 3) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_ks", i.coin)
                            ddzReady3 = i.can == 0
                        }
                        if (i.type_id == 3 && i.ad_id == 4) {
                            SPUtils.getInstance().put("key_fast_award_amount1_ddz_bd",i.coin)
                            // any other value leaves the flag unchanged
                            when (i.can) {
                                1 -> {
                                    ddzDoneLoadSign = true
                                }
                                2 -> {
                                    ddzDoneLoadSign = false
                                }
                                3 -> {
                                    ddzDoneLoadSign = true
                                }
                                0 -> {
                                    ddzDoneLoadSign = true
                                }
                            }
                        }
                    }
                    val basicConfig = dto.data.busData.basic_config
                    minRetryCount =  basicConfig.hyper_reward.chuanShanJia_request_count
                    maxAwardCount =  basicConfig.hyper_reward.guangDianTong_request_count
                    ksRequestCount =  basicConfig.hyper_reward.kuaiShou_request_count
                    maxRetryCount =  basicConfig.hyper_reward.baiDu_request_count
                    sharedSlotA =  basicConfig.hyper_reward.interval
                    ddzIndex = 1
                    durationPer = basicConfig.dian_dian_zhuan.chuanShanJia_request_count
                    completeCount = basicConfig.dian_dian_zhuan.guangDianTong_request_count
                    maxCount = basicConfig.dian_dian_zhuan.kuaiShou_request_count
                    itemsPerRow = basicConfig.dian_dian_zhuan.baiDu_request_count
                    if (showLoading) {
                        LoadingDialog.show(this@WelfareFastAward2Activity)
                        if (refresh) reloadAt(true, 1,basicConfig.hyper_reward.sort_res)
                    }
                    findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
                        LoadingDialog.show(this@WelfareFastAward2Activity)
                        reloadAt(true, 1,basicConfig.hyper_reward.sort_res)
                    }
                    findViewById<TextView>(R.id.tv_refresh_ddz).setOnClickListener {
                        LoadingDialog.show(this@WelfareFastAward2Activity)
                        dispatchAdData(true, 1,basicConfig.dian_dian_zhuan.sort_res)
                    }
                }
            })
    }


    private fun startPulseAnimation(iv: TextView) {
        val scaleAnimation = android.view.animation.ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f,
            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 800
        scaleAnimation.fillAfter = true
        scaleAnimation.repeatCount = android.view.animation.Animation.INFINITE
        scaleAnimation.repeatMode = android.view.animation.Animation.REVERSE
        iv.startAnimation(scaleAnimation)
    }


    private class WelfareInfoSubscriber(
        private val adapter: WelfareFastAward2Adapter,
        private val ad: ArrayList<WelfareAdTypeData>
    ) : BaseObserver<RespDTO<WelfareInfoData>>() {
        override fun onNext(dto: RespDTO<WelfareInfoData>) {
            adapter.setList(ad)
        }
    }

    // requests the award config first when no award amount has been stored yet
    @SuppressLint("NotifyDataSetChanged")
    private fun loadAdsIfNeeded(
        adapter: WelfareFastAward2Adapter,
        ad: ArrayList<WelfareAdTypeData>
    ) {
        if ((SPUtils.getInstance().get("key_fast_award_amount1_csj", "0") as String) == "0") {
            val jsonBuild = RetrofitManager.getInstance().getParams(null)
            val body =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonBuild)
            val sign = MD5Coder.encode(jsonBuild + jsonBuild.length)
            RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java)
                .getAdAwardNewConfig(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer<RespDTO<WelfareInfoData>>())
                .subscribe(WelfareInfoSubscriber(adapter, ad))
        } else {
            adapter.setList(ad)
        }
    }


    private fun loadExpressAds(position: Int) {
        LoadingDialog.show(this@WelfareFastAward2Activity)
        val selected2=  ArrayList<NativeUnifiedADData>()
        val json2 = SPUtils.getInstance()
            .get("ad_express_dialog_new", "") as String?
        if (!json2.isNullOrEmpty()) {
            val busData = JsonUtils.fromJson(json2, AdConfig2Data.BusData::class.java)
            var adCode = ""
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busData.styles?.let {
                for (index in it.indices) {
                    if (it[index].style_id == "44") {
                        ads = it[index].ads!!
                    }
                }
            }
            ads?.let {
                for (ad in it) {
                    if (ad.ad_id == "2") {
                        adCode = ad.code!!
                    }
                }
            }
            NativeUnifiedAD(this, adCode, object : NativeADUnifiedListener {
                override fun onADLoaded(data: MutableList<NativeUnifiedADData>) {
                    LoadingDialog.cancel()
                    var appAdCount = 0

                    // 移动应用类型的广告拍到数组前面
                    for (i in 0 until data.size) {
                        if (data[i].isAppAd) {
                            Collections.swap(data, i, 0)  // 交换位置
                            break
                        }
                    }

                    for (dat in data) {
                        Log.e("XXXXXXXXXX" + "gdt", dat.isAppAd.toString())
                        Log.e("XXXXXXXXXX" + "gdt", dat.title)
                        if (csjEnabled) {
                            if (appAdCount < 1) {
                                if (dat.isAppAd) {
                                        if (ddzIndex==0){
                                            adapter.data[position] =  WelfareAdTypeData(position,false,false,true,dat)
                                        }else{
                                            val result = AppInfoUtils.getAllAppName(this@WelfareFastAward2Activity)
                                            if(!result.contains(dat.appMiitInfo.appName)){
                                                adapter.data[position] = WelfareAdTypeData(position,false,false,true,dat)
                                            }else{
                                                if (awardSlotA <= awardSlotB) {
                                                    selected2.add(dat)
                                                    awardSlotA++
                                                }
                                                // an already installed app does not fill the slot
                                                continue
                                            }
                                        }
                                        appAdCount++
                                } else {
                                    if (awardSlotA <= awardSlotB) {
                                        selected2.add(dat)
                                        awardSlotA++
                                    }
                                }
                            } else {
                                if (awardSlotA <= awardSlotB) {
                                    selected2.add(dat)
                                    awardSlotA++
                                }
                            }
                        } else {
                            if (awardSlotA <= awardSlotB) {
                                selected2.add(dat)
                                awardSlotA++
                            }
                        }
                    }

                    if (appAdCount==0){
                        (adapter.data[position] as WelfareAdTypeData).isCountDown=false
                        (adapter.data[position] as WelfareAdTypeData).isNull=true
                    }

                    adapter.notifyItemChanged(position)
                    imgAdapter.addData(selected2)


                }

                override fun onNoAD(error: AdError) {
                    LoadingDialog.cancel()
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error codegdt: " + error.errorCode + ", error msg: " + error.errorMsg
                    )
                    (adapter.data[position] as WelfareAdTypeData).isCountDown=false
                    (adapter.data[position] as WelfareAdTypeData).isNull=true
                    adapter.notifyItemChanged(position)
                }
            }).loadData(10)
        }


    }


    companion object {

        private var adRequestCountB = 0
        private var adRequestCountA = 0
        private var adIndex = 0
        private var countdownStatic2 = 0

        private var isRequesting = false
    }

}
